/*
 * Lets subclasses ask for runtime permissions through RxPermissions bound to the host activity.
 * The RxPermissions object exists only between onCreate and onDestroy, so requests outside that
 * window do nothing. The combined result calls success only when all permissions are granted and
 * stays silent when a refusal may still be asked again. When every refused permission is marked
 * never ask again, it offers the app's settings page.
 */
package com.renbevan.mvplibrary.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.functions.Consumer

/**
 * Base fragment that wraps runtime permission requests, as PermissionActivity does for screens:
 * success runs once every asked permission is granted; a permission refused for good offers the
 * app's settings.
 */
open class PermissionFragment : RxFragment() {
    private var mRxPermissions: RxPermissions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRxPermissions = RxPermissions(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        mRxPermissions = null
    }

    /**
     * JvmName keeps this vararg form from clashing on the JVM with the array overload, since both
     * take a String array there.
     */
    @JvmName("requestPermissionsOf")
    fun requestPermission(vararg permissions: String, success: () -> Unit) {
        requestPermission(arrayOf(*permissions), success)
    }

    fun requestPermission(permissions: Array<String>, success: () -> Unit) {
        mRxPermissions?.requestEachCombined(*permissions)?.subscribe(Consumer<Permission> { permission ->
            when {
                permission.granted -> success()
                permission.shouldShowRequestPermissionRationale -> {
                    // refused this time only: asked again next time
                }
                else -> showDialog()
            }
        })
    }

    private fun showDialog() {
        // Skips the dialog when the fragment is no longer attached to a context.
        val context = context ?: return
        AlertDialog.Builder(context).setTitle("提示")
            .setMessage("您拒绝了权限，可能会造成部分功能无法正常使用，是否现在去授予权限？")
            .setPositiveButton("去授权") { dialogInterface, _ ->
                dialogInterface.dismiss()
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // The package URI opens this app's own details page rather than the general
                // settings list.
                intent.data = Uri.fromParts("package", context.packageName, null)
                startActivity(intent)
            }.setNegativeButton("取消", null).show()
    }
}
