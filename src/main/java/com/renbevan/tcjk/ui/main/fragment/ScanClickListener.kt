/*
 * On click, records the scan analytics event through MobclickAgent, then asks the fragment for
 * camera permission with a ScanCodePermissionAction tied to this listener.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.Manifest
import android.view.View

import com.renbevan.provider.constant.UmengEvent
import com.umeng.analytics.MobclickAgent

internal class ScanClickListener(val fragment: MainPageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 设备扫码事件统计
        MobclickAgent.onEvent(fragment.context, UmengEvent.scan_scanClick)
        fragment.requestPermission(arrayOf(Manifest.permission.CAMERA), ScanCodePermissionAction(this))
    }
}
