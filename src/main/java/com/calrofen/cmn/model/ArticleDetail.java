/*
 * Detail record for one article. It is read from the response's data object, or from the root when
 * data is absent.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;

public class ArticleDetail extends BaseResponse {

    public String url;

    public String shareBonus;

    public String readBonus;

    public boolean liked;

    public String title;

    public String detail;

    public String image;

    public ArticleDetail() {

    }

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        if (jObject.has("data")) {
            jObject = jObject.getJSONObject("data");
        }
        // url, shareBonus, readBonus and love are read straight from the object. title, detail and
        // image go through the helper, which gives an empty string for a missing key.
        url = jObject.getString("url");
        shareBonus = jObject.getString("shareBonus");
        readBonus = jObject.getString("readBonus");
        // liked is true only when love equals 1; 0 or any other value gives false.
        if (jObject.getInt("love") == 1)
            liked = true;
        else
            liked = false;
        title = getString(jObject, "title");
        detail = getString(jObject, "detail");
        image = getString(jObject, "image");
    }
}
