/*
 * Wraps an org.json object: the public constructor parses text, while the package-private one
 * wraps an object already parsed, as getJSONObject here and in JsonArray do for nested values.
 * Each getter catches JSONException and rethrows it as AppException with the same message, so
 * callers handle one checked exception; has and keys pass straight through and throw nothing.
 */
package com.calrofen.cmn.error;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSON 对象包装类：解析和取值错误统一以 AppException 抛出
 */
public class JsonObject {

    private final JSONObject json;

    /**
     * Malformed text fails here, so a constructed instance always holds a parsed object.
     */
    public JsonObject(String text) throws AppException {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }

    /**
     * Takes the object as it is, with no parsing and so no exception.
     */
    JsonObject(JSONObject json) {
        this.json = json;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public String getString(String key) throws AppException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }

    public int getInt(String key) throws AppException {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }

    public double getDouble(String key) throws AppException {
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }

    public boolean getBoolean(String key) throws AppException {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }

    /**
     * A missing key and a value that is not an object both end in AppException.
     */
    public JsonObject getJSONObject(String key) throws AppException {
        try {
            return new JsonObject(json.getJSONObject(key));
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }

    public JsonArray getJSONArray(String key) throws AppException {
        try {
            return new JsonArray(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new AppException(e.getMessage());
        }
    }

    public Iterator<String> keys() {
        return json.keys();
    }
}
