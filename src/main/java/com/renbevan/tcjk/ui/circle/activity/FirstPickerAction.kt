/*
 * Sets the shared image picker to one cropped image, then launches its grid screen for a result
 * from the owning action's activity.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Intent

import com.example.photopicker.ImagePicker
import com.example.photopicker.ui.ImageGridActivity

internal class FirstPickerAction constructor(
    private val owner: FirstPickerPermissionAction
) : () -> Unit {
    override fun invoke() {
        ImagePicker.getInstance().setCrop(true)//设置裁剪
        ImagePicker.getInstance().setMultiMode(false)//设置单选
        ImagePicker.getInstance().setSelectLimit(1)//最大可选数量
        val intent = Intent(owner.activity, ImageGridActivity::class.java)
        // Request code 4369 differs from the 4374 that SecondPickerAction uses.
        owner.activity.startActivityForResult(
            intent,
            4369
        )
    }
}
