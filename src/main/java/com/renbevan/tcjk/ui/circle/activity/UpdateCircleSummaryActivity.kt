/*
 * Lets a user view a circle's intro and, when flagged as its creator, edit and submit it. show()
 * puts the intro, group id and creator flag into the Intent extras. onCreate wires the presenter,
 * fills the text field and attaches a single-click submit that builds an UpdateCircleMetaInfoReq
 * from the group id and the trimmed text. A text watcher keeps the finish button's enabled state
 * in step with the field. When the presenter calls updateCircleInfoSuccess, the screen posts
 * NotifiUpdateDataEvent and closes.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.ui.circle.presenter.ChangeCircleMetaInfoPresenter
import com.renbevan.tcjk.ui.circle.presenter.IChangeCircleMetaInfoView
import com.renbevan.tcjk.widget.SimpleTextWatcher

import kotlinx.android.synthetic.main.activty_update_circle_summary.*

import org.greenrobot.eventbus.EventBus

class UpdateCircleSummaryActivity : BaseMvpActivity<ChangeCircleMetaInfoPresenter>(),
    IChangeCircleMetaInfoView {

    companion object {
        const val KEY_CERCLE_INTRO = "cercle_intro"
        const val KEY_GROUP_ID = "group_id"
        const val KEY_IS_CREATER = "is_creater"
        /**
         * The isCreater flag decides later whether the finish button shows and whether the field
         * can take touch focus.
         */
        fun show(activity: Activity, groupId: String, cercleIntro: String,isCreater: Boolean) {
            val intent = Intent(activity, UpdateCircleSummaryActivity::class.java)
            intent.putExtra(KEY_CERCLE_INTRO, cercleIntro)
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_IS_CREATER,isCreater)
            activity.startActivity(intent)
        }
    }

    override fun updateCircleInfoSuccess() {
        // Posting before finish lets subscribers reload the edited intro.
        EventBus.getDefault().post(NotifiUpdateDataEvent())
        finish()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activty_update_circle_summary
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and its root view must be set here, before any click can reach
        // changeCircleSummary.
        mPresenter = ChangeCircleMetaInfoPresenter(this)
        mPresenter.mRootView = this
        header_title.text = getString(R.string.circle_summary)

        et_summary.addTextChangedListener(SimpleTextWatcher { text ->
            val intro = intent.getStringExtra(KEY_CERCLE_INTRO) ?: null
            // The first change comes from filling in the existing intro; keep the button disabled then
            if(!intro.isNullOrEmpty() && mIsFirstIn) {
                mIsFirstIn = false
                right_title.isEnabled = false
            } else {
                // Every change after the initial fill, and every change when there was no intro,
                // goes through the empty check.
                updateAccomplishBtnStatus()
            }
        })

        right_title.text = getString(R.string.accomplish)
        // Starts in the same grey that updateAccomplishBtnStatus uses for the disabled state.
        right_title.setTextColor(resources.getColor(R.color.color_69))
        val intro = intent.getStringExtra(KEY_CERCLE_INTRO) ?: null
        // setText fires the watcher once, which is the first change that the mIsFirstIn branch
        // handles.
        intro?.let {
            et_summary.setText(intro)
        }

        // The group id is read once and captured by the click lambda; if there are no extras, no
        // click handler is attached.
        intent?.extras?.let {
            val groupId = it.getString(KEY_GROUP_ID)
            right_title.singleClick {
                val req = UpdateCircleMetaInfoReq()
                req.groupIdIm = groupId
                req.groupIntroduce = et_summary.getTrimText()
                mPresenter.changeCircleSummary(req)
            }
        }
        // Non-creators get a hidden button and a field that cannot take touch focus, so the intro
        // is read-only.
        if (intent.getBooleanExtra(KEY_IS_CREATER,false)){
            right_title.visibility=View.VISIBLE
            et_summary.isFocusableInTouchMode=true
        }else{
            right_title.visibility=View.GONE
            et_summary.isFocusableInTouchMode=false
        }
    }

    /**
     * This is initialised when the activity is constructed, so it is already true when setText in
     * onCreate triggers the watcher.
     */
    private var mIsFirstIn = true
    private fun updateAccomplishBtnStatus() {
        // For example, text that is empty gives grey color_69 and a disabled button; any content
        // gives color_63 and enables it.
        if (et_summary.contentIsEmpty()) {
            right_title.setTextColor(resources.getColor(R.color.color_69))
            right_title.isEnabled = false
        } else {
            right_title.setTextColor(resources.getColor(R.color.color_63))
            right_title.isEnabled = true
        }
    }
}
