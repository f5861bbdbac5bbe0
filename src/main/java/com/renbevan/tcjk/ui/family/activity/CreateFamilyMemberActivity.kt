/*
 * Collects a phone number for a family member and asks the presenter to send that member a
 * reminder, or lets the user skip that step. show packs the nickname, user id and optional
 * FamilyItem into the launching Intent. onCreate creates the presenter, attaches this activity as
 * its view and wires the views. A valid number on submit goes to remindFamilyMember, and its
 * outcome comes back through successRemind or onError. Both success and skip open
 * CreateFamilySuccessActivity with the same FamilyItem extra, differing only in type, and then
 * finish this screen.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.getTrimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.presenter.IRemindFamilyMemberView
import com.renbevan.tcjk.ui.family.presenter.RemindFamilyMemberPresenter
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent

class CreateFamilyMemberActivity : BaseMvpActivity<RemindFamilyMemberPresenter>(), IRemindFamilyMemberView {

    companion object {
        private const val NICKNAME_KEY = "nickname"
        private const val USER_ID_KEY = "user_id"
        const val FAMILY_ITEM_KEY = "family_ID"
        /**
         * familyItem may be null; it is stored under FAMILY_ITEM_KEY and is read back later by
         * successRemind and the skip handler.
         */
        fun show(activity: Activity, nickname: String, userId: String, familyItem: FamilyItem? = null) {
            val bundle = Intent(activity, CreateFamilyMemberActivity::class.java)
            bundle.putExtra(USER_ID_KEY, userId)
            bundle.putExtra(NICKNAME_KEY, nickname)
            bundle.putExtra(FAMILY_ITEM_KEY, familyItem)
            activity.startActivity(bundle)
        }

    }

    override fun getIsExist(isExist: Boolean) {
        super.getIsExist(isExist)
    }

    override fun setContentLayoutId() = R.layout.activity_create_family_member

    /**
     * Switches the toast to the failure layout before showing the presenter's message.
     * successRemind sets a different layout, so each callback sets its own before showing.
     */
    override fun onError(errorMessage: String) {
        ToastUtils.setView(R.layout.toast_password_failed)
        ToastUtils.show(errorMessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = RemindFamilyMemberPresenter(this)
        mPresenter.setMRootView(this)
        // The name label and the submit listener are set only when the Intent has extras; without
        // extras, submit has no click handler.
        intent?.extras?.let { bundle ->
            val nickName = bundle.getString(NICKNAME_KEY)
            val userId = bundle.getString(USER_ID_KEY)
            val nameTV = findViewById<TextView>(R.id.name)
            nameTV.text = getString(R.string.login_phone_number_, nickName)
            val submitBtn = findViewById<TextView>(R.id.submit)
            submitBtn.setOnClickListener {
                MobclickAgent.onEvent(this, "family_create_account_count")
                val etTV = findViewById<EditText>(R.id.phoneNumber)
                val number = etTV.getTrimText()
                // The number is trimmed here, while updateSubmitButton checks the untrimmed text,
                // so the two checks can disagree when the entry has surrounding spaces.
                if (!NumberUtils.checkPhoneReg(number)) {
                    ToastUtils.show(R.string.phone_format_error)
                } else {
                    // The third argument is always an empty string; success or failure arrives
                    // later through successRemind or onError.
                    mPresenter.remindFamilyMember(
                        userId!!, findViewById<EditText>(R.id.phoneNumber).getTrimText(), ""
                    )
                }
            }
        }
        findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener {
            findViewById<EditText>(R.id.phoneNumber).setText("")
        }
        findViewById<TextView>(R.id.skip).setOnClickListener {
            MobclickAgent.onEvent(this, "family_skip_count")
            // Reads the extra stored under "family_ID", which is the value of FAMILY_ITEM_KEY; it
            // is null when show was called without a FamilyItem.
            CreateFamilySuccessActivity.show(
                this, CreateFamilySuccessActivity.TYPE_NO_PHONE,
                intent.getSerializableExtra("family_ID") as FamilyItem?
            )
            finish()
        }
        val phoneEt = findViewById<EditText>(R.id.phoneNumber)
        phoneEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        ToastUtils.setCustomView(this)
    }

    /**
     * Runs after every edit. Submit is enabled only while the raw text passes checkPhoneReg.
     */
    private fun updateSubmitButton() {
        val submitTV = findViewById<TextView>(R.id.submit)
        submitTV.isEnabled = NumberUtils.checkPhoneReg(
            findViewById<EditText>(R.id.phoneNumber).text.toString()
        )
        // At exactly 11 characters an invalid number also triggers a toast, for example an
        // 11-character entry that fails checkPhoneReg. Shorter or longer text only disables
        // submit.
        if (findViewById<EditText>(R.id.phoneNumber).text.length == 11) {
            if (!NumberUtils.checkPhoneReg(
                    findViewById<EditText>(R.id.phoneNumber).text.toString()
                )
            ) {
                ToastUtils.show(R.string.phone_format_error)
            }
        }
    }


    override fun successRemind() {
        ToastUtils.setView(R.layout.toast_password_change)
        ToastUtils.show(R.string.send_success)
        CreateFamilySuccessActivity.show(
            this, CreateFamilySuccessActivity.TYPE_HAVE_PHONE,
            intent.getSerializableExtra("family_ID") as FamilyItem?
        )
        finish()
    }

}
