/*
 * Binds RecommodCircleRes items into the newer recommended-circle card. Each bind sets a left
 * margin that depends on the position and chooses a Glide cover by circle type. It also formats
 * the member count as "圈友" and shows a title tag for type 3 circles. A tap on the card records a
 * ZGEvent with the circle id and name, then opens CircleSummaryActivity. The join button opens the
 * same screen without recording the event.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.customizeview.FilletButton
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.RecommodCircleRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import org.json.JSONObject
import java.text.DecimalFormat

class RecommendCirclesAdapterNew(datas: List<RecommodCircleRes>): BaseQuickAdapter<RecommodCircleRes, BaseViewHolder>(R.layout.layout_item_recommend_circles_new,datas) {
    override fun convert(helper: BaseViewHolder, item: RecommodCircleRes) {

        helper.itemView.run {
            val context = context
            //第一项的左边距比其余项大
            if (helper.layoutPosition == 0) {
                // New params are built on every bind, so a recycled card that moves away from
                // position 0 drops back to the 10dp margin.
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(context.resources.getDp2Px(R.dimen.dp_12),0,0,0)
                layoutParams = params
            } else {
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(context.resources.getDp2Px(R.dimen.dp_10),0,0,0)
                layoutParams = params
            }
            // The Glide request is bound to this item view, so the load is tied to the view it
            // fills.
            var glide = Glide.with(this)
            // Type 1 loads backImgUrl and falls back to the common background. Type 3 loads
            // backImgUrl and falls back to the expert background. Type 2, any other value and null
            // always show the bundled common background.
            when(item.type) {
                1 -> {
                    glide.load(item.backImgUrl).error(R.mipmap.bg_commen_circle).into(findViewById<ImageView>(R.id.iv_head))

                }

                2 -> {
                    // backImgUrl is ignored for this type; the error image matches the loaded
                    // resource.
                    glide.load(R.mipmap.bg_commen_circle).error(R.mipmap.bg_commen_circle).into(findViewById<ImageView>(R.id.iv_head))
                }
                //专家圈子
                3 -> {
                    glide.load(item.backImgUrl).error(R.mipmap.bg_expert_circle).into(findViewById<ImageView>(R.id.iv_head))
                }
                else -> {
                    glide.load(R.mipmap.bg_commen_circle).error(R.mipmap.bg_commen_circle).into(findViewById<ImageView>(R.id.iv_head))
                }
            }

            findViewById<TextView>(R.id.tv_name).apply {
                text = item.groupName
            }
            // 500 gives "500 圈友". 25000 becomes 2.5 with one decimal at most, giving "2.5万 圈友".
            if (item.peopleNum < 10000) {
                findViewById<TextView>(R.id.tv_desc).apply { text = "${item.peopleNum} 圈友"}
            } else {
                findViewById<TextView>(R.id.tv_desc).apply { text = "${DecimalFormat("0.#").format(item.peopleNum.toDouble()/10000)}万 圈友"}
            }

            findViewById<FilletButton>(R.id.btn_join).apply {
                // This button path opens the circle without recording the tracking event.
                singleClick {
                    CircleSummaryActivity.show(context as Activity,item.groupIdIm)
                }

            }
            // Only type 3 shows the title tag; the else branch hides it again on recycled cards.
            if (item.type?.equals(3) == true) {
                findViewById<AppCompatTextView>(R.id.tv_doctorTitle).apply {
                    visibility = View.VISIBLE
                    // A null or empty profession falls back to the fixed "专家" label.
                    text = if (item.profession.isNullOrEmpty()) {
                        "专家"
                    } else {
                        item.profession
                    }
                }

            } else {
                findViewById<AppCompatTextView>(R.id.tv_doctorTitle).visibility = View.GONE
            }

            // The click event is recorded before navigation. It carries the circle id and name
            // under the ZGEvent keys, and the same Activity context is used as for the screen
            // launch.
            singleClick {
                val jsonObject = JSONObject()
                jsonObject.put(ZGEvent.home_circle_recommend_id, item.groupIdIm)
                jsonObject.put(ZGEvent.home_circle_recommend_name, item.groupName)
                ZGEvent.track(
                    context,
                    ZGEvent.home_circle_recommend_click_event,
                    jsonObject
                )
                CircleSummaryActivity.show(context as Activity,item.groupIdIm)

            }

        }

    }
}
