/*
 * Action that asks the holder's activity for the READ_CONTACTS permission and hands over a
 * callback that opens the contacts screen with typeCode.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.Manifest
import com.renbevan.tcjk.ui.circle.activity.RealContactsActivity

/**
 * 获取通讯录权限后打开联系人页面
 */
internal class RequestContactsAction(val holder: ChatAdapter.TxtViewHolder, private val typeCode: Int) : () -> Unit {
    override fun invoke() {
        // When the callback runs is decided by the activity's requestPermission.
        holder.adapter.activity.requestPermission(arrayOf(Manifest.permission.READ_CONTACTS)) {
            RealContactsActivity.show(holder.adapter.activity, typeCode)
        }
    }
}
