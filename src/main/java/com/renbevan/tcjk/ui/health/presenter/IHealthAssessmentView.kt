/*
 * Callback a presenter uses to pass a loaded list of assessment questions to the screen.
 */
package com.renbevan.tcjk.ui.health.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.QuestionItem

interface IHealthAssessmentView : BaseView {
    fun updateQuestion(it: ArrayList<QuestionItem>)
}
