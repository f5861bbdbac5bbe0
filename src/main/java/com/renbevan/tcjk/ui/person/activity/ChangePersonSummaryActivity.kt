/*
 * Edits the user's personal signature and submits it through UpdateUserInfoPresenter, finishing
 * with RESULT_OK when the presenter reports success. newInstance passes the user id and an
 * optional old summary as extras. onCreate binds the presenter, sets the header title, wires
 * submit and adds an emoji-filtering watcher. Only after that does it prefill the old summary, so
 * the prefilled text is also filtered and counted.
 */
package com.renbevan.tcjk.ui.person.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.trimText
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.presenter.IUpdateUserInfoView
import com.renbevan.tcjk.ui.person.presenter.UpdateUserInfoPresenter
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.activity_change_person_summary.*

class ChangePersonSummaryActivity : BaseMvpActivity<UpdateUserInfoPresenter>(), IUpdateUserInfoView {
    override fun setContentLayoutId(): Int = R.layout.activity_change_person_summary

    companion object {
        const val USERINFO_KEY = "userInfo_key"
        const val KEY_SUMMARY = "summary_key"
        fun newInstance(activity: Activity, userId: String, oldSummary: String?) {
            val intent = Intent(activity, ChangePersonSummaryActivity::class.java)
            intent.putExtra(USERINFO_KEY, userId)
            intent.putExtra(KEY_SUMMARY, oldSummary)
            activity.startActivityForResult(intent, 0x1000)
        }
    }

    override fun successUpdate() {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private var userId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = UpdateUserInfoPresenter(this)
        mPresenter.mRootView = this
        findViewById<TextView>(R.id.header_title).text = "个性签名"
        // Without extras onCreate stops here, leaving the field empty and submit with no click
        // listener.
        val bundle = intent?.extras ?: return
        userId = bundle.getString(USERINFO_KEY)!!
        val summary = bundle.getString(KEY_SUMMARY)
        submit.setOnClickListener {

            // Only userId and personalProfile are passed by name, so the other EditUserProfile
            // parameters take their defaults; the trimmed text is what gets sent.
            mPresenter.updatePersonInfo(EditUserProfile(userId, personalProfile = et_nickname.trimText))
        }
        et_nickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            // After filtering, the current length is written into iv_dismiss, which here serves as
            // a character counter; detaching first stops setText from re-entering this callback.
            override fun afterTextChanged(s: Editable) {
                et_nickname.removeTextChangedListener(this)
                et_nickname.setText(StringUtils.filterEmoji(s.toString()))
                et_nickname.setSelection(et_nickname.text.toString().length)
                iv_dismiss.text = et_nickname.text.toString().length.toString()
                et_nickname.addTextChangedListener(this)
            }

        })
        // The summary is set after the watcher is attached, so it is filtered and counted like
        // typed input; a null summary leaves the field and counter unchanged.
        if(summary != null){
            et_nickname.setText(summary)
        }
    }

    // Enables submit whenever contentIsEmpty reports the field has content.
    private fun updateButtonStatus(){
        submit.isEnabled = !et_nickname.contentIsEmpty()
    }
}
