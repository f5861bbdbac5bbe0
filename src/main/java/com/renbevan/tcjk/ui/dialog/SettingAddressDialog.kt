/*
 * Shows a full-width, non-cancelable dialog for entering a service address and an H5 address, with
 * the values currently in use displayed above the inputs. When the read button is tapped, the
 * listener passed to the constructor receives onAgree with both trimmed inputs. After the cancel
 * button closes the dialog, the listener receives onDismiss. initView takes each displayed value
 * from PreUtils and falls back to URLConstant when the stored one is empty. onStart sizes the
 * window from heightPrecent, and showDialog wraps show so an instance that is already added is not
 * shown again.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.renbevan.provider.URLConstant
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.R
import com.trello.rxlifecycle2.components.support.RxDialogFragment

class SettingAddressDialog(val onClickListener: OnClickListener? = null) : RxDialogFragment() {

    private lateinit var mWebView: WebView
    /**
     * A fraction of the display height. This class only reads it, so at -1 onStart always takes
     * the MATCH_PARENT branch.
     */
    private var heightPrecent = -1f


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_service_address,
            container
        )
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val layoutParams = window.attributes
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // A positive fraction such as 0.8 on a display 2000 px tall sets the height to
                // 1600; otherwise the window fills the screen height.
                if (heightPrecent > 0) {
                    layoutParams.height = getScreenHeight(window.context)
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Setting this here stops back presses and outside taps from closing the dialog;
                // within this class only the cancel button dismisses it.
                isCancelable = false
                layoutParams.gravity = Gravity.CENTER
                dialog?.window?.attributes = layoutParams
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        requireView().findViewById<TextView>(R.id.tvCancle)
            .setOnClickListener {
                // Dismisses before notifying, so onDismiss runs with the dialog already closing.
                dismiss()
                onClickListener?.onDismiss()
            }
        requireView().findViewById<TextView>(R.id.tvRead).setOnClickListener {

            // The read button does not dismiss, so closing after onAgree is left to the listener.
            // With a null listener, the tap does nothing.
            onClickListener?.run {
                val servicePath = requireView().findViewById<EditText>(R.id.etServiceAddress)
                    .text.toString().trim()
                val htmlPath = requireView().findViewById<EditText>(R.id.etH5Address)
                    .text.toString().trim()
                this.onAgree(servicePath, htmlPath)
            }
        }

    }

    private fun initView() {

        if (PreUtils.servicePath != "") {
            requireView().findViewById<TextView>(R.id.tvOne).text = PreUtils.servicePath
        } else {
            requireView().findViewById<TextView>(R.id.tvOne).text = URLConstant.BASE_URL
        }
        if (PreUtils.contentPath != "") {
            requireView().findViewById<TextView>(R.id.tvTwo).text = PreUtils.contentPath
        } else {
            requireView().findViewById<TextView>(R.id.tvTwo).text =
                URLConstant.BASE_CONTENT_URL
        }
    }

    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // Display.height is in pixels, and toInt truncates the product toward zero.
        return (display.height * heightPrecent).toInt()
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // isAdded guards against showing the same instance a second time while it is attached.
        if (!isAdded) {
            show(fragmentManager, tag)
        }
    }

    interface OnClickListener {
        fun onAgree(servicePath: String, htmlPath: String)
        fun onDismiss()
    }
}
