/*
 * Checks that parseUrlParams turns a URL's query into a Bundle. Values are percent-decoded, a "?"
 * inside a value is kept, the "#top" fragment is left out, and a URL without a query gives an
 * empty Bundle.
 */
package com.calrofen.customer.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void urlParamsAreDecodedAndMayHoldAQuestionMark() {
        Bundle params = NetworkUtil.parseUrlParams(
                "http://h/p.html?zbbTarget=a.B?1&app=1&recommend=%E6%8E%A8%E8%8D%90#top");
        assertEquals("a.B?1", params.getString("zbbTarget"));
        assertEquals("1", params.getString("app"));
        assertEquals("推荐", params.getString("recommend"));
        assertTrue(NetworkUtil.parseUrlParams("http://h/p.html").isEmpty());
    }
}
