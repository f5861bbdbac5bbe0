/*
 * Final publish-chain step: reaches the fragment through CameraStorageAction and queries publish
 * status via the presenter.
 */
package com.renbevan.tcjk.ui.main.fragment

class CameraStatusAction(private val outer: CameraStorageAction) : Function0<Unit> {
    override fun invoke() {
        outer.outer.fragment.mPresenter.getContentPublishStatus()
    }
}
