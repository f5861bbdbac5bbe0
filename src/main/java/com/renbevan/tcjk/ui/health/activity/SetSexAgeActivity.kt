/*
 * Screen where a family member's sex and birthday are chosen and submitted. newInstance starts it
 * with a member id, a sex code and an optional birthday as extras. initView uses these to prefill
 * the icons and date label. The commit button is enabled only once both a sex and a date are
 * chosen. Commit hands the member id and the assembled date to SetSexAgePresenter. When the
 * presenter calls successUpdate, an UpdataInfoEvent is posted on the default EventBus and the
 * screen closes.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.UpdataInfoEvent
import com.renbevan.tcjk.ui.health.presenter.ISetSexAgeView
import com.renbevan.tcjk.ui.health.presenter.SetSexAgePresenter
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.activity_set_sex_age.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class SetSexAgeActivity : BaseMvpActivity<SetSexAgePresenter>(), ISetSexAgeView {

    /**
     * Holds the chosen sex code: 1 (manvalue) or 2 (womenvalue). The starting value 3 means
     * nothing is chosen yet, which setCommitState treats as incomplete.
     */
    private var currentposition = 3

    /**
     * These hold the selected birthday with a 1-based month. They seed the date picker and are
     * sent on commit.
     */
    var yearInt = 0
    var monthInt = 0
    var dayInt = 0

    override fun setContentLayoutId(): Int = R.layout.activity_set_sex_age

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter gets its view and lifecycle provider before initView wires the commit
        // handler that calls it.
        mPresenter = SetSexAgePresenter(this).apply {
            mRootView = this@SetSexAgeActivity
            setLifecycleProvider(this@SetSexAgeActivity)
        }

        initView()
    }

    private fun initView() {

        header_title.text = "设置个人资料"
        tv_choice_sex_title.text = getString(R.string.what_ara_your_sex)
        tv_choice_birthday_title.text = getString(R.string.where_your_birthday)
        tv_choice_birthday.text = getString(R.string.please_choice_birthday)

        val sex = intent.getIntExtra(KEY_SEX, 0)
        // 0 is the default when the extra is absent, and in that case no icon is highlighted.
        if (sex != 0) {
            switchPosition(sex)
        }

        val birthday = intent.getStringExtra(KEY_BIRTHDAY)
        // Without a birthday the calendar keeps the current date, so the picker opens on today
        // while the label still shows the prompt.
        val calendar = Calendar.getInstance()
        birthday?.let {
            calendar.timeInMillis = TimeUtil.dateToTimestamp(it)
        }
        yearInt = calendar.get(Calendar.YEAR)
        // Calendar months are 0-based: January comes back as 0 and is stored as 1.
        monthInt = calendar.get(Calendar.MONTH) + 1
        dayInt = calendar.get(Calendar.DAY_OF_MONTH)

        birthday?.let {
            tv_choice_birthday!!.text = "${yearInt}年${monthInt}月${dayInt}日"
        }

        ll_women.setOnClickListener {
            switchPosition(womenvalue)
            setCommitState()
        }

        ll_man.setOnClickListener {
            switchPosition(manvalue)
            setCommitState()
        }

        tv_choice_birthday.setOnClickListener {
            val date = DateEntity.today()
            val minDate = DateEntity(1900, 1, 1)

            // The picker allows dates from 1900-01-01 to today and opens on the current year,
            // month and day fields.
            DatePickerDialog.newInstance(minDate, date, DateEntity(yearInt, monthInt, dayInt), "选择出生日期", object : DatePickerDialog.OnClickListener {
                override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                    // Any null part is stored as 0.
                    yearInt = year ?: 0
                    monthInt = month ?: 0
                    dayInt = day ?: 0

                    tv_choice_birthday!!.text = "${year}年${month}月${day}日"

                    setCommitState()
                }

                override fun onCancelClickListener() {

                }
            }).show(supportFragmentManager, "DateDialog")
        }

        // Sets the starting state, so a screen opened with both a sex and a birthday begins with
        // commit enabled.
        setCommitState()

        // singleClick receives 2000L as its interval. The handler returns early when the intent or
        // its extras are missing.
        btn_commit.singleClick({

            if (intent == null) return@singleClick

            if (intent.extras == null) return@singleClick

            // A missing member id falls back to an empty string.
            val memberId = intent.extras?.getString(KEY_FAMILY_MEMBER_ID, "")

            mPresenter.updatePersonInfo(EditUserProfile(memberId, StringUtils.completeDateInfo(yearInt, monthInt, dayInt), null, null, null, null, null, null))
        }, 2000L)
    }

    private fun switchPosition(nextPosition: Int) {
        // Choosing the sex that is already selected does nothing.
        if (currentposition == nextPosition) {
            return
        }
        currentposition = nextPosition
        setSexStatus(nextPosition)
    }

    private fun setSexStatus(position: Int) {
        // Both icons are reset first, so at most one is highlighted. A code other than 1 or 2
        // leaves both unselected.
        setDefaultStatus()
        when (position) {
            manvalue -> {
                image_flag_male.setImageResource(R.mipmap.ic_selected_male)
            }
            womenvalue -> {
                image_flag_female.setImageResource(R.mipmap.ic_selected_female)
            }
        }
    }

    private fun setDefaultStatus() {
        image_flag_male.setImageResource(R.mipmap.ic_unselected_male)
        image_flag_female.setImageResource(R.mipmap.ic_unselected_female)
    }

    fun setCommitState() {
        // A birthday counts as chosen once the label no longer equals the prompt string.
        btn_commit.isEnabled = currentposition != 3 && tv_choice_birthday.text != getString(R.string.please_choice_birthday)
    }

    override fun successUpdate() {
        EventBus.getDefault().post(UpdataInfoEvent())
        finish()
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    companion object {
        private const val manvalue = 1
        private const val womenvalue = 2

        private const val KEY_FAMILY_MEMBER_ID = "family_member_id"
        private const val KEY_SEX = "sex"
        private const val KEY_BIRTHDAY = "birthday"

        /**
         * Starts the screen directly instead of returning anything. A null birthday leaves the
         * date label on its prompt.
         */
        fun newInstance(activity: Activity, familyMemberId: String, sex: Int, birthday: String?) {
            activity.startActivity(Intent(activity, SetSexAgeActivity::class.java).apply {
                putExtra(KEY_FAMILY_MEMBER_ID, familyMemberId)
                putExtra(KEY_SEX, sex)
                putExtra(KEY_BIRTHDAY, birthday)
            })
        }
    }
}
