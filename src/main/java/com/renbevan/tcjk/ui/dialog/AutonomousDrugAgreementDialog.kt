/*
 * A fixed-content agreement dialog. It loads the agreement page from URLConstant.RESOURCE_URL, and
 * the buttons close it and then call the listener given to newInstance. It is built only through
 * newInstance, which also makes it non-cancelable.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.renbevan.provider.URLConstant
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * The self-medication agreement (自主用药协议), from the resource server. Shown from an order to
 * read it, or before a medication plan with agree / disagree told to the listener.
 */
class AutonomousDrugAgreementDialog : BaseDialog() {

    interface OnClickListener {
        fun onDismiss()
        fun onAgree()
    }

    companion object {
        /**
         * The listener is kept in a plain field rather than in fragment arguments.
         */
        fun newInstance(listener: OnClickListener): AutonomousDrugAgreementDialog =
            AutonomousDrugAgreementDialog().apply {
                this.listener = listener
                isCancelable = false
            }
    }

    private var listener: OnClickListener? = null

    override fun setContentLayoutId(): Int = R.layout.dialog_agreement

    override fun getHeight(): Int = (resources.displayMetrics.heightPixels * 0.6).toInt()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = "自主用药协议"
        view.findViewById<WebView>(R.id.webView).apply {
            webViewClient = WebViewClient()
            // The page address is RESOURCE_URL followed by
            // "/agreement/autonomous_drug_agreement.html".
            loadUrl(URLConstant.RESOURCE_URL + "/agreement/autonomous_drug_agreement.html")
        }
        view.findViewById<TextView>(R.id.tv_agree).singleClick {
            // Dismissed at once before the listener runs; disagree reports onDismiss.
            dismissNow()
            listener?.onAgree()
        }
        view.findViewById<TextView>(R.id.tv_disagree).singleClick {
            dismissNow()
            listener?.onDismiss()
        }
    }
}
