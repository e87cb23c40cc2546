/*
 * Wraps an org.json array so a bad index or a non-object element ends in AppException with the
 * JSONException's message, and each element comes back wrapped as a JsonObject.
 */
package com.calrofen.cmn.error;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON 数组包装类：取值错误统一以 AppException 抛出
 */
public class JsonArray {

    private final JSONArray json;

    JsonArray(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public JsonObject getJSONObject(int index) throws AppException {
        try {
            return new JsonObject(json.getJSONObject(index));
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }
}
