/*
 * Works like the first picker: it sets the shared picker to one cropped image and launches the
 * grid screen from the owning action's activity.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Intent

import com.example.photopicker.ImagePicker
import com.example.photopicker.ui.ImageGridActivity

internal class SecondPickerAction constructor(
    private val owner: SecondPickerPermissionAction
) : () -> Unit {
    override fun invoke() {
        ImagePicker.getInstance().setCrop(true)//设置裁剪
        ImagePicker.getInstance().setMultiMode(false)//设置单选
        ImagePicker.getInstance().setSelectLimit(1)//最大可选数量
        val intent = Intent(owner.activity, ImageGridActivity::class.java)
        // Request code 4374 differs from the 4369 that FirstPickerAction uses.
        owner.activity.startActivityForResult(
            intent,
            4374
        )
    }
}
