/*
 * Not a fragment: a plain Dialog bound to one CreditsExchangeDetailActivity, inflated once and
 * shown at the bottom. The activity calls show with the points and setDefaultAddress with an
 * address. confirm builds an ExchangeProductReq from that address, the user info and the
 * activity's title and detail texts, and passes it to activity.exchangeProduct.
 */
package com.renbevan.tcjk.ui.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.renbevan.provider.data.healthy.request.ExchangeProductReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.community.activity.CreditsExchangeDetailActivity
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.toast.ToastUtils

/**
 * The exchange confirmation of a points product, at the bottom of the screen: the points it
 * costs and the delivery address (tap to pick another); confirming sends the exchange through
 * the product screen.
 */
class ExchangeDetailDialog private constructor(private val activity: CreditsExchangeDetailActivity) {

    companion object {
        fun newInstance(activity: CreditsExchangeDetailActivity): ExchangeDetailDialog = ExchangeDetailDialog(activity)
    }

    /**
     * There is no parent while inflating, because the view becomes the dialog's whole content.
     */
    private val view = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_detail, null)
    private val dialog = Dialog(activity, R.style.user_BottomDialog).apply {
        setContentView(view)
        window?.setGravity(Gravity.BOTTOM)
    }
    /**
     * Null until setDefaultAddress is called; confirm refuses to go on while it has no address
     * text.
     */
    private var address: DefaultAddressRes? = null

    init {
        // Picking another address opens the list screen; the new address reaches this dialog only
        // through setDefaultAddress.
        view.findViewById<TextView>(R.id.tv_address).singleClick { AddressListActivity.show(activity, true) }
        view.findViewById<TextView>(R.id.tv_cancel).singleClick { dialog.dismiss() }
        view.findViewById<TextView>(R.id.tv_confirm).singleClick { confirm() }
    }

    /** Shows the dialog for an exchange costing [points]. */
    fun show(points: String) {
        view.findViewById<TextView>(R.id.tv_points).text = "${points}积分"
        dialog.show()
        // Set after show, so the shown window spans the full screen width at content height.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setDefaultAddress(res: DefaultAddressRes) {
        address = res
        // Name and phone are separated by two spaces, each empty when null; a null address shows
        // the prompt text.
        view.findViewById<TextView>(R.id.tv_name).text = "${res.consigneeName ?: ""}  ${res.phone ?: ""}"
        view.findViewById<TextView>(R.id.tv_address).text = res.address ?: "请选择收货地址"
    }

    private fun confirm() {
        val res = address
        // A null holder and a null or empty address text both end here, so the non-null assertion
        // below always holds.
        if (res?.address.isNullOrEmpty()) {
            ToastUtils.show("请选择收货地址")
            return
        }
        val user = GlobalHelper.userInfo
        // Product name and subtitle are read from the activity's tv_title and tv_detail views.
        // Fields the dialog does not know are sent empty, and type is always 1.
        val req = ExchangeProductReq(
            address = res!!.address ?: "",
            createTime = DateUtils.getCurTimeString(),
            exchangeAccount = user.tel ?: "",
            exchangeNum = "",
            exchangePoint = "",
            familyId = user.familyId ?: "",
            headImgUrl = null,
            medicineCode = "",
            orderNum = "",
            pointsCommodityId = "",
            pointsCommodityName = activity.findViewById<TextView>(R.id.tv_title).text.toString(),
            recipientName = res.consigneeName ?: "",
            recipientTel = res.phone ?: "",
            subTitle = activity.findViewById<TextView>(R.id.tv_detail).text.toString(),
            type = 1
        )
        // The request is handed to the activity, and the dialog closes without waiting for the
        // result.
        activity.exchangeProduct(req)
        dialog.dismiss()
    }
}
