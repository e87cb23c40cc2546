/*
 * Update-check result read from the data object: version number and name, download link, notes,
 * force flag and size.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;

public class VersionInfo extends BaseResponse {

    public int versionCode;

    public String version;

    public String link;

    public String content;

    public String force;

    public String size;

    /**
     * parseFields never sets it, so it stays false after parsing.
     */
    public boolean hasUpdate;

    public VersionInfo(){

    }

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        // data is required here, with no fallback to the root as the other models have.
        // versionCode is also read without a default, while the string fields use the "" fallback.
        jObject = jObject.getJSONObject("data");
        this.versionCode = jObject.getInt("versionCode");
        this.version = getString(jObject, "version");
        this.link = getString(jObject, "link");
        this.content = getString(jObject, "content");
        this.force = getString(jObject, "force");
        this.size = getString(jObject, "size");
    }

    @Override
    public String getString(JsonObject jObject, String key) throws AppException{
        String val = "";
        if (jObject.has(key)) {
            val = jObject.getString(key);
        }
        return val;
    }
}
