/*
 * Runs start-up setup as a Task that reports it does not need the main thread. It initialises
 * Logger, configures XLog and initialises PreferenceManager. It then asks LocationHelper for a
 * location update and posts true under the location key on LiveDataBus. Each step uses the
 * application instance captured when the task is constructed.
 */
package com.renbevan.tcjk.applicationtask

import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.renbevan.easemob.PreferenceManager
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.taskmanage.Task

class AsyncTask : Task() {
    /**
     * Read once at construction, so HealthApplication must already have its instance before this
     * task is created.
     */
    var mApplication = HealthApplication.getInstance()
    override fun runOnMainThread(): Boolean {
        return false
    }

    override fun run() {
        Logger.init(mApplication)
        val config = LogConfiguration.Builder()
            .logLevel(LogLevel.NONE) // 指定日志级别，低于该级别的日志将不会被打印，默认为 LogLevel.ALL
            .tag("TAG") // 指定 TAG，默认为 "X-LOG"
            .enableThreadInfo() // 允许打印线程信息，默认禁止
            .enableStackTrace(1) // 允许打印深度为 1 的调用栈信息，默认禁止
            .enableBorder() // 允许打印日志边框，默认禁止
            .build()
        // With the level set to NONE, XLog prints nothing even though thread info, stack trace and
        // border are enabled.
        XLog.init(config)

        PreferenceManager.init(mApplication)

        // 定位
        val locationHelper = LocationHelper(mApplication)
        locationHelper.updateLocation()
        // postValue is used instead of setValue because LiveData allows setValue only on the main
        // thread.
        LiveDataBus.get().with(LiveDataBus.KEY_LOCATION_NOTIFI).postValue(true)
    }


}
