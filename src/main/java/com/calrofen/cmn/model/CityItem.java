/*
 * One city with its id and name, used both as a standalone response and as a list entry.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;

import java.io.Serializable;

public class CityItem extends BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cityId;

    public String cityName;

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        JsonObject aJObject = jObject;
        // The object is unwrapped through data and then city when those keys exist. A plain list
        // element without them is read as-is.
        if(aJObject.has("data")){
            aJObject = aJObject.getJSONObject("data");
        }
        if(aJObject.has("city")){
            aJObject = aJObject.getJSONObject("city");
        }
        cityId = getString(aJObject, "cityId");
        // The name key fills cityName; a missing key gives an empty string.
        cityName = getString(aJObject, "name");
    }
}
