/*
 * Lets a member change their nickname inside a circle. show() passes the group id and current
 * nickname as extras. onCreate prefills the field and passes each edit through
 * StringUtils.filterNickname. The text length then sets the clear icon and submit button. Submit
 * sends an UpdateCircleMemberNameReq through the presenter, and on success
 * updateChangeNicknameInCircleSuccess posts NotifiUpdateDataEvent and finishes the activity.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.UpdateCircleMemberNameReq
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.ui.circle.presenter.ChangeNickNameInCirclePresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.activity_change_nickname_in_circle.*
import org.greenrobot.eventbus.EventBus

/**
 *
 * description 修改圈成员昵称
 */
class ChangeNicknameInCircleActivity : BaseMvpActivity<ChangeNickNameInCirclePresenter>(), ICircleDetailView{

    /**
     * The presenter calls this after a successful change; subscribers are notified before the
     * screen closes.
     */
    override fun updateChangeNicknameInCircleSuccess() {
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        this.finish()
    }


    companion object {
        // 标记圈ID
        const val KEY_GROUP_ID = "group_id"
        // 昵称
        const val KEY_NICK_NAME = "nick_name"

        fun show(activity: Activity, groupId :String, nickName: String) {
            var intent = Intent(activity, ChangeNicknameInCircleActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_NICK_NAME, nickName)
            activity.startActivity(intent)
        }
    }
    override fun setContentLayoutId(): Int {
        return R.layout.activity_change_nickname_in_circle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is handed to the presenter twice, by constructor and by mRootView, before any
        // click can use it.
        mPresenter = ChangeNickNameInCirclePresenter(this)
        mPresenter.mRootView = this

        header_title.text = getString(R.string.change_nickname)

        val nickName = intent.getStringExtra(KEY_NICK_NAME)
        // Set before the watcher exists, so this nickname is neither filtered nor used to update
        // the button state.
        nickName?.let {
            change_nickname.setText(nickName)
        }

      change_nickname.addTextChangedListener(object : TextWatcher{
          override fun afterTextChanged(editable: Editable) {
              // The watcher is detached so the setText below does not re-enter it. The caret goes
              // to the end of the new text, and updateButtonStatus runs before the watcher is
              // attached again.
              change_nickname!!.removeTextChangedListener(this)
              change_nickname?.setText(StringUtils.filterNickname(editable.toString()))
              change_nickname!!.setSelection(change_nickname.text.toString().length)
              updateButtonStatus()
              change_nickname!!.addTextChangedListener(this)
          }

          override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

          }

          override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

          }
      })

        iv_dismiss.setOnClickListener {
            // Clearing fires the watcher, which hides this icon and disables submit.
            change_nickname.setText("")
        }

        // 获取传参
        intent?.extras?.apply {
            // The group id is read once here and captured by the click handler. Without extras no
            // submit handler is registered, and a missing id makes groupId!! throw on click.
            val groupId = getString(KEY_GROUP_ID)
            submit.singleClick {
                // The user key is the HealthApplication user id with the fixed suffix "ca"
                // appended.
                var userKey = (application as HealthApplication).mUserInfoRes.userId + "ca"
                var nickname = change_nickname.getTrimText()
                // Only the key, group id and trimmed nickname are filled in; the other fields are
                // null.
                mPresenter.changeNickName(UpdateCircleMemberNameReq(userKey,
                    null, groupId!!, null, null, null, nickname))
            }

        }
    }

    @SuppressLint("ResourceAsColor")
    fun updateButtonStatus() {
        // Non-empty text shows the clear icon and enables submit; empty text hides and disables
        // them.
        if (change_nickname.text.toString().length>0){
            iv_dismiss.visibility = View.VISIBLE
            submit.isEnabled = true

        }else{
            iv_dismiss.visibility = View.GONE
            submit.isEnabled = false
        }

    }
}
