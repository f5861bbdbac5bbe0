/*
 * The base of the app's simple dialogs. Subclasses name a layout, which onCreateView inflates, and
 * may size the window, which onStart applies. dismissNow and showDialog wrap the fragment manager
 * so a dialog is never added twice under a tag and can be removed synchronously.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.renbevan.tcjk.R

/**
 * A dialog fragment showing the layout its subclass names, centred in a window of getWidth x
 * getHeight (260dp wide, as high as its content unless overridden) on a transparent background.
 */
abstract class BaseDialog : DialogFragment() {

    abstract fun setContentLayoutId(): Int

    /**
     * dp_260 resolved to pixels for the screen density, with the fraction dropped.
     */
    open fun getWidth(): Int = resources.getDimension(R.dimen.dp_260).toInt()

    open fun getHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    /**
     * Closes the dialog at once (not on the next main loop turn), so a caller can show it again
     * right after.
     */
    fun dismissNow() {
        // The manager is read before dismiss, so that same manager then runs the pending removal.
        val manager = parentFragmentManager
        dismiss()
        manager.executePendingTransactions()
    }

    /** Shows the dialog unless it, or another fragment under [tag], is showing already. */
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // Already added, or another fragment under the same tag: nothing is shown, which stops
        // double taps from stacking dialogs.
        if (isAdded || fragmentManager.findFragmentByTag(tag) != null) return
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setContentLayoutId(), container, false)

    /**
     * The window exists only once the dialog is created, so its background and size are set here
     * rather than in onCreateView.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = window.attributes
            params.width = getWidth()
            params.height = getHeight()
            window.attributes = params
        }
    }
}
