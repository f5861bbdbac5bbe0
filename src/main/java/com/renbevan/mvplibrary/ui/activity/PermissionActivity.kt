/*
 * Hosts runtime permission requests and event-bus action registration for activities that extend
 * it. `onCreate` builds the RxPermissions helper that `requestPermission` needs. A denial where
 * the system will no longer ask opens a dialog from `showDialog`, which can lead to
 * `goGrantedPermission` and this app's system settings page. `addAction` registers with the
 * default EventBus on its first call, and `onDestroy` unregisters once any action was added.
 */
package com.renbevan.mvplibrary.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

open class PermissionActivity : RxAppCompatActivity() {
    /**
     * Created in onCreate and cleared in onDestroy; because calls go through ?., a request made
     * outside that window does nothing.
     */
    private var mRxPermissions: RxPermissions? = null
    private var mEventBusRegisted = false
    /**
     * Holds each action once; it is non-empty exactly when addAction has registered with EventBus.
     */
    private var mActionList: ArrayList<String> = ArrayList()
    private val CODE_REQUEST_PERMISSIONS = 3000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRxPermissions = RxPermissions(this)
    }

    fun jumpToSplashActivity() {
        try {
            // The class is looked up by name at runtime, so if it cannot be loaded the exception
            // is printed and this activity stays open.
            val splashClass = Class.forName("com.renbevan.tcjk.ui.splash.SplashActivity")
            val intent = Intent(this@PermissionActivity, splashClass)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRxPermissions = null
        if (mActionList.isNotEmpty()) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Both overloads take a String array and a function on the JVM, so one needs a different JVM
     * name to avoid a signature clash.
     */
    @JvmName("requestPermissionsOf")
    fun requestPermission(vararg permissions: String, success: () -> Unit) {
        requestPermission(arrayOf(*permissions), success)
    }

    fun requestPermission(permissions: Array<String>, success: () -> Unit) {
        // The combined request emits one Permission for the whole set, so success runs only when
        // every listed permission is granted.
        mRxPermissions?.requestEachCombined(*permissions)?.subscribe(Consumer<Permission> { permission ->
            when {
                permission.granted -> // 用户已经同意该权限
                    success()
                // A plain denial is ignored here, and the request can be made again later.
                permission.shouldShowRequestPermissionRationale -> {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                }
                else -> {
                    // The name is mapped to a display label for the dialog; a name not listed
                    // leaves the label empty.
                    var permissionName = ""
                    when (permission.name) {
                        "android.permission.ACCESS_FINE_LOCATION" -> permissionName = "定位"
                        "android.permission.READ_PHONE_STATE" -> permissionName = "获取手机信息"
                        "android.permission.CAMERA" -> permissionName = "相机"
                        "android.permission.WRITE_EXTERNAL_STORAGE" -> permissionName = "写入存储"
                        "android.permission.RECORD_AUDIO" -> permissionName = "录音"
                        "android.permission.ACCESS_FINE_LOCATION, android.permission.ACCESS_COARSE_LOCATION" -> permissionName = "定位"
                        "android.permission.READ_CONTACTS" -> permissionName = "读取联系人"
                    }
                    showDialog(permissionName)
                }
            }
        })
    }

    private fun showDialog(name: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle("提示").setMessage("您拒绝了$name"+"权限，可能会造成部分功能无法正常使用，是否现在去授予权限？").setPositiveButton("去授权",
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    goGrantedPermission()
                }).setNegativeButton("取消", null).show()
    }

    fun goGrantedPermission() {
        // Opens the system details page for this package, where the user can grant permissions by
        // hand.
        val intentToPermission = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val packageUri = Uri.fromParts("package", this.packageName, null)
        intentToPermission.data = packageUri
        startActivityForResult(intentToPermission, CODE_REQUEST_PERMISSIONS)
    }

    /**
     * Registration happens only on the first call; repeated actions are not stored twice.
     */
    open fun addAction(action: String) {
        if (!mActionList.contains(action)) {
            mActionList.add(action)
        }
        if (!mEventBusRegisted) {
            EventBus.getDefault().register(this)
        }
        mEventBusRegisted = true
    }

    /**
     * A null action is never stored, so it returns false.
     */
    open fun containsAction(action: String?): Boolean {
        return mActionList.contains(action)
    }
}
