/*
 * One brand list entry, parsed by BrandList from a data array element. Missing keys give empty
 * strings, and collected defaults to -1.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;

public class BrandItem extends BaseResponse {

    public String brandId;

    public String title;

    public String imgUrl;

    public String content;

    public String lecturerName;

    public String detailUrl;

    public int collected;

    public BrandItem() {

    }

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        brandId = getString(jObject, "brandId");
        title = getString(jObject, "title");
        imgUrl = getString(jObject, "imgUrl");
        content = getString(jObject, "content");
        // lecturerName is read from the key "lecturerNme" exactly as written; the other keys match
        // their fields, except collected, which comes from isCollect.
        lecturerName = getString(jObject, "lecturerNme");
        detailUrl = getString(jObject, "detailUrl");
        collected = getInt(jObject, "isCollect");
    }
}
