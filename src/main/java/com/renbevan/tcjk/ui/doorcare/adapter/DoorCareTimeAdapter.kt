/*
 * Binds booking time slots whose date text holds a day part and a time part separated by a space.
 * The time part goes through TimeUtil into the top line, and the day part goes to the bottom line.
 * A value of "1" marks a full slot, which is greyed and labelled as full. Any other slot is
 * tappable only when its full date-time is not earlier than now.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetDoorCareTimeRes
import com.renbevan.tcjk.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DoorCareTimeAdapter(layoutId: Int,
                          list: MutableList<GetDoorCareTimeRes>,
                          private val onSelected:(Int)->Unit) : BaseQuickAdapter<GetDoorCareTimeRes, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: GetDoorCareTimeRes) {
        // Recycled rows may still carry the grey from an earlier item, so the colour is reset to
        // black first.
        helper.getView<TextView>(R.id.tv_top).setTextColor(mContext.resources.getColor(R.color.black))
        helper.getView<LinearLayout>(R.id.ll_container).isSelected=(item.isSelect==true)
        if(item.isSelect==true){
            helper.getView<ImageView>(R.id.iv_hook).visibility= View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.iv_hook).visibility= View.GONE
        }
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        // date must be non-null and contain a space, or this line throws. Only the segment after
        // the first space is parsed, for example "09:30".
        val date: Date = formatter.parse(item.date!!.split(" ")[1]?:"")
        helper.getView<TextView>(R.id.tv_top).text = TimeUtil.timestampToDayTime(date.time)
        // The listener is cleared so that full and past slots, which set no listener below, do not
        // keep one from a reused row.
        helper.itemView.setOnClickListener(null)
        if(item.value!="1") {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(item.date)
            // Past slots are greyed out and not selectable
            if(time.compareTo(Date()) < 0){
                helper.getView<TextView>(R.id.tv_top).setTextColor(mContext.resources.getColor(R.color.gray999))
            }else{
                helper.itemView.singleClick {
                    onSelected(helper.layoutPosition)
                }
            }
            helper.getView<TextView>(R.id.tv_bottom).text = item.date!!.split(" ")[0]?:""
        }else {
            helper.getView<TextView>(R.id.tv_bottom).text = item.date!!.split(" ")[0] + "  约满"
            helper.getView<TextView>(R.id.tv_top).setTextColor(mContext.resources.getColor(R.color.gray999))
        }
    }
}
