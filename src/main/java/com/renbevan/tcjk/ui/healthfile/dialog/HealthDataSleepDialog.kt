/*
 * Shows a bottom-anchored time picker with two cyclic wheels, hours and minutes, and a confirm
 * button. Each wheel's change listener copies the label at the new index into mSelectHour or
 * mSelectMinute. Confirm dismisses the dialog and publishes those two strings as a
 * HealthDataSelectBean on the LiveDataBus key KEY_ADD_HEALTH_DATA_NOTI, for whatever observes that
 * key. The fields start at "08" and "00", matching the wheels' initial positions. The listeners
 * only fire on a change, so confirming without scrolling still sends 08:00.
 */
package com.renbevan.tcjk.ui.healthfile.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.data.HealthDataSelectBean
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.wheelview.ArrayWheelAdapter
import com.renbevan.tcjk.widget.wheelview.OnWheelChangedListener2
import com.renbevan.tcjk.widget.wheelview.WheelView2

class HealthDataSleepDialog : DialogFragment() {

    /**
     * The default must equal the hour wheel's initial label, since nothing updates this field
     * until the wheel moves.
     */
    private var mSelectHour: String = "08"
    private var mSelectMinute: String = "00"

    companion object {
        @JvmStatic
        fun newInstance(): HealthDataSleepDialog {
            return HealthDataSleepDialog().apply {
                Bundle().apply {
                    arguments = this
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_health_select_sleep, container)

    /**
     * Only styles the window as a full-width sheet of content height, pinned to the bottom; the
     * wheels are built in onViewCreated.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            val params = attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            setWindowAnimations(R.style.AnimationBottomDialog) //让Dialog从底部往上滑动
        }

        arguments?.run {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.iv_close).run {
            this?.singleClick {
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_sure).run {
            // Sends the currently held strings, for example value1 "14" and value2 "30".
            this?.singleClick {
                dismiss()
                LiveDataBus.get().with(LiveDataBus.KEY_ADD_HEALTH_DATA_NOTI)
                    .value = HealthDataSelectBean(value1 = mSelectHour, value2 = mSelectMinute)
            }
        }
        // Both wheels show three rows and wrap around, so scrolling past "23" returns to "00".
        requireView().findViewById<WheelView2>(R.id.wv_hours).setVisibleItems(3)
        requireView().findViewById<WheelView2>(R.id.wv_hours).isCyclic = true
        requireView().findViewById<WheelView2>(R.id.wv_minute).setVisibleItems(3)
        requireView().findViewById<WheelView2>(R.id.wv_minute).isCyclic = true

        val hourList = ArrayList<String>()
        val minuteList = ArrayList<String>()
        // Builds 24 zero-padded labels, "00" through "23", so each label's index equals its hour.
        for (i in 0..23) {
            if (i < 10) {
                hourList.add("0$i")
            } else {
                hourList.add("$i")
            }
        }

        // Minutes come in steps of ten: 0, 10, 20, 30, 40, 50 gives six labels, with only 0 padded
        // to "00".
        for (i in 0..50 step 10) {
            if (i < 10) {
                minuteList.add("0$i")
            } else {
                minuteList.add("$i")
            }
        }

        requireView().findViewById<WheelView2>(R.id.wv_hours)
            .adapter = ArrayWheelAdapter<String>(
            hourList.toTypedArray(),
            hourList.size
        )
        // indexOf("08") is 8, so the wheel opens on the same hour that mSelectHour holds.
        requireView().findViewById<WheelView2>(R.id.wv_hours).currentItem =
            hourList.indexOf("08")
        requireView().findViewById<WheelView2>(R.id.wv_hours)
            .addChangingListener(object : OnWheelChangedListener2 {
                override fun onChanged(wheel: WheelView2?, oldValue: Int, newValue: Int) {
                    // newValue is a position in hourList, so index 14 stores "14".
                    mSelectHour = hourList[newValue]

                }

            })

        requireView().findViewById<WheelView2>(R.id.wv_minute)
            .adapter = ArrayWheelAdapter<String>(
            minuteList.toTypedArray(),
            hourList.size
        )
        // Opens on index 0, "00", matching mSelectMinute's default.
        requireView().findViewById<WheelView2>(R.id.wv_minute).currentItem =
            minuteList.indexOf("00")
        requireView().findViewById<WheelView2>(R.id.wv_minute)
            .addChangingListener(object : OnWheelChangedListener2 {
                override fun onChanged(wheel: WheelView2?, oldValue: Int, newValue: Int) {
                    // The index maps to the ten-minute label, for example index 3 gives "30".
                    mSelectMinute = minuteList[newValue]

                }

            })


    }
}
