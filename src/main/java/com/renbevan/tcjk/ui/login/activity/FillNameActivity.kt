/*
 * Screen where the user types a name, optionally prefilled and worded for a family member, then
 * posts the trimmed result on LiveDataBus before closing. A text watcher runs each edit through
 * StringUtils.filterNickname, moves the cursor to the end and refreshes the submit button through
 * updateButtonStatus. Callers start it through show, which supplies the mode and starting text as
 * extras. The result reaches observers of KEY_FILL_NAME_NOTI rather than coming back as an
 * activity result.
 */
package com.renbevan.tcjk.ui.login.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.presenter.ExpertHomePresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertHomeView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.activity_fill_name.*

@InitPresenter(values = [ExpertHomePresenter::class])
class FillNameActivity : BaseMvpActivity<ExpertHomePresenter>(), IExpertHomeView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any from value other than "family" keeps the layout's default wording.
        if (intent.getStringExtra(KEY_FROM) == "family") {
            tv_txt1.text = "请填写家人称呼"
            tv_txt2.text = "为您的家人设置一个称呼，方便您更好的维护家庭关系。"
            tv_txt3.text = "家人的称呼？"
        }
        if(intent.getStringExtra(KEY_NAME)!= ""){
            et_name.setText(intent.getStringExtra(KEY_NAME))
        }

        iv_dismiss.singleClick {
            et_name.setText("")
        }


        et_name.setHint(R.string.please_input_nickname_hint)
        et_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Detach while rewriting the text so the filtered value doesn't retrigger this watcher
                et_name.removeTextChangedListener(this)
                et_name?.setText(StringUtils.filterNickname(editable.toString()))
                // Filtering can shorten the text, so the cursor is placed at the end of the new
                // value.
                et_name.setSelection(et_name.text.toString().length)
                updateButtonStatus()
                et_name.addTextChangedListener(this)
            }
        })

        tv_submit.singleClick {
            // The name is posted with surrounding whitespace trimmed, and finish follows without
            // setting an activity result.
            LiveDataBus.get().with(LiveDataBus.KEY_FILL_NAME_NOTI).value = et_name.getTrimText()

            finish()
        }

        rl_back.singleClick { finish() }
    }

    fun updateButtonStatus() {
        // Valid lengths run from 2 to 10 characters, counted on the untrimmed text. For example, 1
        // character disables submit and hides the clear icon, while 5 characters enables submit
        // and shows it.
        if (et_name.text.toString().length <= 0 || et_name.text.toString().length < 2 || et_name.text.toString().length > 10) {
            iv_dismiss.visibility = View.GONE
            tv_submit.isEnabled = false
        } else {
            iv_dismiss.visibility = View.VISIBLE
            tv_submit.isEnabled = true
        }

    }

    companion object {
        /**
         * from selects the wording ("family" or anything else), and realName is the text shown in
         * the field at start.
         */
        fun show(activity: Activity,from:String,realName:String) {
            val intent = Intent(activity, FillNameActivity::class.java)
            intent.putExtra(KEY_FROM,from)
            intent.putExtra(KEY_NAME,realName)
            activity.startActivity(intent)
        }

        const val KEY_FROM = "from"
        const val KEY_NAME = "name"
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_fill_name
    }
}
