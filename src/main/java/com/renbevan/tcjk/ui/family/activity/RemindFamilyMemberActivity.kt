/*
 * Collects a phone number for a family member whose id and nickname arrive as intent extras, and
 * sends it with that id through AddFamilyMemberPresenter's sendJoinVisit. The activity builds its
 * own presenter in onCreate and registers itself as the root view, then fills the name label and
 * pre-fills the phone field. updateSubmitButton runs on every text change and keeps the submit
 * button, the clear icon and the format toast in step with the field. When updataBindPhone is
 * invoked, the success screen opens and this one closes.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.getTrimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.presenter.AddFamilyMemberPresenter
import com.renbevan.tcjk.ui.family.presenter.IAddFamilyMemberView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_remind_family_member.*

class RemindFamilyMemberActivity : BaseMvpActivity<AddFamilyMemberPresenter>(),IAddFamilyMemberView {

    companion object {

        private const val NICKNAME_KEY = "nickname"
        private const val ID_KEY = "id"
        private const val USER_TEL = "user_tel"

        /**
         * tel defaults to empty, so the phone field starts blank unless a number is passed;
         * onCreate reads all three extras back under the same keys.
         */
        fun show(activity: Activity, nickname: String, id: String, tel: String = "") {
            val intent = Intent(activity, RemindFamilyMemberActivity::class.java)
            intent.putExtra(ID_KEY, id)
            intent.putExtra(NICKNAME_KEY, nickname)
            intent.putExtra(USER_TEL, tel)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is created and given this view before any click handler can call
        // sendJoinVisit.
        mPresenter = AddFamilyMemberPresenter(this)
        mPresenter.mRootView = this

        val intent = this.intent
        if (intent != null ) {
            val extra = intent.extras
            if (extra != null ) {
                val nickname = extra.getString(NICKNAME_KEY)
                // A missing id or tel becomes an empty string, while a missing nickname stays null
                // and is formatted into the label as it is.
                val id = extra.getString(ID_KEY, "")
                val userTel = extra.getString(USER_TEL, "")

                name.text = getString(R.string.login_phone_number_, nickname)

                submit.setOnClickListener {
                    val phone = phoneNumber.getTrimText()
                    // The number is checked again at click time, and a null trimmed text is
                    // checked as an empty string.
                    if (!NumberUtils.checkPhoneReg(phone ?: "")) {
                        ToastUtils.show(R.string.phone_format_error)
                    } else {
                        mPresenter.sendJoinVisit(id,phoneNumber.getTrimText() ?:"")
                    }
                }

                // The TextWatcher is only added further down, so this setText does not trigger it,
                // and the state is synced by the explicit call that follows.
                phoneNumber.setText(userTel ?: "")
                updateSubmitButton()

            }
        }

        // Clearing the field fires afterTextChanged, which disables submit and hides this icon.
        iv_dismiss.setOnClickListener {
            phoneNumber.setText("")
        }

        phoneNumber.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun updateSubmitButton() {
        submit.isEnabled = NumberUtils.checkPhoneReg(phoneNumber.text.toString())

        if (phoneNumber.text.toString().isNotEmpty()) {
            iv_dismiss.visibility = View.VISIBLE
        } else {
            iv_dismiss.visibility = View.GONE
        }

        // The toast waits for 11 characters, so 10 typed digits show nothing, while 11 that fail
        // the check toast on every edit at that length.
        if (phoneNumber.text.length == 11) {
            if (!NumberUtils.checkPhoneReg(phoneNumber.text.toString())) {
                ToastUtils.show(R.string.phone_format_error)
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_remind_family_member
    }

    // The activity finishes after opening the success screen, so Back does not return to this
    // form.
    override fun updataBindPhone() {
        FamilyBindSuccessActivity.show(this)
        finish()
    }
}
