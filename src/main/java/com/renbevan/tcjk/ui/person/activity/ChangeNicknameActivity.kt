/*
 * Lets the user edit a nickname and submit it through UpdateUserInfoPresenter, returning RESULT_OK
 * to the caller once the presenter calls successUpdate. newInstance puts the user id and current
 * name into extras and starts the screen for a result. init reads them back, prefills the field
 * and wires the submit button. initView adds a watcher that filters each edit and keeps the clear
 * icon and submit button in step with the length rule.
 */
package com.renbevan.tcjk.ui.person.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.trimText
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.IUpdateUserInfoView
import com.renbevan.tcjk.ui.person.presenter.UpdateUserInfoPresenter
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.actvity_change_nickname.*

class ChangeNicknameActivity : BaseMvpActivity<UpdateUserInfoPresenter>(), IUpdateUserInfoView {


    // The presenter calls this after a successful update; the launching intent, with its extras,
    // is passed back as the result data.
    override fun successUpdate() {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private var userId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        initView()
    }

    override fun setContentLayoutId(): Int = R.layout.actvity_change_nickname

    // The presenter is created and bound to this view before the extras check, so it exists even
    // without extras; in that case the early return leaves the field empty and submit with no
    // click listener.
    private fun init() {
        mPresenter = UpdateUserInfoPresenter(this)
        mPresenter.mRootView = this
        val bundle = intent?.extras ?: return
        et_nickname.setText(bundle.getString(USERNAME_KEY))
        userId = bundle.getString(USERINFO_KEY)!!
        submit.setOnClickListener{
            if(bundle.getString(USERNAME_KEY) != null && et_nickname.text.toString() == bundle.getString(USERNAME_KEY)){
                finish()
            }
            // Only the nickname slot of EditUserProfile is filled, with the trimmed field text;
            // every other profile field is passed as null.
            mPresenter.updatePersonInfo(
                EditUserProfile(
                    userId,
                    null,null,null,
                    null,null,et_nickname.trimText,null
                )
            )
        }
    }

    private fun initView(){
        et_nickname.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            // The watcher detaches itself before setText, because rewriting the text would
            // otherwise call afterTextChanged again; the cursor is then moved to the end of the
            // filtered text.
            override fun afterTextChanged(s: Editable) {
                et_nickname.removeTextChangedListener(this)
                et_nickname.setText(StringUtils.filterNickname(s.toString()))
                et_nickname.setSelection(et_nickname.text.toString().length)
                et_nickname.addTextChangedListener(this)
                updateButtonStatus()
            }

        })
        // Clearing the field fires the watcher, whose length check then hides this icon and
        // disables submit.
        iv_dismiss.setOnClickListener{
            et_nickname.setText("")
        }
    }

    private fun updateButtonStatus(){
        val text = et_nickname.text.toString()
        // Valid lengths run from 2 to 10 chars, so a 1-char or 11-char name hides the clear icon
        // and disables submit; the isNotEmpty test is already covered by the minimum of 2.
        if(text.isNotEmpty() && text.length >= 2 && text.length <=10){
            iv_dismiss.visibility = View.VISIBLE
            submit.isEnabled = true
        }else{
            iv_dismiss.visibility = View.GONE
            submit.isEnabled = false
        }
    }

    companion object {
        const val USERINFO_KEY = "userInfo_key"
        const val USERNAME_KEY = "userName_key"
        fun newInstance(activity: Activity, userId: String, name: String) {
            val intent = Intent(activity, ChangeNicknameActivity::class.java)
            intent.putExtra(USERINFO_KEY, userId)
            intent.putExtra(USERNAME_KEY, name)
            // The result reaches the caller's onActivityResult under request code 0x1000.
            activity.startActivityForResult(intent, 0x1000)
        }
    }
}
