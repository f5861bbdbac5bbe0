/*
 * Lets the user edit a remark name, either for a family member or for an IM friend, depending on
 * the type extra. show packs the ids, the type and the old name into the Intent. onCreate reads
 * them back, prefills the field and wires the submit button to the matching presenter call. A text
 * watcher filters each edit and toggles the clear icon. When the view callback updateRemarkName
 * runs, a RemarkNameChangedEvent goes out on the default EventBus and the screen closes.
 */
package com.renbevan.tcjk.ui.family.activity

import android.view.View
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.renbevan.provider.getTrimText
import com.renbevan.provider.data.healthy.request.UpdateFriendRemarkReq
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.RemarkNameChangedEvent
import com.renbevan.tcjk.ui.family.presenter.ChangeRemarkNamePresenter
import com.renbevan.tcjk.ui.family.presenter.IUpdateRemarkNameView
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.activity_change_remark_name.*
import org.greenrobot.eventbus.EventBus

/**
 *  @Desc : 修改备注昵称
 */
class ChangeRemarkNameActivity : BaseMvpActivity<ChangeRemarkNamePresenter>(), IUpdateRemarkNameView {

    companion object {
        private const val KEY_USER_ID = "familyRelationId"
        private const val KEY_IM_USER_ID = "im_user_id"
        private const val KEY_TYPE = "type"
        private const val KEY_OLD_NAME = "oldName"
        /**
         * type 0 selects the family path, which uses userId; any other value selects the IM path,
         * which uses imUserId.
         */
        fun show(activity: Activity, userId: String?, imUserId: String?, type: Int, oldName: String) {
            val intent = Intent(activity, ChangeRemarkNameActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_IM_USER_ID, imUserId)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_OLD_NAME, oldName)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_change_remark_name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = getString(R.string.set_remark_name)
        mPresenter = ChangeRemarkNamePresenter(this)
        // The presenter is built here and then given this view, so its callbacks can reach
        // updateRemarkName.
        mPresenter.mRootView = this

        intent?.extras?.let { bundle ->
            et_remarkName.setText(bundle.getString(KEY_OLD_NAME) + "")
            // A missing type extra defaults to 0, so it takes the family path.
            when (bundle.getInt(KEY_TYPE, 0)) {
                0 -> {
                    val userId = bundle.getString(KEY_USER_ID)
                    family_remark_name_hint.text = getString(R.string.family_remark_name_hint)
                    submit.setOnClickListener {
                        // userId is checked with !! only when the button is clicked, so the caller
                        // of show must pass a non-null id for type 0.
                        mPresenter.updateRemarkName((application as HealthApplication).mUserInfoRes.id, userId!!, et_remarkName.getTrimText())
                    }
                }
                else -> {
                    family_remark_name_hint.text = getString(R.string.im_set_remark_name_hint)
                    val imUserId = bundle.getString(KEY_IM_USER_ID)
                    submit.setOnClickListener {
                        // Only the IM user id and the trimmed text are filled in; the first
                        // request argument is null.
                        mPresenter.updateImRemarkName(UpdateFriendRemarkReq(null, imUserId!!, et_remarkName.getTrimText()))
                    }
                }
            }
        }


        iv_dismiss.setOnClickListener {
            // Clearing fires the watcher below, which then hides this icon.
            et_remarkName.setText("")
        }
        et_remarkName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The watcher is detached first because setText would otherwise call
                // afterTextChanged again and loop forever.
                et_remarkName.removeTextChangedListener(this)
                et_remarkName.setText(StringUtils.filterNickname(editable.toString()))
                // setText moves the cursor, so it is put back at the end of the filtered text.
                et_remarkName.setSelection(et_remarkName.text.toString().length)
                updateSubmitButtonStatus()
                // The watcher is attached again so the next user edit is filtered too.
                et_remarkName.addTextChangedListener(this)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    /**
     * The clear icon shows only while the field holds text. The watcher is added after the
     * prefill, so this does not run for the initial text.
     */
    private fun updateSubmitButtonStatus() {
        if (et_remarkName.text.toString().isNotEmpty()) {
            iv_dismiss.visibility = View.VISIBLE
        } else {
            iv_dismiss.visibility = View.GONE
        }
    }

    override fun updateRemarkName() {
        EventBus.getDefault().post(RemarkNameChangedEvent())
        finish()
    }

}
