/*
 * Opens an action sheet of delay choices and hands each picked item to a listener that reaches the
 * activity through this object.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.flyco.dialog.widget.ActionSheetDialog
import com.renbevan.tcjk.R

//延迟吃药点击事件
class RemainEatMedicineInitViewClickListener(val activity : RemainEatMedicineActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The order here fixes the positions 0, 1 and 2 that the delay listener switches on.
        val names = arrayOf("10分钟后", "一小时后", "本次不服药")
        val dialog = ActionSheetDialog(activity, names, null)
        dialog.title("选择延后吃药时间")
            .titleTextSize_SP(18f)
            .titleBgColor(ContextCompat.getColor(activity, R.color.grayEEE))
            .titleHeight(57f)
            .show()

        dialog.setOnOperItemClickL(RemainEatMedicineDelayDialogListener(this, dialog))
    }

}
