/*
 * Shows each coupon as a row with its code, an expiry line and a copy button. Tapping copy puts
 * the code on the system clipboard and shows a toast. Tapping anywhere else on the row opens
 * ShopCodeViewActivity, which gets the whole bean as the Serializable extra "data".
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopCodeViewActivity
import com.renbevan.tcjk.ui.shop.bean.ShopOrderYouHuiBean
import com.renbevan.toast.ToastUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class YouHuiListAdapter(layoutResId: Int, data: List<ShopOrderYouHuiBean>) : BaseQuickAdapter<ShopOrderYouHuiBean, BaseViewHolder>(layoutResId,
        data) {

    /**
     * expireTime is expected as "yyyy-MM-dd HH:mm:ss"; any other text leaves the date line empty.
     */
    override fun convert(helper: BaseViewHolder, item: ShopOrderYouHuiBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_code).text = item.couponCode
        // A new formatter is built for every bound row, and it parses with the device's default
        // locale.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val pastDate = runCatching { simpleDateFormat.parse(item.expireTime) }.getOrNull()
        // Only the parsed Date's millisecond value is used, and TimeUtil.timestampToDay turns it
        // into the day text shown after the label.
        helper.itemView.findViewById<TextView>(R.id.tv_date).text = pastDate?.let { "有效期至：${TimeUtil.timestampToDay(it.time)}" } ?: ""
        helper.itemView.findViewById<TextView>(R.id.tv_copy).singleClick {
            setClipboard(item.couponCode)
        }
        helper.itemView.singleClick {
            val intent = Intent(mContext, ShopCodeViewActivity::class.java)
            // ShopOrderYouHuiBean implements Serializable, so this cast always succeeds and picks
            // the Serializable putExtra overload.
            intent.putExtra("data", item as Serializable)
            mContext.startActivity(intent)
        }
    }

    fun setClipboard(str: String) {
        val clip = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData = ClipData.newPlainText("Label", str)
        // This replaces whatever was on the clipboard, and the clip carries only the code text
        // under a fixed label.
        clip.setPrimaryClip(clipData)
        ToastUtils.show("已将劵码复制到剪切板")
    }

}
