/*
 * Holds request-wide constants (timeout, result and error codes, priorities, base address) and
 * encodes body params into a form string.
 */
package com.calrofen.cmn.http;

import com.calrofen.xutils.http.RequestParams;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestEncoder {

    /** 超时时间 */
    public static final int TIMEOUT_MS = 30000;

    /**
     * Sent by ApiRequest.deliverResult when there is no parser and the status is not FAIL.
     */
    public static final int CODE_NONE = 0;
    /**
     * Used for every FAIL status, both in deliverParsed and in parserless delivery, whatever the
     * actual cause of the failure.
     */
    public static final int ERROR_TIMEOUT = 0x00100001;              // 网络连接超时

    /** 低优先级 */
    public static final int PRIORITY_NORMAL = 1;
    /** 高优先级 */
    public static final int PRIORITY_HIGH = 2;


    /** 数据解析错误 */
    public static final int ERROR_PARSE = 0x00001001;

    /** Server返回的错误 */
    public static final int ERROR_SERVER = 0x00001002;
    /** 返回数据错误 */
    public static final int ERROR_DATA = 0x00001003;

    /** 网络连接和数据读取错误 */
    public static final int ERROR_IO = 0x00003001;

    public static final int ERROR_AUTH = 0x00002001;

    public static final int ERROR_LIMIT = 0x00002002;

    public static final int ERROR_UNKNOWN = 0x00002003;

    // ----------------------
    // URLs
    // -----------------------
    public static String BASE_URL = "http://api.example/app/index.php/";


    /**
     * 编码参数
     */
    public static String encodeParams(RequestParams params){
        // Null params give an empty string, and so does a list with no usable pairs. Pairs are
        // joined as name=value with '&' using URLEncoder's one-argument form, so spaces become
        // '+'. Example: (a, "x y"), (b, null), (c, "1") gives a=x+y&c=1.
        if (params != null) {
            StringBuilder encodedParams = new StringBuilder();
            boolean isFirstAppend = true;
            // Only body params are read; query params never appear in the result.
            List<NameValuePair> params_list = params.getBodyParams();
            for (int i = 0; i < params_list.size(); i++) {
                // A pair with a null name or value is skipped, separator included.
                if (params_list.get(i).getName() != null
                        && params_list.get(i).getValue() != null) {
                    if (isFirstAppend)
                        isFirstAppend = false;
                    else
                        encodedParams.append('&');
                    encodedParams.append(URLEncoder.encode(params_list.get(i).getName())).append('=').append(URLEncoder.encode(params_list.get(i).getValue()));
                }
            }
            return encodedParams.toString();
        }
        return "";
    }
}
