/*
 * Lays the activity out under a transparent status bar and picks light or dark status bar icons.
 */
package com.renbevan.tcjk.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * The status bar of a screen.
 */
object StatusBar {

    /**
     * Makes the status bar transparent with the screen drawn under it; [darkText] gives dark icons
     * and text for light screens.
     */
    @JvmStatic
    fun setStatusBar(activity: Activity, darkText: Boolean) {
        val window = activity.window
        // The translucent flag would draw its own scrim, and drawing system bar backgrounds is
        // needed for statusBarColor to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Dark icons exist only from Android 6 (API 23); older versions keep light icons.
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Replaces all earlier system UI flags on the decor view.
        window.decorView.systemUiVisibility = flags
    }
}
