/*
 * Callback delivering a share invitation URL as a string; optional to override.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IShareView : BaseView {

    fun getShareInvitationUrl(res: String) {}

}
