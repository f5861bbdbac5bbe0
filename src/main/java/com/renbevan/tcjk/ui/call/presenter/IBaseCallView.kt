/*
 * View contract for call screens, adding an optional first-video completion hook.
 */
package com.renbevan.tcjk.ui.call.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IBaseCallView : BaseView {
    fun completeFirstVideo(){}
}
