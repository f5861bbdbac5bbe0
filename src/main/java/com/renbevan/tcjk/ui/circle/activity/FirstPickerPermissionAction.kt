/*
 * Starts the first image slot's flow: it prepares the activity's picker with "1", then requests
 * camera and storage permissions, passing FirstPickerAction as the callback.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest

internal class FirstPickerPermissionAction constructor(
    internal val activity: ApplyForSpecialCircleActivity
) : () -> Unit {
    override fun invoke() {
        activity.initImagePicker("1")
        activity.requestPermission(
            arrayOf(//运行时权限
                Manifest.permission.CAMERA,//相机权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE//写（读）SD卡权限
            ), FirstPickerAction(this)
        )
    }
}
