/*
 * Item model whose parseFields reads nothing, so a parsed instance carries only code and message.
 * The other fields keep their defaults unless assigned directly.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;

public class ItemDetail extends BaseResponse implements Cloneable {

    public int itemId;

    public String name;

    public int count;

    public String url;

    public String subtitle;

    public String description;

    public String[] tags;

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
    }
}
