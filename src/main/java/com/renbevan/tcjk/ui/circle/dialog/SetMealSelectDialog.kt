/*
 * Shows a bottom-anchored dialog with two wheels: one lists projects by month count, the other
 * lists the prices of the chosen project. The period wheel's listener rebuilds the price wheel and
 * resets the chosen price to the project's first entry, so the two selections always belong
 * together. Selection state lives in fields set up in onViewCreated, changed by the wheel
 * listeners and read by the confirm click. Callers build it with newInstance and register a
 * callback with setOnClickListener before the user confirms.
 */
package com.renbevan.tcjk.ui.circle.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.Project
import com.renbevan.provider.data.healthy.response.SetMealPrice
import com.renbevan.tcjk.R
import com.renbevan.tcjk.widget.wheelview.ArrayWheelAdapter
import com.renbevan.tcjk.widget.wheelview.OnWheelChangedListener
import com.renbevan.tcjk.widget.wheelview.WheelView
import kotlin.jvm.JvmStatic

class SetMealSelectDialog(
    var mContext: Context? = null,
    private val projects: ArrayList<Project> = arrayListOf(),
    var title: String? = ""
) :
    DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            context: Context,
            projects: ArrayList<Project>,
            title: String? = ""
        ): SetMealSelectDialog {
            return SetMealSelectDialog(context, projects, title)
        }
    }

    /**
     * Current pair reported on confirm; both stay null when the project list is empty.
     */
    private var mSelectedProject: Project? = null
    private var mSelectedPrice: SetMealPrice? = null
    /**
     * Price labels for the price wheel, rebuilt each time the project changes.
     */
    private var mPriceArray: Array<String>? = null
    private var onClickListener: OnClickListener? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_circle_set_meal, container, false)
    }

    override fun onStart() {
        // Runs once the dialog window exists, so its attributes can be changed here.
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // 透明背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            val params = window.attributes
            params.gravity = Gravity.BOTTOM // 显示在底部
            params.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度填满屏幕
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
            window.setWindowAnimations(R.style.AnimationBottomDialog) // 修改动画
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title ?: ""

        //套餐时长
        val periodWheel: WheelView = view.findViewById(R.id.periodWheel)
        periodWheel.setVisibleItems(5)
        periodWheel.isCyclic = false
        periodWheel.adapter = ArrayWheelAdapter<String>(
            Array(projects.size) { i -> "${projects[i].time}个月" },
            projects.size
        )
        periodWheel.currentItem = 0
        // The wheel starts on the first project so the selection matches what is shown. A dialog
        // the system re-created has no projects, so both wheels stay empty.
        mSelectedProject = projects.firstOrNull()
        periodWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // newValue indexes projects directly, because the labels were built in the same
                // order.
                mSelectedProject = projects[newValue]
                // Switching project drops the old price and falls back to the new project's first
                // one.
                mSelectedPrice = mSelectedProject?.prices?.get(0)
                mPriceArray =
                    Array(mSelectedProject?.prices?.size ?: 0) { i -> "${String.format("%.2f", (mSelectedProject?.prices?.get(i)?.price ?: 0L) / 100.0)}元" }
                // The price wheel is looked up again because its local variable is declared
                // further down.
                requireView().findViewById<WheelView>(R.id.priceWheel).adapter =
                    ArrayWheelAdapter<String>(mPriceArray, mPriceArray!!.size)
                requireView().findViewById<WheelView>(R.id.priceWheel).currentItem = 0
                requireView().findViewById<WheelView>(R.id.priceWheel).invalidate()
            }
        })


        //价格方案
        val priceWheel: WheelView = view.findViewById(R.id.priceWheel)
        priceWheel.setVisibleItems(5)
        priceWheel.isCyclic = false
        // Builds the first labels from the project picked above, with the same formatting as the
        // listener.
        mPriceArray =
            Array(mSelectedProject?.prices?.size ?: 0) { i -> "${String.format("%.2f", (mSelectedProject?.prices?.get(i)?.price ?: 0L) / 100.0)}元" }
        priceWheel.adapter = ArrayWheelAdapter<String>(mPriceArray, mPriceArray!!.size)
        priceWheel.currentItem = 0
        // Must follow the mSelectedProject assignment, or the first price would stay null.
        mSelectedPrice = mSelectedProject?.prices?.get(0)
        priceWheel.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                // Only the price changes here; the project stays as the period wheel last set it.
                mSelectedPrice = mSelectedProject?.prices?.get(newValue)
            }
        })

        requireView().findViewById<TextView>(R.id.tv_confirm).singleClick {
            // Passes the current pair, which may be null, before closing.
            onClickListener?.onItemSelected(mSelectedProject, mSelectedPrice)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).singleClick {
            dismiss()
        }
    }


    /**
     * Keeps one callback only; a later call replaces the earlier one.
     */
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }


    interface OnClickListener {
        fun onItemSelected(selectedProject: Project?, selectedPrice: SetMealPrice?)
    }
}
