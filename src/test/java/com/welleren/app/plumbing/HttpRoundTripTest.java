/*
 * Sends a news request built by the API singleton through the task manager and HTTP engine to the
 * test backend, and records the single callback that comes back. The Recorder notes which of the
 * three callbacks fired, its arguments, and whether it ran on the main looper. Its await loop
 * settles the main looper until a callback arrives. One test has the backend gzip its reply and
 * checks the parsed, tag-typed result; the other aims the request at a port with nothing listening
 * and checks the error code.
 */
package com.welleren.app.plumbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.welleren.app.AppDriver;
import com.welleren.app.TestWelleRenGasApplication;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.OilNewsList;
import com.welleren.app.task.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** A request built by WelleRenGas goes through TaskManager and HttpEngine and back. */
@RunWith(RobolectricTestRunner.class)
public class HttpRoundTripTest {

    /** Records the one callback a request gets, and the thread it came on. */
    static class Recorder implements HttpDataResponse {
        HttpTagDispatch.HttpTag tag;
        Object request, result;
        HttpEngine.HttpCode error;
        boolean onMain, done;

        public void onHttpRecvOK(HttpTagDispatch.HttpTag t, Object req, Object res) {
            tag = t; request = req; result = res; finish();
        }
        public void onHttpRecvError(HttpTagDispatch.HttpTag t, HttpEngine.HttpCode code, String msg) {
            tag = t; error = code; finish();
        }
        public void onHttpRecvCancelled(HttpTagDispatch.HttpTag t) {
            tag = t; finish();
        }
        private void finish() {
            // This is taken inside the callback itself, so it reflects the thread the engine
            // delivers on; both tests require the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
        void await() {
            // Up to 100 rounds of 100 ms each, so at most ten seconds of settling; the loop stops
            // early once any of the three callbacks sets done.
            for (int i = 0; i < 100 && !done; i++) {
                AppDriver.settle(100);
            }
            assertTrue("no callback", done);
        }
    }

    @Test
    public void gzippedReplyIsParsedByTagOnMainThread() {
        // The finally block turns gzip back off even when an assertion fails, so later tests
        // sharing the backend get plain replies.
        TestWelleRenGasApplication.backend().setGzip(true);
        try {
            HttpDataRequest request = WelleRenGas.getInstance().getNewsData("", 3, 1);
            Recorder r = new Recorder();
            TaskManager.startHttpDataRequset(request, r);
            r.await();
            assertTrue(r.onMain);
            assertNull(r.error);
            assertEquals(HttpTagDispatch.HttpTag.FIND_NEWS, r.tag);
            // The engine must hand back the very request object that was sent, which is how a
            // caller can match a reply to its request.
            assertSame(request, r.request);
            OilNewsList news = (OilNewsList) r.result;
            assertEquals(100, news.getMsgcode());
            assertEquals("Prices", news.getNewsList().get(0).getNewsGroup());
            assertEquals("Fuel prices cut tonight", news.getNewsList().get(0).getNewsInfo().get(0).getTitle());
        } finally {
            TestWelleRenGasApplication.backend().setGzip(false);
        }
    }

    @Test
    public void closedPortReportsNoConnection() throws Exception {
        // Binding port 0 asks the system for a free port, and closing the socket right away leaves
        // that port with nothing listening, so the engine's connect is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        HttpDataRequest request = WelleRenGas.getInstance().getNewsData("", 3, 1);
        request.setUrl("http://127.0.0.1:" + port + "/mobilewebservice/mobile.do");
        Recorder r = new Recorder();
        TaskManager.startHttpDataRequset(request, r);
        r.await();
        assertTrue(r.onMain);
        assertEquals(HttpTagDispatch.HttpTag.FIND_NEWS, r.tag);
        assertEquals(HttpEngine.HttpCode.ERROR_NO_CONNECT, r.error);
    }
}
