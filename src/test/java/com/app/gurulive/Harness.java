package com.app.gurulive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.RetrofitClient;
import com.squareup.picasso.PicassoProvider;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test's own local server, replying by path in the shapes of the app's server, and the
 * waiting and looking that the screens' tests share. The student starts logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /** One request as the server saw it: its path, its auth header, and its query and form values. */
    public static class Call {
        public String path, auth;
        public final Map<String, String> params = new HashMap<>();
    }

    /**
     * Each test gets a new server on a free port, and it is shut down after the test.
     */
    protected final MockWebServer server = new MockWebServer();
    /**
     * Replies are keyed by path without the leading slash. The dispatcher reads this map and the
     * call list on the server's thread while the test thread writes and reads them, hence the
     * concurrent collections.
     */
    protected final Map<String, Function<Call, String>> replies = new ConcurrentHashMap<>();
    protected final List<Call> calls = new CopyOnWriteArrayList<>();
    protected final BaseClass baseClass = new BaseClass();
    protected Application app;

    @Before
    public void startServer() throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Call call = new Call();
                // Dropping the leading slash turns "/packages" into "packages", matching the keys
                // used with reply().
                call.path = request.getRequestUrl().encodedPath().substring(1);
                call.auth = request.getHeader("auth");
                for (String name : request.getRequestUrl().queryParameterNames()) {
                    call.params.put(name, request.getRequestUrl().queryParameter(name));
                }
                // Form values are added after query values, so a body value replaces a query value
                // of the same name. A pair without "=" is dropped, and so is the single empty pair
                // of an empty body. Only values are URL-decoded, not names.
                for (String pair : request.getBody().readUtf8().split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) {
                        call.params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                    }
                }
                calls.add(call);
                Function<Call, String> reply = replies.get(call.path);
                // A path with no reply gets a 404, for example the slider image URLs in HomeTest.
                return reply == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(reply.apply(call));
            }
        });
        server.start();
        // This must be set before any screen is launched, so that RetrofitClient rebuilds against
        // this test's server.
        RetrofitClient.baseUrl = server.url("/").toString();
        Robolectric.setupContentProvider(PicassoProvider.class);
        app = RuntimeEnvironment.getApplication();
        // The student starts logged in with token "token-1", class 1 and syllabus 1. Screens send
        // the token in the "auth" header.
        baseClass.setSharedPreferance(app, "LoginStatus", "1");
        baseClass.setSharedPreferance(app, "auth", "token-1");
        baseClass.setSharedPreferance(app, "class_id", "1");
        baseClass.setSharedPreferance(app, "syl_id", "1");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Replies with this JSON, written with ' for ", to every request for the path. */
    protected void reply(String path, String json) {
        // Every ' becomes ", so the JSON given here cannot contain a literal apostrophe.
        replies.put(path, call -> json.replace('\'', '"'));
    }

    /** Past sessions from..to-1 of a student's list, in the reply's shape. */
    protected static String sessions(int from, int to) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < to; i++) {
            // A comma goes before every row but the first. For example, sessions(0, 3) gives rows
            // with ps_id 0, 1 and 2, and sessions(25, 25) gives an empty list.
            rows.append(rows.length() == 0 ? "" : ",").append(String.format("{'ps_id':'%d','pack_name':'Maths'," +
                    "'chapter':'Ch %d','date':'2021-03-05','time':'10:00 AM','description':'','tea_fname':'Rakesh'," +
                    "'tea_lname':'Sharma','sub_name':'Algebra','topic':'Topic %d','tea_short':'R. Sharma'}", i, i, i));
        }
        return "{'status':'true','sessions':[" + rows + "]}";
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    /** Opens the screen, leaves it while its request to the path waits, then lets the token be refused. */
    protected void leaveBeforeReply(Class<? extends Activity> type, Intent intent, String path) {
        CountDownLatch left = new CountDownLatch(1);
        // The reply blocks the server's thread until the screen has been left, so the response
        // arrives only afterwards.
        replies.put(path, call -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return "{\"status\":\"false\"}";
        });
        ActivityController<?> screen = Robolectric.buildActivity(type, intent).setup();
        // This waits until the request has reached the server, so the screen is destroyed while
        // its call is still open.
        called(path);
        screen.pause().stop().destroy();
        left.countDown();
        // The looper runs for 1 s so that a late callback gets the chance to run. There is no
        // assertion; the test fails only if handling the late reply throws.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper, as a phone would, until the condition holds (or fails after 10 s). */
    protected void waitUntil(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, because the replies come from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs 50 ms of the paused main looper, as a phone would. yield gives the
            // server and network threads a turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
    }

    /** Waits for a request to the path and returns the last one. */
    protected Call called(String path) {
        waitUntil(() -> calls.stream().anyMatch(c -> c.path.equals(path)));
        // Several requests can hit the same path, for example paging, so the last one is returned.
        return calls.stream().filter(c -> c.path.equals(path)).reduce((a, b) -> b).get();
    }

    /** Waits for the next activity that the app starts. */
    protected Intent started() {
        // peek leaves the intent queued and get removes it, so each call returns the next started
        // activity in order.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view whose text this is, as a person finds a control. */
    protected View withText(View root, String text) {
        // This is a depth-first search in child order; it returns the first match, or null if
        // nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
