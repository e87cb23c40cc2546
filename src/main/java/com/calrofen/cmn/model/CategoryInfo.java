/*
 * Reads two lists of id-and-name pairs from the data object, or from the root when data is absent.
 * Both lists hold CategoryItem entries, so callers can show categories and lecturers with the same
 * item type.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonArray;
import com.calrofen.cmn.error.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo extends BaseResponse {

    public List<CategoryItem> categories = new ArrayList<CategoryItem>();

    public List<CategoryItem> lecturers = new ArrayList<CategoryItem>();

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        if(jObject.has("data")){
            jObject = jObject.getJSONObject("data");
        }
        // Each categories element gives categoryId and categoryName as itemId and itemName. A
        // missing key gives an empty string, and a missing array leaves the list empty.
        if(jObject.has("categories")){
            JsonArray categoryArray = jObject.getJSONArray("categories");
            for(int i=0;i<categoryArray.length();i++){
                CategoryItem item = new CategoryItem();
                JsonObject categoryItemObject = categoryArray.getJSONObject(i);
                item.itemId = getString(categoryItemObject, "categoryId");
                item.itemName = getString(categoryItemObject, "categoryName");
                categories.add(item);
            }
        }
        // For lecturers, itemName is filled from lecturerBrief, not from a name key, and brief
        // stays unset. Repeated calls append to both lists.
        if(jObject.has("lecturers")){
            JsonArray lectureArray = jObject.getJSONArray("lecturers");
            for(int i=0;i<lectureArray.length();i++){
                CategoryItem item = new CategoryItem();
                JsonObject categoryItemObject = lectureArray.getJSONObject(i);
                item.itemId = getString(categoryItemObject, "lecturerId");
                item.itemName = getString(categoryItemObject, "lecturerBrief");
                lecturers.add(item);
            }
        }
    }
}
