/*
 * Presents a bottom-anchored wheel picker over dataList, showing each item through its toString
 * text, and reports the chosen text to a listener when confirm is pressed. The constructor stores
 * the context and data. onStart styles the window as a full-width bottom panel with a transparent
 * background. onViewCreated builds the wheel, keeps the current text in mSelectedStr and wires the
 * cancel and confirm buttons. The listener must be set with setOnClickListener before confirm is
 * tapped, or the choice is dropped.
 */
package com.renbevan.tcjk.ui.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.renbevan.tcjk.R
import com.renbevan.tcjk.widget.wheelview.ArrayWheelAdapter
import com.renbevan.tcjk.widget.wheelview.WheelView

class CommonStrSelectDialog<T> : DialogFragment {
    var mContext: Context
    var title: String? = ""
    private val dataList: ArrayList<T>
    private var mSelectedStr: String? = ""

    private val isCycle: Boolean
    /**
     * isCycle only permits wrapping. The wheel wraps only if the list also has more than five
     * entries, so with isCycle true, 7 items wrap but 5 do not.
     */
    constructor(mContext: Context, dataList: ArrayList<T>,title: String? = "", isCycle: Boolean = true) {
        this.mContext = mContext
        this.dataList = dataList
        this.title = title
        this.isCycle = isCycle
    }

    companion object {
        @JvmStatic
        fun <T> newInstance(
            context: Context,
            dataList: ArrayList<T>,
            title: String? =""
        ): CommonStrSelectDialog<T> {
            // Relies on isCycle defaulting to true, so lists longer than five entries wrap.
            return CommonStrSelectDialog(context, dataList, title)
        }
    }

    private var onClickListener: OnClickListener? = null
    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.popup_commen_choose, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(0x00000000))
            val metric = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(metric)
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
            it.setWindowAnimations(R.style.AnimationBottomDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).text = title?:""
        val wheelView = WheelView(mContext)
        wheelView.visibleItems = 5//items count
        if(isCycle){ //if items >5 cycle wheel
            wheelView.isCyclic = dataList.size>5
        }else{
            wheelView.isCyclic = false
        }
        // The text labels are built once so the change listener can look up the selected label by
        // index. Appending an empty string turns a null element into the text "null".
        val dateListStr: Array<String?> = arrayOfNulls<String>(dataList.size)
        for (i in dataList.indices) {
            val dateStr: String = dataList.get(i).toString() + ""
            dateListStr[i] = dateStr
        }
        val numericWheelAdapter = ArrayWheelAdapter(dateListStr,dateListStr.size)

        wheelView.adapter = numericWheelAdapter
        wheelView.currentItem = 0
        // The initial selection mirrors currentItem 0, so confirming without scrolling reports the
        // first item's text.
        mSelectedStr = dataList[0]?.toString()
        wheelView.addChangingListener { wheel, oldValue, newValue ->
            mSelectedStr = dateListStr[newValue]
        }
        requireView().findViewById<LinearLayout>(R.id.vie_temp).addView(wheelView)

        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Passes the text of the last position the wheel changed to. This is null only when
            // the first element is null and the wheel was never moved.
            onClickListener?.onItemSelected(mSelectedStr)
            dismiss()
        }
    }
    interface OnClickListener {
        /**
         * 点击【确定】的回调
         * @param value 选中的value
         */
        fun onItemSelected(value: String?)
    }
}
