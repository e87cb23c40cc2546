/*
 * Collects BrandItem entries from the response's data array, parsing each element with BrandItem's
 * parseFields.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonArray;
import com.calrofen.cmn.error.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BrandList extends BaseResponse {

    public List<BrandItem> brands = new ArrayList<BrandItem>();

    public BrandList() {

    }

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        JsonArray jArray = null;
        // With no data key the list stays empty. Repeated calls append to the same list.
        if (jObject.has("data")) {
            jArray = jObject.getJSONArray("data");
        }
        if (jArray != null) {
            int length = jArray.length();
            for (int i = 0; i < length; i++) {
                JsonObject aJObject = jArray.getJSONObject(i);
                BrandItem brandItem = new BrandItem();
                // Filled through parseFields, not parseResponse, so each item keeps code -1 and an
                // empty message.
                brandItem.parseFields(aJObject);
                brands.add(brandItem);
            }
        }
    }
}
