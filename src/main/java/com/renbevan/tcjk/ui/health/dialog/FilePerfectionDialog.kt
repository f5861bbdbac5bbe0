/*
 * Shows a full-width, full-height dialog that reports which parts of a health profile are filled
 * in and lets the user open each one. onCreateView inflates the layout, then onViewCreated binds
 * the title, status icons and row taps and wires the confirm button to dismiss. onStart then sizes
 * and positions the window. Status comes only from the FileData given at construction, and every
 * row tap is handed to the ItemClickListener, so the caller decides what each tap opens.
 */
package com.renbevan.tcjk.ui.health.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.data.FileData
import com.trello.rxlifecycle2.components.support.RxDialogFragment

/**
 * Dialog listing nine profile items, each marked complete or needing attention from the Boolean
 * flags in data; tapping a row forwards to the matching listener callback. A dialog the system
 * re-creates comes back through the default constructor with every item needing attention and
 * rows that do nothing.
 */
class FilePerfectionDialog(val title: String = "",
                           val data: FileData = FileData(false, false, false, false, false, false, false, false, false, false, false),
                           val onItemClickListener: ItemClickListener = object : ItemClickListener {}) : RxDialogFragment() {
    /**
     * dialog高度占屏幕的百分比，无特殊需要，不用设置
     */
    private var heightPrecent = -1f
    // Passing container as the root lets inflate attach and return that root. This follows the
    // usual dialog fragment pattern where container is null, so the inflated layout itself is
    // returned.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_file_perfection, container)
    }

    // Window settings are applied here rather than in onCreateView because the dialog's window
    // exists and is shown by this point.
    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val attributes = window.attributes
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                // With heightPrecent at its default of -1 the window fills the height. A positive
                // fraction such as 0.6 on a 2000-pixel display gives a height of 1200.
                if (heightPrecent > 0) {
                    attributes.height = getScreenHeight(window.context)
                } else {
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                }
                // Back presses and outside touches no longer close the dialog, so the tvSure
                // button's dismiss is the normal way out.
                isCancelable = false
                attributes.gravity = Gravity.CENTER
                // Assigning the params back to the window is what makes the new size and gravity
                // take effect.
                dialog?.window?.attributes = attributes
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view is non-null here because onCreateView has already returned it, which the view!!
        // calls in initView rely on.
        initView()
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
        }
    }

    // Binds the title, one status icon per profile item, and one tap handler per row, all read
    // from data, title and onItemClickListener.
    private fun initView() {
        view!!.findViewById<TextView>(R.id.tvDes).let {
            it.text = title
        }
        view!!.findViewById<ImageView>(R.id.iv_sex).let {
            setValue(it, data.sex)
        }
        view!!.findViewById<ImageView>(R.id.iv_birthday).let {
            setValue(it, data.birthday)
        }
        view!!.findViewById<ImageView>(R.id.iv_height).let {
            setValue(it, data.height)
        }
        view!!.findViewById<ImageView>(R.id.iv_weight).let {
            setValue(it, data.weight)
        }
        view!!.findViewById<ImageView>(R.id.iv_weight_value).let {
            setValue(it, data.weightValue)
        }
        view!!.findViewById<ImageView>(R.id.iv_blood_sugar).let {
            setValue(it, data.bloodSugar)
        }
        view!!.findViewById<ImageView>(R.id.iv_blood_pressure).let {
            setValue(it, data.bloodPressure)
        }
        // Hiding this row with GONE also removes it from the layout, so the rows below move up.
        view!!.findViewById<LinearLayout>(R.id.ll_menstrual_period).let {
            it.visibility = if (data.showMenstrualPeriod) View.VISIBLE else View.GONE
        }
        view!!.findViewById<ImageView>(R.id.iv_menstrual_period).let {
            setValue(it, data.menstrualPeriod)
        }
        // When the menstrual row is hidden, the case history row's label is set to the text
        // numbered 8.
        if (!data.showMenstrualPeriod) {
            view!!.findViewById<TextView>(R.id.tv_case_history).let {
                it.text = "8.病历"
            }
        }
        view!!.findViewById<ImageView>(R.id.iv_case_history).let {
            setValue(it, data.caseHistory)
        }

        // Each row's tap goes through singleClick and calls exactly one listener method.
        view!!.findViewById<LinearLayout>(R.id.ll_sex).let {
            it.singleClick {
                onItemClickListener.sexClick()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_birthday).let {
            it.singleClick {
                onItemClickListener.birthdayClick()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_height).let {
            it.singleClick {
                onItemClickListener.heightClick()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_weight).let {
            it.singleClick {
                onItemClickListener.weightClick()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_weight_value).let {
            it.singleClick {
                onItemClickListener.weightValueClick()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_blood_sugar).let {
            it.singleClick {
                onItemClickListener.bloodSugarClick()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_blood_pressure).let {
            it.singleClick {
                onItemClickListener.bloodPressureClick()
            }
        }
        // This handler is registered even when the row is hidden. A GONE row receives no taps, so
        // the callback cannot fire then.
        view!!.findViewById<LinearLayout>(R.id.ll_menstrual_period).let {
            it.singleClick {
                onItemClickListener.menstruationClick()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_case_history).let {
            it.singleClick {
                onItemClickListener.caseHistoryClick()
            }
        }
    }

    // A true flag shows ic_complete and a false flag shows ic_notice; these are the only two
    // states an item can show.
    private fun setValue(view: ImageView, value: Boolean) {
        if (value) {
            view.setImageResource(R.drawable.ic_complete)
        } else {
            view.setImageResource(R.drawable.ic_notice)
        }
    }

    // Returns the display height scaled by heightPrecent and truncated toward zero. For example,
    // 1920 × 0.75 gives 1440. onStart only calls this when heightPrecent is positive.
    private fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        return (display.height * heightPrecent).toInt()
    }

    // Showing an instance that is already added is skipped, so repeated calls do not add the same
    // fragment twice.
    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        if (!isAdded) {
            show(fragmentManager, tag)
        }
    }

    // Every method has an empty default body, so a caller overrides only the rows it handles, and
    // taps on the other rows do nothing.
    interface ItemClickListener {
        fun sexClick() {}
        fun birthdayClick() {}
        fun heightClick() {}
        fun weightClick() {}
        fun weightValueClick() {}
        fun bloodSugarClick() {}
        fun bloodPressureClick() {}
        fun menstruationClick() {}
        fun caseHistoryClick() {}
    }
}
