/*
 * Account-cancellation sheet that collects a typed reason. onCreateView inflates the layout, and
 * onStart styles the window as a full-width bottom sheet with a slide animation. onViewCreated
 * hooks the confirm and close views. Confirm reads the reason, hands it to onCancel, then
 * dismisses; close only dismisses.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.tcjk.R
import kotlin.jvm.JvmStatic

/**
 * 注销账号
 */
class AccountCancelDialog(var mContext: Context? = null,var onCancel:(String)->Unit = {}) : DialogFragment() {
    private val mDataList = ArrayList<GoodsDatailBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //初始化视图
        return inflater.inflate(R.layout.dialog_account_cancel, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val mDisplayMetrics = DisplayMetrics()
            // Requires the fragment to be attached when it starts, since activity is
            // force-unwrapped.
            activity!!.windowManager.defaultDisplay.getMetrics(mDisplayMetrics)
            val layoutParams = attributes
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Reassigning attributes is what makes the window apply the gravity and size set
            // above.
            attributes = layoutParams
            setWindowAnimations(R.style.AnimationBottomDialog)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout must contain tv_sure, et_reason and iv_close, or these lookups fail when the
        // view is created.
        val tvSure = this.view!!.findViewById<TextView>(R.id.tv_sure)
        tvSure.singleClick {
            // The field is read at click time, so the current text is sent, and an empty field
            // passes through unchecked.
            val editText = this.view!!.findViewById<EditText>(R.id.et_reason)
            // The callback runs before dismiss, so it acts while the dialog is still showing.
            onCancel.invoke(editText.text.toString())
            this.dismiss()
        }

        val ivClose = this.view!!.findViewById<ImageView>(R.id.iv_close)
        ivClose.singleClick {
            this.dismiss()
        }

    }

    /**
     * The context and callback go in through the constructor, not arguments, so a fragment that
     * the system recreates has none, and its confirm only closes it.
     */
    companion object {
        /**
         * Lets Java callers use AccountCancelDialog.newInstance directly; it only forwards both
         * values to the constructor.
         */
        @JvmStatic

        fun newInstance(context: Context, onCancel:(String)->Unit) = AccountCancelDialog(context,onCancel)
    }
}
