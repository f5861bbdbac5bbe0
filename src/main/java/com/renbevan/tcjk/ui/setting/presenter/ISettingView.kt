/*
 * Callbacks the setting presenter invokes on its view; both default to no-ops.
 */
package com.renbevan.tcjk.ui.setting.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface ISettingView :BaseView {
    fun logoutSuccess() {}
    fun cancellationAccount(res: Boolean) {}
}
