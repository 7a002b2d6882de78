package org.cocos2dx.javascript;

import org.cocos2dx.javascript.util.JNI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The start: runs the app with stubs/conf.json as its server config, printing the app's log, then
 * makes the JNI calls of -Djni in order, as the game's JS does. Calls are parted by ';', and a
 * call is a JNI method's name followed by its String arguments, parted by spaces (the last one
 * takes the rest), e.g. -Djni="showVideoAd video; gameEvent level_up {\"level\": 2}".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        GameRunner.start(GameRunner.shippedConf());
        GameRunner.idle();
        // Without -Djni there are no calls, only the start.
        for (String call : System.getProperty("jni", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            String name = call.trim().split("\\s+", 2)[0];
            Method method = findJni(name);
            // The call is split into at most parameters + 1 pieces, so the last argument keeps its
            // spaces: "gameEvent level_up {\"level\": 2}" gives two arguments.
            String[] parts = call.trim().split("\\s+", method.getParameterCount() + 1);
            String[] args = new String[method.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                // Missing arguments are passed as empty strings.
                args[i] = i + 1 < parts.length ? parts[i + 1] : "";
            }
            System.out.println("JNI." + name + "(" + String.join(", ", args) + ")");
            method.invoke(null, (Object[]) args);
            GameRunner.idle();
        }
    }

    private static Method findJni(String name) {
        // The first public method with that name is used. Overloads are not told apart.
        for (Method method : JNI.class.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new IllegalArgumentException("JNI has no method " + name);
    }
}
