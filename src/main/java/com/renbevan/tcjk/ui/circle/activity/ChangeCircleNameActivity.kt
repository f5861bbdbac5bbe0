/*
 * Lets the user rename a circle and submit the new name. show() starts the screen with the group
 * id and current name as extras. onCreate prefills the field and passes every edit through
 * StringUtils.filterSpace. The text length then decides whether the clear icon shows and whether
 * submit is enabled. A submit click builds an UpdateCircleMetaInfoReq for the presenter, whose
 * success callback posts NotifiUpdateDataEvent and closes the screen.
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
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.ui.circle.presenter.ChangeCircleMetaInfoPresenter
import com.renbevan.tcjk.ui.circle.presenter.IChangeCircleMetaInfoView
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.activity_change_circle_name.*
import org.greenrobot.eventbus.EventBus

/**
 *
 * description 修改圈名称
 */
class ChangeCircleNameActivity : BaseMvpActivity<ChangeCircleMetaInfoPresenter>(), IChangeCircleMetaInfoView {

    companion object {
        // 标记圈ID
        const val KEY_GROUP_ID = "group_id"
        // 圈名称
        const val KEY_CERCLE_NAME = "cercle_name"

        fun show(activity: Activity, groupId :String, cercleName: String) {
            var intent = Intent(activity, ChangeCircleNameActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_CERCLE_NAME, cercleName)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_change_circle_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this view both through its constructor and through mRootView, and
        // both are set before any listener can reach it.
        mPresenter = ChangeCircleMetaInfoPresenter(this)
        mPresenter.mRootView = this

        header_title.text = getString(R.string.change_circle_nickname)

        val circleName = intent.getStringExtra(KEY_CERCLE_NAME)
        // The name is set before the watcher is attached, so it skips the filter and
        // updateButtonStatus does not run for it.
        circleName?.let {
            et_remarkName.setText(circleName)
        }

        et_remarkName.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable) {
                // Detaching first stops the setText below from calling afterTextChanged again
                // without end. The caret is then moved to the end of the replaced text.
                et_remarkName.removeTextChangedListener(this)
                et_remarkName.setText(StringUtils.filterSpace(editable.toString()))
                et_remarkName.setSelection(et_remarkName.text.toString().length)
                et_remarkName.addTextChangedListener(this)
                updateButtonStatus()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        iv_dismiss.setOnClickListener {
            // Clearing goes through the watcher, which hides this icon and disables submit.
            et_remarkName.setText("")
        }

        submit.singleClick {

            // 获取传参
            intent?.extras?.apply {
                val groupId = getString(KEY_GROUP_ID)

                val req = UpdateCircleMetaInfoReq()
                req.groupIdIm = groupId
                req.groupName = et_remarkName.getTrimText()
                mPresenter.changeCircleName(req)
            }

        }
    }

    @SuppressLint("ResourceAsColor")
    fun updateButtonStatus() {
        // Any non-empty text, even one character, shows the clear icon and enables submit.
        if (et_remarkName.text.toString().length>0){
            iv_dismiss.visibility = View.VISIBLE
            submit.isEnabled = true

        }else{
            iv_dismiss.visibility = View.GONE
            submit.isEnabled = false
        }

    }

    override fun updateCircleInfoSuccess() {
        // Only reached on presenter success; the event is posted before the screen closes.
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        this.finish()
    }
}
