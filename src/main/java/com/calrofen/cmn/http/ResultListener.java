/*
 * Parser hook. onResult gets the raw body and the request and should call request.deliverParsed.
 * Result pairs the status with the body, which holds the error string on FAIL.
 */
package com.calrofen.cmn.http;

public interface ResultListener {

    public void onResult(String result, ApiRequest request);

    enum Status {
        SUCCED,
        FAIL
    }

    static class Result{

        public Status status;

        public ApiRequest request;

        public String body;

        public Result(Status status, ApiRequest request, String body){
            this.status = status;
            this.request = request;
            this.body = body;
        }
    }
}
