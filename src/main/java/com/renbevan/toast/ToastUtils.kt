/*
 * Shows short toasts on the main thread for callers on any thread, keeping the last one so that a
 * new toast cancels it rather than waiting behind it. The layout chosen by setView applies to
 * every later toast until it is set back to 0.
 */
package com.renbevan.toast

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.renbevan.basemodule.common.BaseApplication

/**
 * Short toasts from any thread. setView picks a layout for the toasts that follow (its text goes
 * into the TextView with id android:id/message); setCustomView goes back to the plain toast.
 */
object ToastUtils {

    @LayoutRes
    private var layoutId = 0
    private var toast: Toast? = null
    /**
     * Bound to the main looper, so posted toasts are built and shown on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun setView(@LayoutRes id: Int) {
        layoutId = id
    }

    /** Back to the plain toast, after a screen has set a layout of its own. */
    @JvmStatic
    fun setCustomView(context: android.content.Context?) {
        layoutId = 0
    }

    @JvmStatic
    fun show(@StringRes id: Int) {
        show(BaseApplication.getContext().getString(id))
    }

    /** Shows [text]; null or empty text shows nothing. */
    @JvmStatic
    fun show(text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            return
        }
        // On the main thread the toast is shown at once; from elsewhere it is posted and shown
        // later, in the order of the posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text)
        } else {
            handler.post { showNow(text) }
        }
    }

    private fun showNow(text: CharSequence) {
        val context = BaseApplication.getContext()
        toast?.cancel()
        val next: Toast
        if (layoutId != 0) {
            next = Toast(context)
            val view = LayoutInflater.from(context).inflate(layoutId, null)
            // If the layout has no view with that id, the toast shows the layout without the text.
            view.findViewById<TextView>(android.R.id.message)?.text = text
            next.view = view
            next.duration = Toast.LENGTH_SHORT
        } else {
            next = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        }
        toast = next
        next.show()
    }
}
