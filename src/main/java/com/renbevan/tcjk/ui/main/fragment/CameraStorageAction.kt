/*
 * Middle publish-chain step: requests external storage write permission, passing a
 * CameraStatusAction to requestPermission as the follow-up.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.Manifest

class CameraStorageAction(val outer: CameraLocationAction) : Function0<Unit> {
    override fun invoke() {
        outer.fragment.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),CameraStatusAction(this))
    }
}
