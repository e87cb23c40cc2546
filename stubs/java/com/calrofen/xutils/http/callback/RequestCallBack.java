package com.calrofen.xutils.http.callback;

import com.calrofen.xutils.exception.HttpException;
import com.calrofen.xutils.http.ResponseInfo;

/**
 * Replacement for the xUtils 2 HTTP client, which no registry serves: called on the client's own
 * thread once the request ends.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String message);
}
