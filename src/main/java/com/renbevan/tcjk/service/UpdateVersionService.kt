/*
 * Runs a one-shot app version check as a started service. Each start reads the installed
 * versionName, fetches the server's update record and then stops the service. A forbidden flag
 * opens the block screen. Otherwise the service compares versions, stores an API version taken
 * from the server list, and opens the update screen when the app is behind, unless the user
 * dismissed that exact optional version. The class also acts as an Rx lifecycle provider backed by
 * a behavior subject.
 */
package com.renbevan.tcjk.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.VersionUpdateRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.ui.splash.ForbiddenActivity
import com.renbevan.tcjk.ui.splash.UpdateVersionActivity
import com.renbevan.tcjk.util.PrefrenceUtils
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.concurrent.thread

@Suppress("NAME_SHADOWING")
open class UpdateVersionService : Service(), LifecycleProvider<ActivityEvent> {
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }
    companion object {
        const val PACKAGE = "com.renbevan.tcjk"
        const val GET_NEW_VERSION = "getNewVersion"
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private var mContext: Context? = null
    private val mNeedPermissions = arrayListOf<String>()
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    /**
     * Starts true and becomes false only when a check finds the server version newer than the
     * installed one.
     */
    var mIsNewVersion = true

    override fun onCreate() {
        super.onCreate()
        this.mContext = this
        // From API 26 the service promotes itself to foreground with an empty notification on a
        // silent channel; below that it runs as a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "40"
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel =
                NotificationChannel(channelId, "App Service", NotificationManager.IMPORTANCE_NONE)
            manager.createNotificationChannel(channel)
            val builder = NotificationCompat.Builder(this, channelId).build()
            startForeground(2, builder)
        }

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 开始验证当前版本
        thread {
            // The request itself is scheduled on the io scheduler, so this thread mainly reads the
            // package version and subscribes.
            getAppVersion(getLocalVersion())
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The response callback runs on the main thread. Every path, including parse exceptions and
     * request errors, ends in stopSelf, so the service stops after one check.
     */
    fun getAppVersion(version: String) {
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.BASE_VERSION_UPDATE, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    val versionItem = Gson().fromJson(it, VersionUpdateRes::class.java)
                    versionItem?.let {
                        if(it.data.isForbidden) {
                            // 被禁用
                            ForbiddenActivity.navigation(BaseApplication.context)

                        } else {
                            // Dot-separated components are compared numerically, so "2.10.0" is
                            // newer than "2.9.0". Equal versions count as current.
                            mIsNewVersion = compareVersions(version, it.data.appVersion) >= 0
                            // Stores the apiVersion of the entry whose appVersion equals the
                            // installed version. With several matches the last one wins, and with
                            // none the stored value stays unchanged. Without a list a fixed
                            // default is stored.
                            if (it.data.version != null) {
                                for (v in it.data.version ?: emptyList()) {
                                    if (v.appVersion == version) {
                                        PrefrenceUtils.newVersion = v.apiVersion
                                    }
                                }
                            } else {
                                PrefrenceUtils.newVersion = "2.8.0"
                            }
                            if (!mIsNewVersion) {
                                // Prompts unless the user cancelled this exact server version and
                                // it is not forced. Example: cancelled 3.1.0 with an optional
                                // server 3.1.0 gives no prompt, while server 3.2.0, or a forced
                                // 3.1.0, prompts again.
                                if (!PrefrenceUtils.isCancelUpdateVersion ||
                                    PrefrenceUtils.cancelUpdateVersion != it.data.appVersion ||
                                    it.data.isForceUpdate
                                ) {
                                    UpdateVersionActivity.navigation(
                                        BaseApplication.context,
                                        it.data.url,
                                        it.data.isForceUpdate,
                                        it.data.notice,
                                        it.data.appVersion
                                    )
                                }
                            }
                        }
                    }
                    stopSelf()
                } catch (e: Exception) {
                    e.printStackTrace()
                    stopSelf()
                }
            }, {
                stopSelf()
            })
    }

    /**
     * Returns the sign of the first differing dot component, for example 2.9.0 vs 2.10.0 gives 9
     * vs 10, so -1. Missing components count as "0", so 2.8 equals 2.8.0. If either component is
     * not an integer, the pair is compared as strings, so 2.0b vs 2.0a is positive.
     */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrElse(i) { "0" }
            val y = pb.getOrElse(i) { "0" }
            val nx = x.toIntOrNull()
            val ny = y.toIntOrNull()
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Appends each of the four permissions that is not granted to mNeedPermissions and returns
     * true only when that list is empty. Entries added by earlier calls are not removed here.
     */
    private fun checkPermissions(): Boolean {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            mNeedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            mNeedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            mNeedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            mNeedPermissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        return mNeedPermissions.size <= 0
    }
    /**
     * Exposes the subject read-only through hide().
     */
    override fun lifecycle(): Observable<ActivityEvent> {
        return lifecycleSubject.hide()
    }

    override fun <T : Any?> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        // Completes bound streams once the subject emits the given event.
        return  RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> {
        // Ends bound streams at the event paired with the latest one emitted, for example DESTROY
        // after CREATE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject)
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup throws.
     */
    fun getLocalVersion(): String {
        // 获取packagemanager的实例
        var packageName = ""
        try {
            val packageInfo: PackageInfo =
                getPackageManager().getPackageInfo(getPackageName(), 0)
            packageName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageName
    }
}
