/*
 * Declares the view contract for the protocol screen's presenter.
 */
package com.renbevan.tcjk.ui.privacy.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IProtocolView : BaseView {
    fun getInternetMedicationPro()
}
