/*
 * Binds one menu entry per grid cell and handles taps on it. The cell is sized to a fifth of the
 * screen width, less two 8dp margins, and filled with icon and title. It then shows a looping
 * animation, a text tip or nothing. A tap first tracks an event named with the item title. If
 * path_Android names the health file activity, it opens the health file screen for the logged-in
 * user. Otherwise it starts path_Android as an activity, passing the item content as the url.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.util.BirthdayUtil
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.layout_second_menu_page_item.view.*
import java.text.SimpleDateFormat

class SecondMenuPageAdapter(datas: List<MainItemRes>) :
    BaseQuickAdapter<MainItemRes, BaseViewHolder>(R.layout.layout_second_menu_page_item, datas) {

    override fun convert(helper: BaseViewHolder, item: MainItemRes?) {
        val context = helper.itemView.context
        // A null item binds nothing, leaving the recycled view unchanged.
        if (item == null) return
        helper.itemView.apply {
            val screenW = CommonExt.getScreenWidth(context)
            // Example: a 1080px screen with dp_8 at 24px gives (1080 - 48) / 5 = 206px per cell,
            // even though the grid has four columns.
            val mItemWidth: Int = (screenW - CommonExt.getDp2Px(this.resources,R.dimen.dp_8) * 2) / 5
            val cardViewLayout = helper.itemView
            val cardViewLayoutParams = cardViewLayout.layoutParams
            cardViewLayoutParams.width = mItemWidth
            cardViewLayout.layoutParams = cardViewLayoutParams
            iv_icon.loadImageUrl(item.icon, R.mipmap.icon_head)
            tv_title.text = item.title
            // A null or empty tip hides both the text badge and the animation.
            if (item.tips.isNullOrEmpty()) {
                tv_tips.visibility = View.GONE
                animation_view.visibility = View.GONE
            } else {
                // Only the exact hot-tag text plays the looping animation asset. Any other tip is
                // shown as plain text instead.
                if ("热门" == item.tips) {
                    animation_view.visibility = View.VISIBLE
                    tv_tips.visibility = View.GONE
                    animation_view?.setAnimation("desgin/home_hot.json")
                    animation_view?.visibility = View.VISIBLE
                    animation_view.loop(true)
                    animation_view.playAnimation()
                } else {
                    animation_view.visibility = View.GONE
                    tv_tips.visibility = View.VISIBLE
                    tv_tips.text = item.tips
                }
            }
            singleClick {
                ZGEvent.track(
                    context,
                    ZGEvent.home_item_click_event + item.title
                )
                //健康档案直接进入档案
                if (item.path_Android == "com.renbevan.tcjk.ui.health.activity.HealthFileActivity") {
                    // A null user info makes the tap do nothing beyond the tracking event.
                    var userInfoData = GlobalHelper.getUserInfo()
                    if (userInfoData != null) {
                        // An empty birthday and any failure inside the try both end in the same
                        // toast saying the profile is incomplete.
                        if (!userInfoData.birthday.isNullOrEmpty()) {
                            try {
                                val healthFileData = HealthFileTempReq()
                                healthFileData.crruentSelectUserId = userInfoData.userId.toString()
                                // The birthday is parsed as yyyy-MM-dd. A malformed value throws,
                                // which lands in the catch below.
                                healthFileData.crruentSelectAge = BirthdayUtil.getAgeByBirth(
                                    SimpleDateFormat("yyyy-MM-dd").parse(
                                        userInfoData.birthday ?: "1993-09-28"
                                    )
                                ).toString()

                                healthFileData.crruentIsRemind = false
                                healthFileData.crruentSelectBirthday = userInfoData.birthday
                                // The context is cast to MainActivity inside the try, so a context
                                // of any other type is also caught and shows the toast.
                                HealthFileMainActivity.navigation(context as MainActivity, healthFileData)
                            } catch (ea: Exception) {
                                ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料")
                            }
                        } else {
                            ToastUtils.show("该用户未完善资料，请提醒他下载APP完善资料")
                        }
                    }
                } else {
                    // All values are strings, so the flags are passed as "true" and "false" text
                    // rather than booleans.
                    val map = HashMap<String, String?>()
                    map["url"] = item.content
                    map["title"] = item.title
                    map["open_url"] = "true"
                    map["show_title"] = "false"
                    GlobalHelper.startActivity(
                        context, item.path_Android, map
                    )
                }
            }
        }
    }

}
