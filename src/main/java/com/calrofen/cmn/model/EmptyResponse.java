/*
 * Model for calls where only the shared code and message matter; parseFields reads nothing more.
 */
package com.calrofen.cmn.model;

import com.calrofen.cmn.error.AppException;
import com.calrofen.cmn.error.JsonObject;

public class EmptyResponse extends BaseResponse {

    public EmptyResponse(){

    }

    @Override
    public void parseFields(JsonObject jObject) throws AppException {

    }
}
