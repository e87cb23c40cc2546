/*
 * Sends requests through HttpManager to the ApiServer that AppTestBase starts, or to a dead port;
 * each listener stores its Response in answer, and waitFor runs threads and looper until one
 * arrives.
 */
package com.calrofen.cmn.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.calrofen.AppTestBase;
import com.calrofen.update.VideoRequest;

import org.junit.Test;

import java.net.ServerSocket;

public class ApiRequestTest extends AppTestBase {

    private ResponseListener.Response answer;
    private Thread answerThread;

    private void send(ApiRequest request) throws Exception {
        // Cleared first so waitFor cannot pass on a response left from the previous call.
        answer = null;
        HttpManager.getInstance().dispatch(request);
        waitFor(() -> answer != null);
    }

    @Test
    public void aServerThatIsDownGivesTheTimeoutErrorWithAndWithoutAParser() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a port that was free and now has no
        // listener, so connecting fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RequestEncoder.BASE_URL = "http://localhost:" + closedPort + "/app/index.php/";

        VideoRequest.getInstance().fetchCategories(response -> answer = response);
        waitFor(() -> answer != null);
        assertEquals(RequestEncoder.ERROR_TIMEOUT, answer.code);
        assertEquals("网络连接超时", answer.message);
        assertEquals(12289, answer.requestId);

        // Without a parser the failure must give the same timeout code and keep the caller's id,
        // 7.
        send(new ApiRequest(7, RequestEncoder.BASE_URL, response -> answer = response, null));
        assertEquals(RequestEncoder.ERROR_TIMEOUT, answer.code);
        assertEquals(7, answer.requestId);
    }

    @Test
    public void aParserThatDeliversNothingGivesTheUnknownCodeOnTheMainThread() throws Exception {
        send(new ApiRequest(7, RequestEncoder.BASE_URL, response -> {
            answerThread = Thread.currentThread();
            answer = response;
        }, (result, request) -> { }));
        assertEquals(ResponseListener.Response.CODE_UNKNOWN, answer.code);
        assertSame(Looper.getMainLooper().getThread(), answerThread);
    }

    @Test
    public void withoutAParserAnAnsweredRequestGivesCodeZero() throws Exception {
        send(new ApiRequest(7, RequestEncoder.BASE_URL, response -> answer = response, null));
        assertEquals(0, answer.code);
    }
}
