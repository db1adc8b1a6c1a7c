package com.pellatro.moa.millionsofallies.util;

import android.app.Activity;
import android.view.View;

public class BaseUtil {

    /**
     * Gives the header strip headTop the height of the status bar and the colour colorRes.
     */
    public static void setHeadTop(Activity activity, View headTop, int colorRes) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        headTop.getLayoutParams().height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        headTop.setBackgroundColor(activity.getResources().getColor(colorRes));
    }
}
