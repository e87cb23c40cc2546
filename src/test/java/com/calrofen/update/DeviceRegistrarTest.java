/*
 * Checks device registration. Opening MainActivity stores a 30-character did in shared
 * preferences, and DeviceInfo then reports the same did. Collecting video 11 under that did makes
 * it the only item in the list fetchVideoList returns for type 3. Clearing the stored did and
 * registering again restores the same value.
 */
package com.calrofen.update;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrofen.AppTestBase;
import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.model.BrandList;
import com.calrofen.customer.app.DeviceInfo;
import com.calrofen.customer.index.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

public class DeviceRegistrarTest extends AppTestBase {

    @Test
    public void theHomeTabRegistersTheDeviceAndLaterRequestsCarryTheDid() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(DeviceInfo.DID_PREFS_NAME, Context.MODE_PRIVATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registration is asynchronous, so the test polls until a 30-character did is stored.
        waitFor(() -> prefs.getString(DeviceInfo.DID_PREF_KEY, "").length() == 30);
        String did = prefs.getString(DeviceInfo.DID_PREF_KEY, "");
        assertEquals(did, DeviceInfo.getInstance(main).getDid());

        api("_c=jf&_a=collect&did=" + did + "&url=" + URLEncoder.encode(host + "/app/detail/11.html", "UTF-8"));
        // A one-element array lets the lambda store the response so the test can read it after
        // polling.
        final ResponseListener.Response[] answer = new ResponseListener.Response[1];
        VideoRequest.getInstance().fetchVideoList(response -> answer[0] = response, "1", 3, null);
        waitFor(() -> answer[0] != null);
        // The data must hold exactly one brand, number 11, the video collected just above.
        BrandList collected = (BrandList) answer[0].data;
        assertEquals(1, collected.brands.size());
        assertEquals("11", collected.brands.get(0).brandId);

        // A second registration of the same device keeps its did, and so its collection.
        prefs.edit().putString(DeviceInfo.DID_PREF_KEY, "").apply();
        DeviceRegistrar.getInstance().register(main);
        // Polls until registration writes a did again, then checks that it matches the first one.
        waitFor(() -> !prefs.getString(DeviceInfo.DID_PREF_KEY, "").isEmpty());
        assertEquals(did, prefs.getString(DeviceInfo.DID_PREF_KEY, ""));
    }
}
