/*
 * Requests fine location permission through the fragment, passing a CameraStorageAction to
 * requestPermission as the next step.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.Manifest

class CameraLocationAction(val fragment: ContentFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),CameraStorageAction(this))
    }
}
