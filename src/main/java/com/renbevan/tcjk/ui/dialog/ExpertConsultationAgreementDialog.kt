package com.renbevan.tcjk.ui.dialog

/**
 * The consent to internet diagnosis before consulting an expert: the agreement page at [url],
 * with agree / disagree told to the listener.
 */
class ExpertConsultationAgreementDialog(title: String = "", url: String = "", listener: OnClickListener? = null) :
    AgreementDialog(title, url, { listener?.onAgree() }, { listener?.onDismiss() }) {

    interface OnClickListener {
        fun onDismiss()
        fun onAgree()
    }
}
