/*
 * Starts the second image slot's flow: it prepares the activity's picker with "2", then requests
 * camera and storage permissions, passing SecondPickerAction as the callback.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest

internal class SecondPickerPermissionAction constructor(
    internal val activity: ApplyForSpecialCircleActivity
) : () -> Unit {
    override fun invoke() {
        activity.initImagePicker("2")
        activity.requestPermission(
            arrayOf(//运行时权限
                Manifest.permission.CAMERA,//相机权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE//写（读）SD卡权限
            ), SecondPickerAction(this)
        )
    }
}
