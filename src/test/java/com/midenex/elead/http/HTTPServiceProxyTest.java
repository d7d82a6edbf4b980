package com.midenex.elead.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import ch.boye.httpclientandroidlib.Header;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A request made the way the app makes it: an HTTPServiceProxy runs an HTTPAsyncTask on the
 * shared client against a server on loopback, and its listener gets the parsed answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HTTPServiceProxyTest {
    private HttpServer server;
    private Listener listener;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with what it was sent: method, query, content type and body.
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                        + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                        + " " + body.toString("UTF-8");
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServerAndTheAnswerReachesTheListener() throws Exception {
        Echo get = new Echo(HTTPType.GET, null, "a b");
        assertEquals("200 GET q=a+b application/json; charset=utf-8 ", run(get));

        Echo post = new Echo(HTTPType.POST, "{\"year\":2015}", "x");
        assertEquals("200 POST q=x application/json; charset=utf-8 {\"year\":2015}", run(post));
    }

    private String run(Echo proxy) throws InterruptedException {
        final String[] got = new String[1];
        // The proxy holds its listener weakly: the field keeps it from being collected mid-wait.
        listener = new Listener() {
            @Override
            public void onResponse(HTTPServiceProxy p, Object data, Object tag) {
                got[0] = (String) data;
            }

            @Override
            public void onIOError(HTTPServiceProxy p, Object error) {
                got[0] = "error " + error;
            }
        };
        proxy.setTaskListener(listener);
        proxy.execute(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 1200 && got[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    private class Echo extends HTTPServiceProxy {
        private final String postData;
        private final String param;

        Echo(HTTPType type, String postData, String param) {
            super("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", "q=%s", type,
                    new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));
            this.postData = postData;
            this.param = param;
        }

        @Override
        protected Object[] getParams() {
            return new Object[]{param};
        }

        @Override
        protected String getPostData() {
            return postData;
        }

        @Override
        protected Object[] manageResponse(String statusCode, InputStream response, Header[] headers, String url) throws Exception {
            String body = HTTPResponsePreparer.preparerFor(headers).prepareResponse(response);
            return new Object[]{ResponseType.Response, statusCode + " " + body};
        }
    }

    private abstract static class Listener implements HTTPServiceProxyListener {
        public void onStatusError(HTTPServiceProxy p, Object data, String msg) { }
        public void onSystemError(HTTPServiceProxy p, Object error, Object tag) { }
        public void onCache(HTTPServiceProxy p, Object data, Object tag, boolean preliminary) { }
        public void onUnexpectedResponse(HTTPServiceProxy p, String ex) { }
        public void onInProgress(HTTPServiceProxy p) { }
        public void onStartService(HTTPServiceProxy p, boolean firstStart) { }
        public void onNoInternetConnection(HTTPServiceProxy p) { }
    }
}
