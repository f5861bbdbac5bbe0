/*
 * View callback for a finished anchor application; the default does nothing.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView

interface AnchorApplyForActivityView : BaseView {
    fun onApplyForSucceed() {}

}
