package com.velterel.game_sdk.utils;

import android.app.Activity;
import android.graphics.Point;

public class ScreenInfoUtils {

    /**
     * The whole screen in pixels, system bars included.
     */
    public static Point getRealSize(Activity activity) {
        Point size = new Point();
        // getRealSize fills the point in place and, unlike getSize, also counts the area under the
        // system bars.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }
}
