/*
 * Reacts to clicks on child views of a medicine list item. For the delete icon it opens a reason
 * dialog named after that medicine. It passes the item, a one-element list holding its
 * medicationId and the position to the reason listener that does the removal.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbevan.provider.data.healthy.response.TakeMedicineRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.RemoveDrugReasonDialog

//删除点击事件监听
class RemainEatMedicineItemChildClickListener(val activity : RemainEatMedicineActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Returning on an empty list avoids indexing into it; a non-empty list still needs
        // position to be in range.
        if (activity.medicineList.size == 0) return
        val item = activity.medicineList[position]
        val list = arrayListOf<String>()
        list.add(item.medicationId)
        // A null view throws here rather than being ignored.
        when (view!!.id) {
            R.id.iv_delete_drug -> {
                val dialog = RemoveDrugReasonDialog(item.medicationName)
                dialog.setOnClickListener(
                    RemainEatMedicineRemoveReasonListener(
                        this,
                        item,
                        list,
                        position
                    )
                )
                dialog.show(activity.supportFragmentManager, "permissonHint")
            }
        }
    }


}
