/*
 * Serializable id-and-name pair filled by CategoryInfo. brief is never set by that parser.
 */
package com.calrofen.cmn.model;

import java.io.Serializable;

public class CategoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String itemId;

    public String itemName;

    public String brief;

    public CategoryItem(){

    }
}
