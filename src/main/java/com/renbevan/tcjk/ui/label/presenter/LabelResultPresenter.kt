/*
 * Binds an activity to ILabelResultView through BaseActivityPresenter and adds no requests of its
 * own.
 */
package com.renbevan.tcjk.ui.label.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.ui.label.view.ILabelResultView

class LabelResultPresenter(activity: BaseActivity) : BaseActivityPresenter<ILabelResultView>(activity) {


}
