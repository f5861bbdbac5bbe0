/*
 * Requests the current user's whole questionnaire list. When the presenter answers in
 * updateQuestion, the screen picks the item whose id matches the one passed to start and fills the
 * views from it. Nothing is shown until that answer arrives.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.QuestionItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.presenter.HealthAssessmentPresenter
import com.renbevan.tcjk.ui.health.presenter.IHealthAssessmentView
import kotlinx.android.synthetic.main.activity_assessment_detail.*

/**
 * 健康评估问卷详情：按编号从当前用户的问卷列表中取出这一份，显示名称、说明、图片和时间
 */
@InitPresenter(values = [HealthAssessmentPresenter::class])
class AssessmentDetailActivity : BaseMvpActivity<HealthAssessmentPresenter>(), IHealthAssessmentView {

    companion object {
        private const val KEY_QUESTION_ID = "KEY_QUESTION_ID"

        /**
         * The id travels as an intent extra, so it survives recreation of the activity along with
         * the intent.
         */
        fun start(activity: Activity, questionId: String) {
            val intent = Intent(activity, AssessmentDetailActivity::class.java)
            intent.putExtra(KEY_QUESTION_ID, questionId)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_assessment_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "健康评估"
        val userInfo = (application as HealthApplication).mUserInfoRes
        // Both ids are stored as strings; a missing or non-numeric one is sent as 0.
        mPresenter.fetchQuestionList(userInfo.id?.toLongOrNull() ?: 0L, userInfo.userId?.toLongOrNull() ?: 0L)
    }

    override fun updateQuestion(it: ArrayList<QuestionItem>) {
        // If the list holds duplicates, the first item with that id wins.
        val question = it.firstOrNull { item -> item.id == intent.getStringExtra(KEY_QUESTION_ID) }
        if (question == null) {
            tv_title.text = "问卷不存在"
            // The other views keep their layout defaults, and no image is loaded.
            return
        }
        tv_title.text = question.name
        tv_description.text = question.description
        Glide.with(this).load(question.image).into(iv_ques)
        // A null or blank time hides the view instead of showing an empty line.
        if (question.createTime.isNullOrBlank()) {
            tv_question_time.visibility = View.GONE
        } else {
            tv_question_time.text = question.createTime
        }
    }
}
