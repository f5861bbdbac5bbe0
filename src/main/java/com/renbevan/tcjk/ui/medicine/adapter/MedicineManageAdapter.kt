/*
 * Binds each family-medicine entry into a list row. Tapping the row opens its detail screen. The
 * delete icon asks for confirmation before removing the entry. The row also shows the picture,
 * name, indication, expiry state and quantity. On confirm, the host's onDelete callback runs
 * first; then the item is removed from the local list, the whole list is redrawn, and true is
 * posted on the delete-medicine bus key for any observers.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.FamilyMedicineListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.medicine.activity.MedicineDetailsActivity
import com.renbevan.tcjk.ui.medicine.activity.MedicineManageActivity
import com.renbevan.tcjk.util.LiveDataBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onDelete receives the row's layout position as it was before the item is removed from this
 * adapter's list.
 */
class MedicineManageAdapter(
    layoutResId:Int,
    data:MutableList<FamilyMedicineListRes>,
    val onDelete:((position:Int)->(Unit)),
) : BaseQuickAdapter<FamilyMedicineListRes, BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: FamilyMedicineListRes) {
        helper.itemView.singleClick {
            // This requires the adapter's context to be a MedicineManageActivity and the item id
            // to be non-null; otherwise the cast or the !! throws on tap.
            MedicineDetailsActivity.show(mContext as MedicineManageActivity,item.id!!)
        }
        helper.itemView.findViewById<ImageView>(R.id.iv_delete).singleClick {
            CommonStringDialog.newInstance("请确认是否删除该药品信息",object :CommonStringDialog.OnClickListener{
                override fun onConfirmClickListener() {
                    // The position is read before the removal, so the callback still sees the
                    // index of the tapped row.
                    onDelete(helper.layoutPosition)
                    // The item is removed by object equality rather than by index, so this does
                    // not depend on the position passed to onDelete.
                    mData.remove(item)
                    // A full refresh rebinds every visible row instead of animating a single
                    // removal.
                    this@MedicineManageAdapter.notifyDataSetChanged()
                    LiveDataBus.get().with(LiveDataBus.KEY_DELETE_MEDICINE).value = true
                }

                override fun onCancelClickListener() {

                }
            }).show((mContext as FragmentActivity).supportFragmentManager, "")
        }
        // The placeholder is reset first so that a recycled row does not briefly show the previous
        // entry's picture while Glide loads.
        helper.itemView.findViewById<ImageView>(R.id.iv_pic).setImageResource(R.mipmap.ic_placeholder)
        Glide.with(mContext)
            .load(item.frontImg)
            .placeholder(R.mipmap.ic_placeholder)
            .error(R.drawable.picture_error_small)
            .into(helper.itemView.findViewById<ImageView>(R.id.iv_pic))
        helper.itemView.findViewById<TextView>(R.id.tv_saleName).text = item.medicineName
        helper.itemView.findViewById<TextView>(R.id.tv_intro).text = item.indication
        // Genre "2" always blanks the intro, whatever the indication is; otherwise an empty
        // indication is shown as "--".
        if(item.genre=="2"){
            helper.itemView.findViewById<TextView>(R.id.tv_intro).text = ""
        }else if (item.indication.toString() ==""){
            helper.itemView.findViewById<TextView>(R.id.tv_intro).text = "--"
        }
        // An unparsable or null expiration date is swallowed, leaving the expiry text empty.
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val parse = simpleDateFormat.parse(item.expirationDate)
            val nowDate = Date()
            // The comparison includes the time of day, so an expiry moment earlier today already
            // counts as expired.
            if (parse.before(nowDate)) {
                helper.itemView.findViewById<TextView>(R.id.tv_expirationDate).text = "已过期"
                helper.itemView.findViewById<TextView>(R.id.tv_expirationDate).setTextColor(mContext.resources.getColor(R.color.text_red))
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_expirationDate).text = "有效期至 ${TimeUtil.timestampToDay(parse.time)}"
                // The colour is set in both branches because rows are recycled, and a red colour
                // from an expired entry would otherwise carry over.
                helper.itemView.findViewById<TextView>(R.id.tv_expirationDate).setTextColor(mContext.resources.getColor(R.color.gray999))
            }
        }catch (e:Exception){
            helper.itemView.findViewById<TextView>(R.id.tv_expirationDate).text = ""
            helper.itemView.findViewById<TextView>(R.id.tv_expirationDate).setTextColor(mContext.resources.getColor(R.color.gray999))
        }

        // The number and unit are joined with no separator, so a quantity of 2 with unit "box"
        // shows as "数量：2box".
        helper.itemView.findViewById<TextView>(R.id.tv_count).text = "数量："+item.medicineNum.toString()+item.unit.toString()
    }


}
