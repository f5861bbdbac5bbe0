/*
 * Binds one evaluation to each row, showing a star rating, a masked patient name, the evaluation
 * date and the project name. The star bar consumes every touch, so it works only as a display.
 * Failures while setting the rating or parsing the time are swallowed, so a bad record still shows
 * its other fields.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.data.healthy.response.DoorCareEvalutionsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.widget.StarBar
import java.text.SimpleDateFormat
import java.util.Locale

class DoorCareEvaluationAdapter(
    layoutResId: Int,
    data: MutableList<DoorCareEvalutionsRes.Data>
) : BaseQuickAdapter<DoorCareEvalutionsRes.Data, BaseViewHolder>(
    layoutResId, data
) {
    override fun convert(helper: BaseViewHolder, item: DoorCareEvalutionsRes.Data) {
        // Only NumberFormatException is caught here, and any other exception from setting the
        // stars propagates.
        try {
            helper.itemView.findViewById<StarBar>(R.id.starBar).apply {
                this?.setStarMark(item.evaluation)
            }
            // Returning true consumes every touch event, so the user cannot change the rating.
            helper.itemView.findViewById<StarBar>(R.id.starBar)?.setOnTouchListener { v, event -> true }  //屏蔽滑动
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        val itemView=helper.itemView
        // mask everything after the first character of the patient's name
        if ((item.patientName?.length ?: 0)>1){
            // replaceRange swaps the whole tail for a single "*", so any name longer than one
            // character becomes two characters, for example "abcd" becomes "a*".
            helper.itemView.findViewById<TextView>(R.id.tv_patientName).text= item.patientName?.replaceRange(1,item.patientName!!.length,"*")
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_patientName).text= item.patientName
        }
        try {
            // evaluationTime must match "yyyy-MM-dd HH:mm:ss". A null or malformed value throws,
            // the exception is ignored, and tv_time is not set.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .parse(item.evaluationTime)
            itemView.findViewById<TextView>(R.id.tv_time).text =
                TimeUtil.timestampToDay(date?.time!!)
        } catch (ex: Exception) {

        }
        // The project name is shown inside square brackets, and a null name prints as "null".
        itemView.findViewById<TextView>(R.id.tv_type).text = "[${item.projectName}]"
    }


}
