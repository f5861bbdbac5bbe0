/*
 * Bottom-pinned dialog offering four fixed stop reasons plus a cancel button. Tapping a reason
 * sends that TextView's displayed text to the callback registered through newInstance or
 * setOnClickListener, then dismisses. onStart makes the window transparent, full width and
 * wrap-content tall, with bottom gravity.
 */
package com.renbevan.tcjk.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class StopUseMedicineDialog: DialogFragment(){
    companion object{
        /**
         * The callback lives only in a field, not in arguments, so after the system recreates the
         * fragment onClick is null and reason taps only dismiss.
         */
        fun newInstance(onSuccess: (String) -> Unit): StopUseMedicineDialog {
            return StopUseMedicineDialog().apply {
               setOnClickListener(onSuccess)
            }
        }
    }

    /**
     * Invoked with a safe call, so an unset callback is skipped silently.
     */
    private var onClick: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_stop_use_medicine, container)
    }

    /**
     * Window attributes are applied here because the dialog window exists by onStart. The
     * transparent background lets the layout's own background show through.
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog!!.window != null) {
                // Allows back and outside taps to dismiss without invoking the callback.
                isCancelable = true
                dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val windowParams = dialog!!.window!!.attributes
                windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (dialog != null) dialog!!.window?.attributes =
                            windowParams

                if (dialog != null) dialog!!.window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.reason1).apply {
            singleClick {
                // The reason string is whatever text the layout currently shows, and the callback
                // runs before dismiss.
                onClick?.invoke(requireView().findViewById<TextView>(R.id.reason1).text.toString())
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.reason2).apply {
            singleClick {
                onClick?.invoke(requireView().findViewById<TextView>(R.id.reason2).text.toString())
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.reason3).apply {
            singleClick {
                onClick?.invoke(requireView().findViewById<TextView>(R.id.reason3).text.toString())
                dismiss()

            }
        }

        requireView().findViewById<TextView>(R.id.reason4).apply {
            singleClick {
                onClick?.invoke(requireView().findViewById<TextView>(R.id.reason4).text.toString())
                dismiss()

            }
        }

        // Cancel closes the dialog without calling onClick.
        requireView().findViewById<TextView>(R.id.btn_cancel).apply {
            singleClick {
                dismiss()
            }
        }
    }

    /**
     * Replaces any previously stored callback.
     */
    fun setOnClickListener(onSuccess: (String) -> Unit) {
        onClick = onSuccess
    }
}
