/*
 * Static helpers that change the given activity's window flags, system UI flags and status bar
 * colour; each acts on the window or decor view at call time and keeps no state.
 */
package com.renbevan.basemodule

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * The status bar of an activity: its colour, translucency, dark or light icons, and whether the
 * content keeps room for it.
 */
object StatusBarUtil {

    /** The content view's first child fits the system windows or not (keeps the bar's height). */
    fun setRootViewFitsSystemWindows(activity: Activity, fitSystemWindows: Boolean) {
        // Does nothing when the content view or its first child is absent.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val root = content.getChildAt(0) ?: return
        root.fitsSystemWindows = fitSystemWindows
    }

    /** Lays the content out under a transparent status bar. */
    fun setTranslucentStatus(activity: Activity) {
        val window = activity.window
        // The translucent flag is cleared because while it is set the system ignores
        // statusBarColor; system bar backgrounds must be drawn for the colour to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // This assignment replaces every system UI flag set before, a light status bar included,
        // so dark icons need setStatusBarDarkTheme called afterwards.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // statusBarColor only takes effect with this flag; a translucent flag, if set, is left as
        // it is.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * Dark icons on the status bar when [dark], light ones otherwise; false where the system
     * can't change them (before Android 6), so the caller can darken the bar instead.
     */
    fun setStatusBarDarkTheme(activity: Activity, dark: Boolean): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        val decorView = activity.window.decorView
        var flags = decorView.systemUiVisibility
        // The light-status-bar flag asks for dark icons; only that bit changes and the other flags
        // are kept.
        flags = if (dark) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = flags
        return true
    }

    /** The status bar's height in pixels, 0 when the system names none. */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Looks up the platform's own dimension by name; an id of 0 means it is absent.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
