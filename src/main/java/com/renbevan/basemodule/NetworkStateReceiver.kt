/*
 * Reacts to connectivity broadcasts by waiting two seconds, then reading Wi-Fi and mobile state,
 * posting a NetWorkChangeEvent and showing a toast when both are down. Broadcasts that arrive
 * during the wait are dropped, because delayTask stays set until the timer fires.
 */
package com.renbevan.basemodule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class NetworkStateReceiver : BroadcastReceiver() {

    /**
     * Pending timer; non-null means a check is already scheduled.
     */
    private var delayTask: Disposable? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("MyTest","网络状态发生变换")
        // Debounces bursts: three broadcasts within two seconds yield one check, which uses the
        // first broadcast's context.
        if (delayTask == null){
            delayTask = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    //获取wifi连接状态
                    val wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    //获取手机流量连接状态
                    val mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

                    val wifiState = wifiNetworkInfo != null && wifiNetworkInfo.isConnected
                    val mobileState = mobileNetworkInfo != null && mobileNetworkInfo.isConnected

                    EventBus.getDefault().post(NetWorkChangeEvent(wifiState,mobileState))
                    Log.d("MyTest","wifiState = "+wifiState+"    mobileState = "+mobileState)
                    if (!wifiState && !mobileState){
                        ToastUtils.show("网络已断开，请检查网络连接")
                    }
                    // Cleared here so the next broadcast can schedule a new check.
                    delayTask = null
                }
        }
    }
}
