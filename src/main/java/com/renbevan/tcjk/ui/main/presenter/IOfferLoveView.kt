/*
 * Callbacks a view implements to receive an OfferLoveActiveRes, possibly null, and a payment-check
 * code with optional data.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.OfferLoveActiveRes

interface IOfferLoveView : BaseView {

    fun updataActives(res: OfferLoveActiveRes?)

    fun updataCheckPay(code: Int, data: String?)

}
