/*
 * Binds each RecommodCircleRes into a recommended-circle row through BaseQuickAdapter's convert.
 * The row shows an avatar, the name, a member count, and a specialist badge for type 3. Both the
 * join button and the whole row open CircleSummaryActivity for the circle's groupIdIm.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.allen.library.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.customizeview.FilletButton
import com.renbevan.provider.data.healthy.response.RecommodCircleRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import java.text.DecimalFormat

class RecommendCirclesAdapter(datas: List<RecommodCircleRes>): BaseQuickAdapter<RecommodCircleRes, BaseViewHolder>(R.layout.layout_item_recommend_circles,datas) {
    override fun convert(helper: BaseViewHolder, item: RecommodCircleRes) {
        helper.itemView.run {
            // Both click handlers cast this context to Activity, so the list must be shown inside
            // an Activity.
            val context = context
            findViewById<CircleImageView>(R.id.iv_head).apply {
                loadAliCirclePortrait(item.groupUrl)
            }
            findViewById<TextView>(R.id.tv_name).apply {
                text = item.groupName
            }
            // Counts under 10000 are shown as is, so 9999 gives "成员9999人". Larger counts are
            // divided by 10000 and keep at most one decimal: 12345 becomes 1.2345, then "1.2",
            // then "成员1.2万人"; exactly 10000 gives "1万".
            if (item.peopleNum < 10000) {
                findViewById<TextView>(R.id.tv_desc).apply { text = "成员${item.peopleNum}人" }
            } else {
                findViewById<TextView>(R.id.tv_desc).apply { text = "成员${DecimalFormat("0.#").format(item.peopleNum.toDouble()/10000)}万人" }
            }

            findViewById<FilletButton>(R.id.btn_join).apply {
                singleClick {
                    CircleSummaryActivity.show(context as Activity,item.groupIdIm)
                }

            }
            // type is nullable, and only the value 3 shows the badge. The else branch resets the
            // view for recycled rows.
            if (item.type?.equals(3) == true) {
                findViewById<AppCompatTextView>(R.id.tv_specialist).visibility = View.VISIBLE
            } else {
                findViewById<AppCompatTextView>(R.id.tv_specialist).visibility = View.GONE
            }

            // The whole row leads to the same screen as the join button.
            singleClick {
                CircleSummaryActivity.show(context as Activity,item.groupIdIm)

            }

        }

    }
}
