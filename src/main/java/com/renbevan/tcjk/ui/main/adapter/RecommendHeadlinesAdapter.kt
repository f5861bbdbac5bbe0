/*
 * Binds each recommended content item into a headline row showing its title, author avatar and
 * name, first cover image, video badge, read count and a row of topic tags built at bind time.
 * Content ids stored locally through HomeContentHelper mark items as already read, and read items
 * get grey title and tag colours. Tapping a row raises its read count in memory, sends a tracking
 * event, stores the id, opens the detail screen, flags the main recommend list for refresh and
 * rebinds every row so the grey state shows at once.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.basedata.HomeContentEntity
import com.renbevan.basemodule.basedata.HomeContentHelper
import com.renbevan.basemodule.utils.AliossUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.RecommodContentRes
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.util.StringUtils

import kotlinx.android.synthetic.main.layout_item_recommend_headlines.view.*

import org.json.JSONObject

class RecommendHeadlinesAdapter(context: Context, datas: MutableList<RecommodContentRes>) : BaseQuickAdapter<RecommodContentRes, BaseViewHolder>(R.layout.layout_item_recommend_headlines, datas) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: RecommodContentRes) {
        val mContextIn = helper.itemView.context
        // The stored list is read again on every bind; when it is null, both read checks below are
        // skipped and the row keeps its default colours.
        val homecontenDaolist = HomeContentHelper.getHomeContentEntitysFromDao(mContextIn)
        helper.itemView.run {
            // Reset to the unread colour first because rows are recycled; without it a grey title
            // from an earlier read item would carry over.
            tv_title.setTextColor(mContext.resources.getColor(R.color.black333))
            homecontenDaolist?.forEach {
                if (it.contentId == item.id) {
                    tv_title.setTextColor(mContext.resources.getColor(R.color.color_999999))
                }
            }

            tv_title.text = item.title
            iv_head.loadAliHeadPortrait(item.authorImgUrl)
            rl_creator.singleClick {
                // Requires the row's context to be a MainActivity and authorId to be non-null;
                // otherwise the cast or the !! throws on tap.
                FriendDetailActivity.show(mContextIn as MainActivity, item.authorId!!, 457)
            }

            tv_name.text = item.author

            //封面
            val coverimg = item.images?.run {
                // Both a null and an empty image list give "", and for images = [a, b] the cover
                // is a.
                return@run if (!isNullOrEmpty()) {
                    get(0)
                } else {
                    ""
                }
            } ?: ""
            iv_cover.loadImageUrl(AliossUtils.resizeCover(coverimg), R.mipmap.ic_default_pictrue)
            // Only type 2 shows the play badge; every other type hides it, which also clears a
            // badge left on a recycled row.
            if (item.type == 2) {
                iv_video.visibility = View.VISIBLE
            } else {
                iv_video.visibility = View.GONE
            }

            tv_read.text = "${StringUtils.getDisplayCount(item.readCount)}阅读"

            // tags
            ll_tags.removeAllViews()
            // Tags are cleared above before this loop because rows are recycled; each topic gets a
            // fresh text view with a 5dp right margin.
            item.topics.forEach {
                val tags = AppCompatTextView(mContextIn)
                tags.setTextColor(AppCompatResources.getColorStateList(mContextIn, R.color.color0BC4BE))
                tags.textSize = 11f
                // Same read check as the title, so a read item's tags also turn grey.
                homecontenDaolist?.forEach {
                    if (it.contentId == item.id) {
                        tags.setTextColor(AppCompatResources.getColorStateList(mContextIn, R.color.color_999999))
                    }
                }

                tags.text = "${it.topicName}"
                var layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, tags.dp2px(5), 0)
                tags.layoutParams = layoutParams

                ll_tags.addView(tags)
                tags.singleClick {
                    LabelResultActivity.show(mContext, it.topicName, 1)
                }
            }
        }

        // The click handler is attached on every bind and replaces the previous one, so it always
        // acts on the current item.
        helper.itemView.singleClick {
            // The count only changes in memory, so the rebind below shows the new value until
            // fresh data arrives.
            item.readCount ++
            var jsonObject = JSONObject()
            jsonObject.put(ZGEvent.home_news_id, item.id)
            jsonObject.put(ZGEvent.home_news_title, item.title)
            ZGEvent.track(mContextIn, ZGEvent.home_news_click_event, jsonObject)

            //点击详情后存入dao
            val homeContentInfo = HomeContentEntity(item.id, item.id)
            // The entity uses the content id for both of its fields and is stored before
            // navigating, so the next bind finds it.
            homeContentInfo.let {
                HomeContentHelper.updateHomeContentInfo(it,mContextIn)
            }
            ContentDetailActivity.start(mContextIn, item.id, item.type)
            GlobalHelper.needUpdataMainRecommod = true
            // Rebinds all rows, not just this one, so this row picks up its grey colours and the
            // new count.
            notifyDataSetChanged()
        }
    }
}
