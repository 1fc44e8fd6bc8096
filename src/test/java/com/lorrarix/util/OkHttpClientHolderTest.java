/*
 * Checks OkHttpClientHolder's default client against a local HttpServer. setUp starts the server
 * on a free port, writes a debug file that maps the API base URL to it, and initialises the holder
 * with a fixed uid, app id and token. Each request's path, query and body are recorded on a queue.
 * The tests expect aid, app_id and a sign from SignUtils.generateSign2 over the query plus any
 * JSON body. They also expect a URL that already carries sign, sent straight to the server, to
 * arrive unchanged.
 */
package com.lorrarix.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The app's HTTP client: the URL setting sends requests to this machine, signed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OkHttpClientHolderTest {
    private HttpServer server;
    /**
     * The server thread fills this queue while the test thread reads it, so it is a blocking queue
     * read with a timed poll.
     */
    private final LinkedBlockingQueue<String> seen = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The record is the path and query, then a space and the body only if the body is
            // non-empty.
            seen.add(ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            // The length 2 matches the two bytes of "ok".
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        server.start();
        File root = new File(Environment.getExternalStorageDirectory(), "txz/debug");
        root.mkdirs();
        // The file holds a comment line and one mapping from the API base URL to the local server,
        // with CRLF line ends.
        Files.write(new File(root, "url_filter_replacement.debug").toPath(), ("# comment line\r\n"
                + "https://api.radio.example=http://127.0.0.1:" + server.getAddress().getPort() + "\r\n").getBytes());
        // init comes after the debug file is written.
        OkHttpClientHolder.INSTANCE.init("uid-1", "app-1", "token-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** What the server saw: the path and query, then the body if any. */
    private String call(Request.Builder request) throws Exception {
        // Only the server's record matters. Closing the response releases the connection.
        OkHttpClientHolder.INSTANCE.getDefaultOkHttpClient().newCall(request.build()).execute().close();
        // Returns null if nothing arrives within 5 seconds, which makes the caller's assertions
        // fail.
        return seen.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Rebuilds the expected sign from every query parameter except sign itself, plus the POST body
     * under "json", using the token given to init.
     */
    private static String expectedSign(Uri uri, String json) {
        Map<String, String> args = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            args.put(name, uri.getQueryParameter(name));
        }
        args.remove("sign");
        if (json != null) {
            args.put("json", json);
        }
        return SignUtils.generateSign2(args, "token-1");
    }

    @Test
    public void aRequestReachesTheReplacedHostSigned() throws Exception {
        Uri uri = Uri.parse(call(new Request.Builder().url("https://api.radio.example/radio/list?page=2")));
        assertEquals("/radio/list", uri.getPath());
        assertEquals("2", uri.getQueryParameter("page"));
        assertEquals("uid-1", uri.getQueryParameter("aid"));
        assertEquals("app-1", uri.getQueryParameter("app_id"));
        assertEquals(expectedSign(uri, null), uri.getQueryParameter("sign"));
    }

    @Test
    public void postBodiesAreSignedAndStillSentAndSignedUrlsAndOtherHostsAreLeftAlone() throws Exception {
        String json = "{\"id\":7}";
        Request.Builder post = new Request.Builder().url("https://api.radio.example/report")
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        String hit = call(post);
        // The record is "path?query body", so it is split at the first space.
        Uri uri = Uri.parse(hit.substring(0, hit.indexOf(' ')));
        assertEquals(json, hit.substring(hit.indexOf(' ') + 1));
        assertEquals(expectedSign(uri, json), uri.getQueryParameter("sign"));

        // Sent to the server's own address rather than the mapped host, with sign already in the
        // query. It must arrive unchanged, with no aid or app_id added.
        String direct = "/report?sign=given&aid=x";
        assertEquals(direct, call(new Request.Builder().url("http://127.0.0.1:"
                + server.getAddress().getPort() + direct)));
    }
}
