package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velterel.game_sdk.GameSdk;
import com.velterel.game_sdk.ad.GameAdSdk;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as Android does (the manifest's Application, then AppActivity),
 * with ConfigUrl pointed at a local server that serves the config, and reads what reaches the game.
 */
public final class GameRunner {

    /** What the game hears of a reward video that played to its reward. */
    public static final List<String> REWARDED_VIDEO = Arrays.asList("cc.appSdk._jni_onVideoAdShow()",
            "cc.appSdk._jni_onVideoAdClose()", "cc.appSdk._jni_onVideoAdReward('')");

    private static MockWebServer server;
    /**
     * This is volatile because the test thread sets it and the server's dispatch thread reads it.
     */
    private static volatile MockResponse response;

    /** The server config with one channel, "default"; single quotes stand for double ones. */
    public static String conf(String channel) {
        // For example, conf("'a':1") gives {"default":{"a":1}}. A value cannot contain a quote of
        // its own.
        return ("{'default':{" + channel + "}}").replace('\'', '"');
    }

    public static String shippedConf() throws Exception {
        // The path is relative to the working directory the tests run in.
        return new String(Files.readAllBytes(Paths.get("stubs/conf.json")), StandardCharsets.UTF_8);
    }

    public static AppActivity start(String conf) throws Exception {
        return start(new MockResponse().setBody(conf));
    }

    public static AppActivity start(MockResponse conf) throws Exception {
        // GameAdSdk is a process singleton; each start here is a new process of the app.
        Field inst = GameAdSdk.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        // Clearing the field makes the next start build GameAdSdk again.
        inst.set(null, null);
        // One server serves the whole run. Only the response it serves changes.
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return response;
                }
            });
            server.start();
        }
        response = conf;
        // This overrides the URL GameApplication set, and it has to happen before the activity is
        // built, because the activity starts the request.
        GameSdk.GetConfig().ConfigUrl = server.url("/conf.json").toString();
        return awaitConf(() -> Robolectric.buildActivity(AppActivity.class).setup().get());
    }

    /** Serves another config and has the app request it again. */
    public static void requestConf(MockResponse conf) throws Exception {
        response = conf;
        awaitConf(() -> {
            GameSdk.GetConfig().RequestServerConf();
            return null;
        });
    }

    /** Runs the action, then waits for the server config thread that it started. */
    private static <T> T awaitConf(Callable<T> action) throws Exception {
        // These are the threads alive before the action. Any new one is a candidate for the config
        // request.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        T result = action.call();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default "Thread-N" name are waited for. Threads that other
            // libraries have named are skipped.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                // Each thread gets at most 10 s. A thread still running after that is left behind.
                thread.join(10000);
            }
        }
        return result;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that reached the engine, oldest first. */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // The scripts are read back from that tag's log, not from a running engine.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The banner placeholder that is on screen, or null. */
    public static TextView shownBanner(AppActivity activity) {
        return findShownAd(activity.getWindow().getDecorView());
    }

    private static TextView findShownAd(View view) {
        // A placeholder is a shown TextView whose text ends in " AD", such as "ByteDance AD". The
        // search is depth first, and the first match wins.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().endsWith(" AD")) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findShownAd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
