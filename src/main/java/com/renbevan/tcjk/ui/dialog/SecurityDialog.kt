/*
 * Reuses the login-agreement layout, relabels its title, text and both buttons, and closes itself
 * before calling the listener passed to the constructor.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * Shown when the consent was declined: without it the app can't be used. "Exit" tells onDismiss,
 * "read again" tells onAgree.
 */
class SecurityDialog(private val listener: OnClickListener? = null) : BaseDialog() {

    interface OnClickListener {
        fun onDismiss()
        fun onAgree()
    }

    init {
        // Set in init, so back and outside taps never close it; only the two buttons do.
        isCancelable = false
    }

    override fun setContentLayoutId(): Int = R.layout.dialog_login_agreement

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = "温馨提示"
        view.findViewById<TextView>(R.id.tv_content).text = "您需要同意《用户协议》和《隐私政策》后才能使用本应用。"
        // The agree view keeps its place in the layout but now reads 再次查看, and it still reports
        // onAgree.
        view.findViewById<TextView>(R.id.tv_agree).apply {
            text = "再次查看"
            singleClick {
                // dismissNow runs first, so the listener acts once the dialog is already removed.
                dismissNow()
                listener?.onAgree()
            }
        }
        view.findViewById<TextView>(R.id.tv_disagree).apply {
            text = "退出应用"
            singleClick {
                dismissNow()
                listener?.onDismiss()
            }
        }
    }
}
