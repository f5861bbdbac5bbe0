/*
 * View callback for a finished live-stream application; the default does nothing.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView

interface ApplyForLiveStreamingActivityView : BaseView {
    fun onApplyForSucceed() {}

}
