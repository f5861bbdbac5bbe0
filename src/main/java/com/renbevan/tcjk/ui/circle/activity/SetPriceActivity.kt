/*
 * Lets the user enter a price and a note, then either returns them to the caller or submits them
 * through the presenter. A caller starts the page with show, which packs the mode, group id and
 * old values into the intent. onCreate reads them back, and initViews wires the views. In mode 1
 * the checked price and note go back as the activity result under KEY_PRICE and KEY_NOTE. In modes
 * 2 and 3 a confirmation dialog sends a GroupTypeChangeReq, and the groupTypeChange view callback
 * closes the page.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.GroupTypeChangeReq
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_set_price.*
import java.util.Locale

/**
 * 设定价格的页面
 *
 */
@InitPresenter(values = [CircleDetailPresenter::class])
class SetPriceActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {

    /**
     * KEY_PRICE and KEY_NOTE are public because the caller reads the result with them; the other
     * keys only carry values from show to onCreate.
     */
    companion object {
        const val KEY_PRICE = "KEY_PRICE"
        const val KEY_NOTE = "KEY_NOTE"
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_GROUP_IM_ID = "KEY_GROUP_IM_ID"
        private const val KEY_OLD_PRICE_STRING = "KEY_OLD_PRICE_STRING"
        private const val KEY_OLD_NOTE_STRING = "KEY_OLD_NOTE_STRING"

        /**
         * Starts the page for a result under requestCode; type defaults to 1, so a caller that
         * only wants a value back needs to pass nothing else.
         */
        fun show(
            activity: Activity,
            requestCode: Int,
            type: Int = 1,
            groupImId: String? = null,
            oldPriceString: String? = null,
            oldNoteString: String? = null
        ) {
            val intent = Intent(activity, SetPriceActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_GROUP_IM_ID, groupImId)
            intent.putExtra(KEY_OLD_PRICE_STRING, oldPriceString)
            intent.putExtra(KEY_OLD_NOTE_STRING, oldNoteString)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var oldPriceString: String? = null
    private var oldNoteString: String? = null

    /**
     * 页面类型
     */
    private var type = 1

    private var groupImId: String? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_set_price
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to 1, the same default that show uses.
        type = intent.getIntExtra(KEY_TYPE, 1)
        groupImId = intent.getStringExtra(KEY_GROUP_IM_ID)
        oldPriceString = intent.getStringExtra(KEY_OLD_PRICE_STRING)
        oldNoteString = intent.getStringExtra(KEY_OLD_NOTE_STRING)
        initViews()
    }

    /**
     * Called back after the presenter's request; the page closes without calling setResult, so in
     * modes 2 and 3 the caller receives no price or note data.
     */
    override fun groupTypeChange() {
        finish()
    }

    private fun initViews() {
        btn_complete.singleClick {
            try {
                var price = price_edit.text.toString().toDouble()
                // The range is negated as a whole, so a NaN parse, which fails every comparison,
                // is also refused. The check sees the unrounded value, so 0.999 is refused while
                // 9999.004 passes and later becomes 9999.0.
                if (!(price >= 1 && price <= 9999)) {
                    ToastUtils.show("请输入正确的价格")
                    return@singleClick
                }
                price = String.format(Locale.US, "%.2f", price).toDouble()
                val note = note_edit.text.toString()
                // Any type other than 1, 2 or 3 does nothing once the price has passed the check.
                if (type == 1) {
                    val intent = Intent()
                    intent.putExtra(KEY_PRICE, price)
                    intent.putExtra(KEY_NOTE, note)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else if (type == 2) {
                    // Mode 2 sends nothing until the user confirms in the dialog; cancelling
                    // leaves the page open with its input.
                    CommonStringDialog.newInstance(
                        "请注意，提交后无法修改，确认要提交吗？",
                        object : CommonStringDialog.OnClickListener {
                            override fun onConfirmClickListener() {
                                // The price is sent in cents, e.g. 12.35 becomes 1235. The value is
                                // rounded to the nearest cent, so a double such as 1234.9999 becomes
                                // 1235.
                                mPresenter.groupTypeChange(
                                    GroupTypeChangeReq(
                                        groupImId,
                                        Math.round(price * 100),
                                        note,
                                        2,
                                        null
                                    )
                                )
                            }

                            override fun onCancelClickListener() {

                            }

                        },
                        "确认更改类型",
                        "确认更改",
                        "取消更改"
                    ).show(supportFragmentManager, "CommonStringDialog")
                } else if (type == 3) {
                    // Mode 3 works like mode 2 but sends type 3 and shows the dialog under a
                    // different fragment tag.
                    CommonStringDialog.newInstance(
                        "费用更改提交后无法撤回，审核通过后方可执行",
                        object : CommonStringDialog.OnClickListener {
                            override fun onConfirmClickListener() {
                                mPresenter.groupTypeChange(
                                    GroupTypeChangeReq(
                                        groupImId,
                                        Math.round(price * 100),
                                        note,
                                        3,
                                        null
                                    )
                                )
                            }

                            override fun onCancelClickListener() {

                            }
                        },
                        "确认更改费用",
                        "确认更改",
                        "取消更改"
                    )
                        .show(supportFragmentManager, "PriceModify")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.show("请输入正确的价格")
            }
        }

        price_edit.filters = arrayOf(PriceInputFilter())

        price_edit.addTextChangedListener(SimpleTextWatcher {
            // The currency mark is grey while the price is empty and turns dark once anything is
            // typed.
            if (it.isEmpty()) {
                tv_money_flag.setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.colorC9C9C9
                    )
                )
            } else {
                tv_money_flag.setTextColor(
                    AppCompatResources.getColorStateList(
                        this,
                        R.color.black333
                    )
                )
            }
            updateConfirmBtnState()
        })

        note_edit.addTextChangedListener(
            SimpleTextWatcher {
                // Shows the current note length against 200 on every change.
                title_explain.text = "付费说明 (${it.length}/200)"
                updateConfirmBtnState()
            }
        )

        // Runs after both watchers are attached, so the old values also set the mark colour, the
        // note counter and the button state.
        price_edit.setText(oldPriceString)
        note_edit.setText(oldNoteString)
    }

    /**
     * The button is enabled only when neither field is empty; whether the price is valid is
     * checked only on click.
     */
    private fun updateConfirmBtnState() {
        if (price_edit.text.toString().isNullOrEmpty() || note_edit.text.toString().isNullOrEmpty()) {
            btn_complete.isEnabled = false
            btn_complete.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.color_69
                )
            )
        } else {
            btn_complete.isEnabled = true
            btn_complete.setTextColor(
                AppCompatResources.getColorStateList(
                    this,
                    R.color.black333
                )
            )
        }
    }
}
