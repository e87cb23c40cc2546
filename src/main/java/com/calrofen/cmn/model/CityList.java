/*
 * Parses the city picker payload, read from the data object or the root: a flat hot-city list and
 * a map of city groups under allCities. Each entry is parsed with CityItem's parseFields, which
 * also accepts wrapped objects.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonArray;
import com.calrofen.cmn.error.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CityList extends BaseResponse {

    public List<CityItem> hotCities = new ArrayList<CityItem>();

    /**
     * After parsing, this holds the list of whichever allCities group was read last; each group's
     * list is also stored in the map.
     */
    public List<CityItem> currentCities;

    public HashMap<String, List<CityItem>> citiesByLetter = new HashMap<String, List<CityItem>>();

    @Override
    public void parseFields(JsonObject jObject) throws AppException {
        if(jObject.has("data")){
            jObject = jObject.getJSONObject("data");
        }
        if(jObject.has("hotCities")){
            JsonArray jArray = jObject.getJSONArray("hotCities");
            int length = jArray.length();
            for(int i=0;i<length;i++){
                JsonObject aJObject = jArray.getJSONObject(i);
                CityItem hotCity = new CityItem();
                hotCity.parseFields(aJObject);
                hotCities.add(hotCity);
            }
        }
        if(jObject.has("allCities")){
            JsonObject citiesJObject = jObject.getJSONObject("allCities");
            // Every key becomes a map entry with its own new list. For example, {"A":[2
            // cities],"B":[1 city]} gives A with two items and B with one.
            Iterator<String> keys = citiesJObject.keys();
            while(keys.hasNext()){
                String key = keys.next();
                JsonArray cityArray = citiesJObject.getJSONArray(key);
                currentCities = new ArrayList<CityItem>();
                int length = cityArray.length();
                for(int i=0;i<length;i++){
                    JsonObject aJObject = cityArray.getJSONObject(i);
                    CityItem city = new CityItem();
                    city.parseFields(aJObject);
                    currentCities.add(city);
                }
                // A key repeated across calls replaces the earlier list, while hotCities keeps
                // growing.
                citiesByLetter.put(key, currentCities);
            }
        }
    }
}
