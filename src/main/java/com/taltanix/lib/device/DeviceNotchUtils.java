/*
 * Sets the activity window's cutout mode so the game can draw into the notch on the short edges;
 * on Android versions older than 9 it changes nothing.
 */
package com.taltanix.lib.device;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class DeviceNotchUtils {

    /**
     * Lets the game view draw into the display cutout (notch) along the short edges.
     */
    public static void adjustFillNotchScreen(Activity activity) {
        // Android 9 (API 28) introduced layoutInDisplayCutoutMode; older versions lack the field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The attributes object is changed in place, and setAttributes is the call that makes
            // the window apply it.
            activity.getWindow().setAttributes(params);
        }
    }
}
