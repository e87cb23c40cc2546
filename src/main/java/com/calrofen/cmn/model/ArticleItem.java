/*
 * One article list entry, parsed by ArticleList from a data array element. Missing keys give empty
 * strings, and collected defaults to -1.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;

public class ArticleItem extends BaseResponse {

    public String articleId;

    public String title;

    public String imgUrl;

    public String detailUrl;

    public int collected;

    public ArticleItem(){
    }

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        // The id key fills articleId; the other fields share their key names, except collected,
        // which comes from isCollect.
        articleId = getString(jObject, "id");
        title = getString(jObject, "title");
        imgUrl = getString(jObject, "imgUrl");
        detailUrl = getString(jObject, "detailUrl");
        collected = getInt(jObject, "isCollect");
    }
}
