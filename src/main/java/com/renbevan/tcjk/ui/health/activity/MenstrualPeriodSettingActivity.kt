/*
 * Shows and edits one user's menstrual length and cycle length in days, and hands the chosen
 * values back to the screen that launched it. The caller starts it for a result with a user id.
 * onCreate loads that user's stored record into two labels, and each row opens a day picker that
 * rewrites its label. postResult reads the numbers back out of the label text and sets the
 * activity result. It runs from both the back key and the back icon.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbevan.basemodule.basedata.UserMonthPeriodHelper
import com.renbevan.customizeview.dialog.DayPickerDialog
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.presenter.HealthMonthPeriodPresenter

class MenstrualPeriodSettingActivity: BaseMvpActivity<HealthMonthPeriodPresenter>() {

    /**
     * Cycle and menstrual lengths used to preselect the pickers; replaced by the stored record
     * when one exists.
     */
    private var defaultPeriod = 28
    private var defaultMenstrual = 7

    companion object {
        private const val KEY_USER_ID = "user_id"

        const val PERIOD = "period"
        const val MENSTRUAL = "menstrual"
        const val REQUEST_CODE = 1024

        /**
         * The caller's onActivityResult can match REQUEST_CODE 1024 and read the PERIOD and
         * MENSTRUAL int extras.
         */
        fun newInstance(activity: Activity, userId: Long) {
            val intent = Intent(activity, MenstrualPeriodSettingActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The result is set before super handles the key, so it is in place when the
                // activity closes.
                postResult()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val tvTitle = findViewById<TextView>(R.id.header_title)
        tvTitle.text = "经期设置"

        intent?.extras?.let {
            val user_id = it.getLong(KEY_USER_ID)
            // Records are looked up by the user id's string form.
            val monthPeriod = UserMonthPeriodHelper.fetchMonthPeriod(this, user_id.toString())

            monthPeriod?.let {
                // Picker selections are never written back here, so each picker reopens at the
                // stored value, not the last one chosen.
                this.defaultMenstrual = it.menutrual
                this.defaultPeriod = it.peroid

                val itemMenstrual = findViewById<TextView>(R.id.menstrual)
                itemMenstrual.text = "${it.menutrual}天"
                val itemPeriod = findViewById<TextView>(R.id.period)
                itemPeriod.text = "${it.peroid}天"
            }
        }

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack?.singleClick {
            postResult()
            finish()
        }

        val itemMenstrual = findViewById<RelativeLayout>(R.id.set_menstrual)
        itemMenstrual.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Menstrual length is limited to 3–15 days; a null selection shows 7.
                DayPickerDialog.newInstance(3, 15, defaultMenstrual, object: DayPickerDialog.OnClickListener {
                    override fun onItemSelected(day: Int?) {
                        val itemMenstrual = findViewById<TextView>(R.id.menstrual)
                        itemMenstrual.text = "${day ?: 7}天"
                    }
                }).show(supportFragmentManager, "menstraul")
            }
        })

        val itemPeriod = findViewById<RelativeLayout>(R.id.set_period)
        itemPeriod.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Cycle length is limited to 15–56 days; a null selection shows 28.
                DayPickerDialog.newInstance(15, 56, defaultPeriod, object: DayPickerDialog.OnClickListener {
                    override fun onItemSelected(day: Int?) {
                        val itemPeriod = findViewById<TextView>(R.id.period)
                        itemPeriod.text = "${day?: 28}天"
                    }
                }).show(supportFragmentManager, "period")
            }
        })
    }

    private fun postResult() {
        val tvPeriod = findViewById<TextView>(R.id.period)
        val period = tvPeriod.text.toString()
        // Drops the trailing "天" suffix, so "28天" becomes "28" and then 28; toInt throws if the
        // label is not digits plus one character.
        val periodInt = tvPeriod.text.subSequence(0, period.length - 1).toString().toInt()
        val tvMenstrual = findViewById<TextView>(R.id.menstrual)
        val menstrual = tvMenstrual.text.subSequence(0, tvMenstrual.text.toString().length - 1).toString().toInt()

        val intent = Intent()
        // Requires the launch extras; !! throws if the activity was started without them.
        val user_id = this.intent.extras!!.getLong(KEY_USER_ID)
        val monthPeriod = UserMonthPeriodHelper.fetchMonthPeriod(this, user_id.toString())

        monthPeriod?.let {
            // If a stored record matches both values, no extras are added, e.g. stored 28/7 and
            // labels "28天"/"7天".
            if (periodInt != monthPeriod.peroid || menstrual != monthPeriod.menutrual) {
                // 设置过并且和之前设置的值不一样
                intent.putExtra(PERIOD, periodInt)
                intent.putExtra(MENSTRUAL, menstrual)
            }
        } ?: run {
            // 没有设置过
            intent.putExtra(PERIOD, periodInt)
            intent.putExtra(MENSTRUAL, menstrual)
        }
        // RESULT_OK is set even when nothing changed, so callers tell a change apart by whether
        // the extras are present.
        setResult(Activity.RESULT_OK, intent)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_menstrual_period_setting
    }
}
