/*
 * Registers the device with the server and stores the device id it returns. register saves the
 * context, sets the shared registering flag and dispatches a GET request with id 2. The reply
 * comes back to onResult on the same singleton, which unwraps and parses it, passes the did to
 * DeviceInfo and clears the flag.
 */
package com.calrofen.update;

import android.content.Context;

import com.calrofen.cmn.error.JsonObject;
import com.calrofen.cmn.http.ApiRequest;
import com.calrofen.cmn.http.HttpManager;
import com.calrofen.cmn.http.RequestEncoder;
import com.calrofen.cmn.http.ResultListener;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceRegistrar implements ResultListener {
    /**
     * Public and static so other code can read it. register sets it to true; it is set back to
     * false in the finally block, which only runs for a non-empty reply.
     */
    public static AtomicBoolean registering = new AtomicBoolean(false);
    private static DeviceRegistrar instance = new DeviceRegistrar();
    private Context context;

    public static DeviceRegistrar getInstance() {
        return instance;
    }

    @Override
    public void onResult(String s, ApiRequest r) {
        // Only id 2, the id register dispatches, is handled here. Replies with any other id fall
        // through without effect.
        switch (r.requestId) {
            case 2:
                // 返回数据的 data 节点中包含设备 did
                if (s != null && !"".equals(s)) {
                    // A reply wrapped as _( ... ) loses its first two characters and its last one,
                    // so _({"data":{"did":"x"}}) becomes {"data":{"did":"x"}}.
                    if (s.startsWith("_(")) {
                        s = s.substring(2, s.length() - 1);
                    }
                    JsonObject root = null;
                    try {
                        root = new JsonObject(s);
                        JsonObject jdata = root.getJSONObject("data");
                        String did = jdata.getString("did");
                        // Uses the context that the latest register call saved, so register must
                        // run before its reply arrives.
                        DeviceInfo.getInstance(context).setDid(did);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        // Runs after a successful parse and after any parse failure, so a
                        // malformed reply still clears the flag.
                        registering.set(false);

                    }
                }
                break;
        }
    }

    /**
     * Each call overwrites the saved context. A reply is always handled with the context of the
     * most recent call.
     */
    public void register(Context context) {
        this.context = context;
        registering.set(true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "jf");
        params.addBodyParameter("_a", "on");
        // Passes no ResponseListener, so the reply is used here only to store the did.
        ApiRequest request = new ApiRequest(2, RequestEncoder.BASE_URL, params, null,
                this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        HttpManager.getInstance().dispatch(request);
    }
}
