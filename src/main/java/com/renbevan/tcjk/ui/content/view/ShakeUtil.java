/*
 * Vibrates the device for a given number of milliseconds through the system vibrator service, as a
 * static helper.
 */
package com.renbevan.tcjk.ui.content.view;

import android.content.Context;
import android.os.Vibrator;


public class ShakeUtil {
    //震动指定毫秒数
    public static void vibrator(Context context,long time) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);


    }

}
