/*
 * Checks the draw-over-other-apps permission and, when it is missing on API 23 and above, shows a
 * dialog whose confirm button opens the system overlay settings for this package.
 */
package com.renbevan.tcjk.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R

object FloatWindowPersmissionUtil {
    private val REQUEST_FLOAT_WINDOW_PERMISSION = 0x3309

    @JvmStatic
    fun getFloatWindowPersmission(
        context: Context,
        onCancel: () -> Unit,
        onHavePermission: (() -> Unit)? = null
    ) {
        // Below API 23 the overlay permission needs no runtime grant, so the callback runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            AlertDialog.Builder(context).setTitle("请授权开启消息通知权限")
                .setMessage(context.resources.getString(R.string.need_float_permission))
                .setPositiveButton("去授权") { _, _ ->
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                    intent.data = Uri.parse("package:${context.packageName}")
                    (context as? BaseActivity)?.startActivityForResult(
                        intent,
                        REQUEST_FLOAT_WINDOW_PERMISSION
                    )
                }.setNegativeButton("取消") { _, _ ->
                    onCancel()
                }.show()
        } else {
            onHavePermission?.invoke()
        }

    }
}
