package com.calrofen.xutils;

import com.calrofen.xutils.exception.HttpException;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.ResponseInfo;
import com.calrofen.xutils.http.callback.RequestCallBack;
import com.calrofen.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the xUtils 2 HTTP client, which no registry serves. send makes the real request
 * with HttpURLConnection on the client's own threads: query-string parameters go into the URL,
 * body parameters go into a form body for POST and into the URL for GET. Nothing is cached.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 30000;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    /** The app turns caching off (-1); this client never caches. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    /**
     * The body is empty, so the argument is ignored here, unlike xUtils 2, which uses it to set
     * the default expiry of its HTTP cache.
     */
    public void configDefaultHttpCacheExpiry(long expiry) {
    }

    /**
     * This send returns nothing, unlike xUtils 2, whose send returns an HttpHandler that can
     * cancel the request. Here callBack runs on a pool thread, whereas xUtils 2 delivers onSuccess
     * and onFailure on the Android main thread.
     */
    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = request(method, url, params == null ? new RequestParams() : params);
                } catch (HttpException e) {
                    callBack.onFailure(e, e.getMessage());
                    return;
                } catch (IOException e) {
                    callBack.onFailure(new HttpException(0, e.toString()), e.toString());
                    return;
                }
                @SuppressWarnings("unchecked")
                ResponseInfo<T> info = new ResponseInfo<T>((T) body);
                callBack.onSuccess(info);
            }
        });
    }

    private String request(HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        String query = encode(params.getQueryStringParams());
        String form = encode(params.getBodyParams());
        if (method == HttpMethod.GET && form.length() > 0) {
            query = query.length() > 0 ? query + "&" + form : form;
        }
        if (query.length() > 0) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == HttpMethod.POST) {
                if (!params.getHeaders().containsKey("Content-Type")) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new HttpException(status, status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Pairs with a null name or value are left out. */
    private static String encode(List<NameValuePair> pairs) throws IOException {
        StringBuilder encoded = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (pair.getName() == null || pair.getValue() == null) {
                continue;
            }
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            encoded.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return encoded.toString();
    }
}
