/*
 * Fills one medicine row per PrscriptionDetailRes.Medicine with its image, its name followed
 * directly by its standard, a formatted price and a count. It adds a usage line built from the
 * take way, dose per time, dose unit and frequency.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils

class PrescriptionMedicineAdapter(
        layoutResId: Int,
        data: List<PrscriptionDetailRes.Medicine>
) :
    BaseQuickAdapter<PrscriptionDetailRes.Medicine, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: PrscriptionDetailRes.Medicine) {
        helper.itemView.run {
            Glide.with(mContext).load(item.imgUrl).into(findViewById<ImageView>(R.id.iv_pic))
            findViewById<TextView>(R.id.tv_medicineName).text = item.name +item.standard
            // A null price is formatted as 0 rather than skipped, so the money field is always
            // filled.
            findViewById<TextView>(R.id.tv_money).text = MoneyUtils.formatSymbolMoney(item.price ?:0L)
            findViewById<TextView>(R.id.tv_num).text = "x${item.count}"
            findViewById<TextView>(R.id.tv_way).text = "用法用量：${item.takeWay},每次${item.dosePerTime}${item.doseUnit},${item.frequency}"
        }
    }
}
