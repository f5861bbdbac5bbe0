/*
 * Marker view type for LabelResultPresenter that adds nothing to BaseView.
 */
package com.renbevan.tcjk.ui.label.view

import com.renbevan.mvplibrary.presenter.view.BaseView

interface ILabelResultView : BaseView
