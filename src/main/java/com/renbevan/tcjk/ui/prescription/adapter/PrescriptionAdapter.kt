/*
 * Renders one prescription card per PrscriptionDetailRes, with status labels picked from the
 * numeric status, and diagnosis and medicine lines built by joining lists behind a colored prefix.
 * It also shows the doctor name, date and avatar. Tapping the card opens
 * PrescriptionDetailActivity with the pid. Taps on the buy button are registered as a child click,
 * so the hosting screen's item-child-click listener handles them.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionDetailActivity
import de.hdodenhof.circleimageview.CircleImageView

class PrescriptionAdapter(
    layoutResId: Int,
    data: List<PrscriptionDetailRes>
) :
    BaseQuickAdapter<PrscriptionDetailRes, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PrscriptionDetailRes) {
        // A null pid is passed as an empty string, so navigation always receives a non-null id.
        helper.itemView.singleClick {
            PrescriptionDetailActivity.navigation(mContext,item.pid ?:"")
        }
        helper.itemView.run {
            // Only statuses 0, 1 and 3 set the two labels. Any other value, or a null status,
            // leaves whatever text the row already held.
            item.status?.run {
                if(this == 0){
                    findViewById<TextView>(R.id.tv_status).text = "未购买"
                    findViewById<TextView>(R.id.tv_toBuy).text = "去购买"
                }else if(this == 1){
                    findViewById<TextView>(R.id.tv_status).text = "已失效"
                    findViewById<TextView>(R.id.tv_toBuy).text = "申请续方"
                }else if(this == 3){
                    findViewById<TextView>(R.id.tv_status).text = "已购买"
                    findViewById<TextView>(R.id.tv_toBuy).text = "再次购买"
                }

            }

            // Tag names are joined with commas and the trailing comma is dropped, so tags A and B
            // give "A,B". An empty or null list yields an empty string.
            val builder = StringBuilder()
            item.diagnosisTags?.forEach {
                builder.append(it?.chineseName+",")
            }
            val diagnosisString = builder.toString().removeSuffix(",")
            val string1: String = "临床诊断：$diagnosisString"
            val string = SpannableString("临床诊断：$diagnosisString")
            val color: Int = Color.parseColor("#333333")
            // The span end is the full length minus the joined part, which is just the label
            // prefix. Only the prefix is painted #333333, and the joined names keep the TextView's
            // own color.
            string.setSpan(ForegroundColorSpan(color), 0, string1.length - diagnosisString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_checkResult)?.text = string

            val builder1 = StringBuilder()
            item.medicines?.forEach {
                builder1.append(it?.name+"/")
            }
            // The same join-and-trim as the diagnosis line, but with "/" as the separator, so
            // medicines X and Y give "X/Y".
            val medicinesString = builder1.toString().removeSuffix("/")
            val string2: String = "建议用药：$medicinesString"
            val string3 = SpannableString("建议用药：$medicinesString")
            val color1 = Color.parseColor("#333333")
            string3.setSpan(ForegroundColorSpan(color1), 0, string2.length - medicinesString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            findViewById<TextView>(R.id.tv_medicines)?.text = string3


            findViewById<TextView>(R.id.tv_doctorName).text = item.order?.name
            findViewById<TextView>(R.id.tv_Date).text = item.createTime

            Glide.with(this).load(item.order?.headImage)
                .placeholder(R.mipmap.ic_male)
                .into(findViewById<CircleImageView>(R.id.iv_head))
        }

        helper.addOnClickListener(R.id.tv_toBuy)

    }


}
