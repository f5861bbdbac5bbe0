/*
 * Binds the rows of an activity list, showing a cover image, title and description. The
 * constructor's status is held in mStatus and applies to every row. Status 1 shows the start date,
 * status 3 labels the button as a view action, and any other status shows the join label. The
 * button's action depends on each item's activityType: 1 opens OfferLoveActivity, and any other
 * type opens the item's activityUrl in CommonWebActivity.
 */
package com.renbevan.tcjk.ui.love.adapter

import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.provider.data.healthy.response.HuoDongRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.OfferLoveActivity
import com.renbevan.tcjk.ui.web.CommonWebActivity

import java.text.SimpleDateFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.item_huo_dong.view.*
import org.jetbrains.anko.startActivity

class HuoDongListAdapter(huodongList: ArrayList<HuoDongRes>?, status: Int?) :
    BaseQuickAdapter<HuoDongRes, BaseViewHolder>(R.layout.item_huo_dong, huodongList) {

    /**
     * Applies to all rows. A change takes effect only on rows bound after it, so rows already on
     * screen keep their old state until they are rebound.
     */
    var mStatus: Int? = status

    override fun convert(helper: BaseViewHolder?, item: HuoDongRes?) {
        // If either argument is null nothing is bound, and the recycled view keeps its previous
        // content.
        if (item != null && helper != null) {
            String.format(
                "<font color=\"#666666\">已献爱心</font><font color=\"#0BC4BE\">%s</font><font color=\"#666666\">人</font>",
                item.orderNumber
            )
            helper.itemView.apply {
                // The cover is center-cropped, and its corners are rounded by 6dp converted to
                // pixels.
                Glide.with(context).load(item.imgUrl).transform(CenterCrop(), RoundedCorners(
                    dip2px(
                        context,
                        6f
                    )
                )).into(this.huo_dong_cover)
                this.huo_dong_title.text = item.title
                this.huo_dong_introduce.text = item.description

                when (mStatus) {
                    1 -> {
                        // startTime must match "yyyy-MM-dd HH:mm:ss", or parse throws
                        // ParseException. The time part is dropped: the date is reformatted as
                        // "yyyy.MM.dd" and the start suffix is appended.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val nfSpe = SimpleDateFormat("yyyy.MM.dd")
                        nfSpe.format(sdf.parse(item.startTime)).let {
                            it + "开始"
                        }.let {
                            contribute_number.text = it
                        }
                        contribute_number.visibility = View.VISIBLE
                    }
                    else -> {
                        // GONE collapses the space, so rows without a date have no blank gap.
                        this.contribute_number.visibility = View.GONE
                    }
                }
                // Only status 3 gets the view label; every other value, including null, gets the
                // join label.
                when(mStatus){
                    3 -> {
                        btn_join.text = "查看"
                    }
                    else -> {
                        btn_join.text="立即参与"
                    }
                }

                // The listener is set again on every bind, so a recycled view always acts on the
                // item it currently shows.
                btn_join.singleClick {
                    //活动类型为1时进入献爱心页面，否则打开活动网页
                        if(item.activityType==1){
                            // OfferLoveActivity is started with no extras. Nothing from the item
                            // is passed to it.
                            context.startActivity<OfferLoveActivity>()
                        }else{
                            CommonWebActivity.startWebActivity(context, 0, "", item.activityUrl)
                    }
                }
            }
        }
    }
}
