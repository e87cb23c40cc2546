/*
 * Base of all parsed response models. parseResponse turns the body text into a JsonObject, reads
 * the shared result, code, message and state keys, and then hands the object to the subclass's
 * parseFields. The typed getters return a default when a key is absent, so subclasses can read
 * optional fields without their own checks.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;

public abstract class BaseResponse implements Cloneable {

    /**
     * Stays -1 until parseResponse finds result or code. It is forced to 0 when state is true.
     */
    public int code = -1;
    public String message = "";

    public void parseResponse(final String data) throws AppException {

        // Null or empty input returns at once, leaving code -1 and the message empty.
        if (data == null || data.length() < 1) {
            return;
        }

        JsonObject jObject = null;
        String jsonVal = data;
        // With this prefix, the first four characters and the last one are dropped. A 20-character
        // body keeps characters 4 through 18.
        if(jsonVal.startsWith("\ufeff\ufeff_(")){
            jsonVal = jsonVal.substring(4, jsonVal.length()-1);
        }
        jsonVal = jsonVal.trim();
        try{
            jObject = new JsonObject(jsonVal);
            try {
                // A result of -1 defers to code when present. For example, {"result":-1,"code":5}
                // gives code 5, and adding "state":true turns it into 0.
                code = jObject.getInt("result");
                message = jObject.getString("message");
                if(code == -1 && jObject.has("code")){
                    code = jObject.getInt("code");
                    message = jObject.getString("message");
                }
                if (jObject.has("state") && jObject.getBoolean("state")) {
                    code = 0;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if(jObject != null) {
                parseFields(jObject);
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    public abstract void parseFields(JsonObject jObject) throws AppException;

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Each getter returns its default for a missing key: "" for strings, -1 for ints and doubles,
     * false for booleans.
     */
    public String getString(JsonObject jObject, String key) throws AppException{
        String val = "";
        if (jObject.has(key)) {
            val = jObject.getString(key);
        }
        return val;
    }

    public int getInt(JsonObject jObject, String key) throws AppException{
        int val = -1;
        if (jObject.has(key)) {
            val = jObject.getInt(key);
        }
        return val;
    }

    public double getDouble(JsonObject jObject, String key) throws AppException{
        double val = -1;
        if (jObject.has(key)) {
            val = jObject.getDouble(key);
        }
        return val;
    }

    public boolean getBoolean(JsonObject jObject, String key) throws AppException{
        boolean val = false;
        if (jObject.has(key)) {
            val = jObject.getBoolean(key);
        }
        return val;
    }
}
