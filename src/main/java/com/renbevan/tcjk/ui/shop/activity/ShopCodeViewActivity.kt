/*
 * Displays one coupon passed in the "data" extra: a QR code of its code, its name, its expiry and
 * its code text, plus a button that copies the code to the clipboard. Every view reads from
 * mShopOrderYouHuiBean, which is filled once in onCreate.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.bean.ShopOrderYouHuiBean
import com.renbevan.tcjk.util.QRCodeUtils
import com.renbevan.toast.ToastUtils

class ShopCodeViewActivity : BaseMvpActivity<BasePresenter<BaseView>>() {

    var mShopOrderYouHuiBean:ShopOrderYouHuiBean?=null

    override fun setContentLayoutId() = R.layout.activity_code_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The as? cast yields null if the extra is missing or of another type, and every later
        // read goes through ?. on it.
        mShopOrderYouHuiBean=intent.getSerializableExtra("data") as? ShopOrderYouHuiBean

        val header_title:TextView= findViewById(R.id.header_title)
        header_title.text="劵码查看"

        val iv_Code:ImageView= findViewById(R.id.iv_Code)
        // The QR image is sized to the dp_150 dimension converted to pixels and loaded into
        // iv_Code through Glide.
        Glide.with(this)
            .load(QRCodeUtils.createQRCode(mShopOrderYouHuiBean?.couponCode ?:"",resources.getDimensionPixelOffset(R.dimen.dp_150)))
            .into(iv_Code)

        val tv_name:TextView= findViewById(R.id.tv_name)
        tv_name.text=mShopOrderYouHuiBean?.name

        val tv_date:TextView= findViewById(R.id.tv_date)
        // String concatenation turns a null expireTime into the text null instead of failing.
        tv_date.text="有效期至："+mShopOrderYouHuiBean?.expireTime

        val tv_code:TextView= findViewById(R.id.tv_code)
        tv_code.text="券码 "+mShopOrderYouHuiBean?.couponCode
        val tv_copy:TextView= findViewById(R.id.tv_copy)
        tv_copy.singleClick {
            setClipboard()
        }
    }
    fun setClipboard() {
        val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is fixed; only the coupon code text goes on the primary clip, replacing
        // whatever was there.
        cm.setPrimaryClip(ClipData.newPlainText("Label", mShopOrderYouHuiBean?.couponCode.toString()))
        ToastUtils.show("已将劵码复制到剪切板")
    }
}
