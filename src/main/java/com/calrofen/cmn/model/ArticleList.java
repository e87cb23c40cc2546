/*
 * Collects ArticleItem entries from the response's data array, parsing each element with
 * ArticleItem's parseFields.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonArray;
import com.calrofen.cmn.error.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ArticleList extends BaseResponse {

    public List<ArticleItem> articles = new ArrayList<ArticleItem>();

    public ArticleList(){

    }

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        JsonArray jArray = null;
        // With no data key the list stays empty. Repeated calls append to the same list.
        if(jObject.has("data")){
            jArray = jObject.getJSONArray("data");
        }
        if(jArray != null){
            int length = jArray.length();
            for(int i=0;i<length;i++){
                jObject = jArray.getJSONObject(i);
                ArticleItem articleItem = new ArticleItem();
                // Items are filled through parseFields, not parseResponse, so each one keeps code
                // -1 and an empty message.
                articleItem.parseFields(jObject);
                articles.add(articleItem);
            }
        }
    }
}
