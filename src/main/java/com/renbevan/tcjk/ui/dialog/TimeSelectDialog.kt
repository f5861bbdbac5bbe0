/*
 * Time picker dialog built on AbstractBottomDialog whose content comes from setContentLayoutId.
 * onViewCreated fills an hour list 00–23 and a minute list 00–59 and presets the two
 * HoursWheelView wheels from hours and minute. On confirm it reads the wheels back into those
 * fields and passes them to the listener, which must already be set, then dismisses.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.HoursWheelView
import com.renbevan.tcjk.ui.medicine.TimeEntity
import java.text.DecimalFormat

class TimeSelectDialog :AbstractBottomDialog(){
    var timeEntity : TimeEntity?=null
    var mHoursList = arrayListOf<String>()
    var mSecondList = arrayListOf<String>()
    var hours:String? = ""
    var minute:String? = ""
    private var onClickListener: OnClickListener? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Fields outlive the view, so without clearing, a recreated view would append a second set
        // of entries.
        mHoursList.clear()
        mSecondList.clear()

        for (i in 0..23){
            // DecimalFormat("00") zero-pads, e.g. 7 becomes "07", so every entry is two digits.
            mHoursList.add(DecimalFormat("00").format(i))
        }

        for (i in 0..59){
            mSecondList.add(DecimalFormat("00").format(i))
        }

        requireView().findViewById<HoursWheelView>(R.id.wheelViewHours).setDefaultItem(hours)
        requireView().findViewById<HoursWheelView>(R.id.wheelViewSecond).setDefaultItem(minute)

        requireView().findViewById<HoursWheelView>(R.id.wheelViewHours).setData(mHoursList)
        requireView().findViewById<HoursWheelView>(R.id.wheelViewSecond).setData(mSecondList)

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        requireView().findViewById<TextView>(R.id.tvSure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Writes the selection back into the fields, so showing the same instance again
                // starts at the last confirmed time.
                hours = requireView().findViewById<HoursWheelView>(R.id.wheelViewHours).currentItem
                minute = requireView().findViewById<HoursWheelView>(R.id.wheelViewSecond).currentItem
                // Force-unwrapped: setOnClickListener must be called before the user confirms.
                onClickListener!!.onClick(hours!!,minute!!)
                dismiss()
            }
        })
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(hours:String,minute:String)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.dialog_time_select
    }


    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        // Skips show when this instance is already attached to a FragmentManager.
        if (!isAdded) {
            show(fragmentManager, tag)
        }
    }

}
