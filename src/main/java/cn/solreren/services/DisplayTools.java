/*
 * Converts dp values to pixels and reads an activity window's width in pixels, both from display
 * metrics read at each call.
 */
package cn.solreren.services;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayTools {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Width of the activity's window in pixels.
     */
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
