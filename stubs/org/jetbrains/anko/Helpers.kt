// Stand-in for Anko commons' view and thread helpers (org.jetbrains.anko, not served).
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

/** Runs [f] on the main thread: at once when called there, else posted to it. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

/** The child view with this id, as the type asked for. */
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

/** The activity's view with this id, as the type asked for. */
inline fun <reified T : View> android.app.Activity.find(id: Int): T = findViewById<View>(id) as T
