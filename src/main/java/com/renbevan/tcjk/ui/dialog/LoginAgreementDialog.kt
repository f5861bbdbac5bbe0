/*
 * Builds a consent text in which two clickable spans open the user-agreement and privacy screens,
 * and routes the agree and disagree views to a listener after closing itself. Create it through
 * newInstance, which sets the listener field and turns off back and outside-tap cancelling, so the
 * two buttons are the only way out.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.privacy.PrivacyProtocolActivity
import com.renbevan.tcjk.ui.privacy.UserProtocolActivity

/**
 * The first-start consent: a short text linking the user agreement and the privacy policy, with
 * agree and disagree. It closes only through those buttons.
 */
class LoginAgreementDialog : BaseDialog() {

    interface OnClickListener {
        fun onAgree()
        fun onDismiss()
    }

    companion object {
        fun newInstance(listener: OnClickListener): LoginAgreementDialog =
            LoginAgreementDialog().apply {
                this.listener = listener
                isCancelable = false
            }
    }

    /**
     * Held only in this field and set by newInstance; while it is null, the buttons just close the
     * dialog.
     */
    private var listener: OnClickListener? = null

    override fun setContentLayoutId(): Int = R.layout.dialog_login_agreement

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = "用户协议与隐私政策"
        val text = SpannableStringBuilder("欢迎使用！在使用前，请您仔细阅读")
        appendLink(text, "《用户协议》", UserProtocolActivity::class.java)
        text.append("和")
        appendLink(text, "《隐私政策》", PrivacyProtocolActivity::class.java)
        text.append("。点击“同意”即表示您已阅读并同意上述内容。")
        view.findViewById<TextView>(R.id.tv_content).apply {
            this.text = text
            // Without LinkMovementMethod the ClickableSpans get no touch events; the transparent
            // highlight hides the pressed-span background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        view.findViewById<TextView>(R.id.tv_agree).singleClick {
            // dismissNow removes the dialog at once, so the listener acts with it already gone.
            dismissNow()
            listener?.onAgree()
        }
        view.findViewById<TextView>(R.id.tv_disagree).singleClick {
            dismissNow()
            listener?.onDismiss()
        }
    }

    private fun appendLink(text: SpannableStringBuilder, label: String, screen: Class<*>) {
        // Start is taken before appending, so the span covers exactly the label: after the
        // 16-character opening text, 《用户协议》 spans 16 to 22, and after "和", 《隐私政策》 spans 23 to 29.
        val start = text.length
        text.append(label)
        // EXCLUSIVE_EXCLUSIVE keeps text appended right after the label, such as "和", out of the
        // span.
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(requireContext(), screen))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#0BC4BE")
                ds.isUnderlineText = false
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
