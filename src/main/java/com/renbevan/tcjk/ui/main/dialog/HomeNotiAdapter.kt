/*
 * Binds each daily notice into a list row, prefixing a reformatted notice time and choosing the
 * row's text and tap target by the item's type. Type 1 rows show a medication reminder tagged with
 * a role, where in-law roles are normalised against the signed-in user's sex, and open the
 * medication reminder screen. Type 2 rows show a health message and open that message's health
 * detail screen.
 */
package com.renbevan.tcjk.ui.main.dialog

import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.DailyNoticeResNew
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsageRemindActivity
import java.text.SimpleDateFormat
import java.util.Locale

class HomeNotiAdapter(layoutResId: Int, data: MutableList<DailyNoticeResNew>) : BaseQuickAdapter<DailyNoticeResNew, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DailyNoticeResNew) {
        // Reads the notice date as year-month-day time with seconds and rewrites it as month and
        // day with hours and minutes; a null or unparseable date is caught and leaves the time
        // empty.
        var time = try {
            val parse = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(item.noticeDate)
            val simpleDateFormat = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
            simpleDateFormat.format(parse!!.time)
        } catch (e: Exception) {
            ""
        }
        when {
            item.type == 1 -> {
                var role = "岳母"
                item.role.orEmpty().let {
                    // In-law roles are shown according to the current user's sex
                    if (it.contains("公公") || it.contains("婆婆") || it.contains("岳父") || it.contains("岳母")) {
                        // When sex is "1", 公公 or 岳父 becomes 岳父 and every other in-law role becomes 岳母.
                        // For any other sex, 公公 or 岳父 becomes 公公 and every other in-law role becomes 婆婆.
                        role = if (GlobalHelper.userInfo.sex == "1") {
                            if (it.contains("公公") || it.contains("岳父")) "岳父" else "岳母"
                        } else {
                            if (it.contains("公公") || it.contains("岳父")) "公公" else "婆婆"
                        }
                        helper.itemView.findViewById<TextView>(R.id.tv_homeNoti).text = "$time [$role]用药提醒-${item.content}"
                    } else {
                        // Roles that are not in-law roles go into the template as they are.
                        helper.itemView.findViewById<TextView>(R.id.tv_homeNoti).text = "$time [${item.role}]用药提醒-${item.content}"
                    }
                }
                // The click is bound on the row view, so it is set again each time a row is bound.
                helper.itemView.singleClick {
                    mContext.startActivity(Intent(mContext, MedicineUsageRemindActivity::class.java))
                }
            }
            item.type == 2 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_homeNoti).text = "$time ${item.healthMessage?.content}"
                helper.itemView.singleClick {
                    // Falls back to an empty user id and health type 1 when the health message or
                    // those fields are null.
                    MyHealthyDatailActivity.navigation(mContext, item.healthMessage?.userId ?: "", item.healthMessage?.healthType ?: 1)
                }
            }
        }
    }

}
