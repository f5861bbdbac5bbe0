/*
 * Extension functions that subscribe request observables, one overload per observer type. Every
 * overload first checks connectivity through the observer's context. When offline, it passes the
 * disconnection message to observer.onErrorMessage and never subscribes. When online, it composes
 * the io2Main transformer from SchedulerUtils, then adds the observer's
 * lifecycleProvider.bindToLifecycle() so that RxLifecycle ends the stream at the matching
 * lifecycle event, and then subscribes the observer. The two NoLifecycle overloads skip the
 * lifecycle step. The plain submit(observable, observer) functions only forward to these
 * extensions, and the observer's static type picks the overload.
 */
package com.renbevan.mvplibrary

import android.content.Context
import android.net.ConnectivityManager

import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultEmptyObserverNoLifecycle
import com.renbevan.mvplibrary.rx.DefaultEmptyObserverNoLoading
import com.renbevan.mvplibrary.rx.DefaultListObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverForExpertCheck
import com.renbevan.mvplibrary.rx.DefaultObserverNoLifecycle
import com.renbevan.mvplibrary.rx.DefaultObserverNoLoading
import com.renbevan.mvplibrary.rx.DefaultObserverNoToast
import com.renbevan.mvplibrary.rx.HaveNoDataViewDefaultObserver
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.partner.response.DataListRes

import io.reactivex.Observable

/**
 * 封装请求的订阅处理，绑定生命周期
 */
infix fun <T> Observable<BaseResp<T>>.submit(observer: DefaultObserver<T>) {
    // A null observer.context counts as offline, so this overload then only delivers the
    // disconnection message.
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        // The lifecycle binding comes after the scheduler transformer and before subscribe, so the
        // observer stops getting events once the provider reaches its end event.
        this.compose(SchedulerUtils.io2Main())
            .compose(observer.lifecycleProvider.bindToLifecycle())
            .subscribe(observer)
    }
}

/**
 * 封装请求的订阅处理，带显示无数据页面
 */
fun <T> Observable<BaseResp<T>>.submit(observer: HaveNoDataViewDefaultObserver<T>) {
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        this.compose(SchedulerUtils.io2Main())
            .compose(observer.lifecycleProvider.bindToLifecycle())
            .subscribe(observer)
    }
}


/**
 * 封装请求的订阅处理
 */
fun <T> Observable<BaseResp<T>>.submit(observer: DefaultObserverForExpertCheck<T>) {
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        this.compose(SchedulerUtils.io2Main())
            .compose(observer.lifecycleProvider.bindToLifecycle())
            .subscribe(observer)
    }
}


/**
 * 封装无返回数据请求的订阅处理
 */
fun Observable<EmptyResp>.submit(observer: DefaultEmptyObserverNoLoading) {
    // Empty-response variant: the stream carries EmptyResp instead of BaseResp, so the lifecycle
    // transformer's type argument is written out as EmptyResp.
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        this.compose(SchedulerUtils.io2Main())
            .compose(observer.lifecycleProvider.bindToLifecycle<EmptyResp>())
            .subscribe(observer)
    }
}


/**
 * 封装请求的订阅处理
 */
fun <T> Observable<BaseResp<T>>.submit(observer: DefaultObserverNoLoading<T>) {
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        this.compose(SchedulerUtils.io2Main())
            .compose(observer.lifecycleProvider.bindToLifecycle())
            .subscribe(observer)
    }
}

/**
 * 封装请求的订阅处理
 */
fun <T> Observable<BaseResp<T>>.submit(observer: DefaultObserverNoToast<T>) {
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        this.compose(SchedulerUtils.io2Main())
            .compose(observer.lifecycleProvider.bindToLifecycle())
            .subscribe(observer)
    }
}

/**
 * 封装无返回数据请求的订阅处理
 */
infix fun Observable<EmptyResp>.submit(observer: DefaultEmptyObserver) {
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        this.compose(SchedulerUtils.io2Main())
            .compose(observer.lifecycleProvider.bindToLifecycle<EmptyResp>())
            .subscribe(observer)
    }
}

/**
 * 封装分页列表请求的订阅处理
 */
fun <T> Observable<BaseResp<DataListRes<T>>>.submit(observer: DefaultListObserver<T>) {
    // Paged-list variant: the BaseResp payload is a DataListRes<T> page, which matches
    // DefaultListObserver<T>'s type parameter.
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        this.compose(SchedulerUtils.io2Main())
            .compose(observer.lifecycleProvider.bindToLifecycle())
            .subscribe(observer)
    }
}

/**
 * 封装无返回数据请求的订阅处理，不绑定生命周期
 */
fun Observable<EmptyResp>.submit(observer: DefaultEmptyObserverNoLifecycle) {
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        // No lifecycle binding here, so the subscription ends only when the stream terminates or
        // the observer disposes it, even after the screen that started it is gone.
        this.compose(SchedulerUtils.io2Main()).subscribe(observer)
    }
}

/**
 * 封装请求的订阅处理，不绑定生命周期
 */
fun <T> Observable<BaseResp<T>>.submit(observer: DefaultObserverNoLifecycle<T>) {
    if (!isNetWorkConnected(observer.context)) {
        observer.onErrorMessage("网络已断开，请检查网络连接")
    } else {
        this.compose(SchedulerUtils.io2Main()).subscribe(observer)
    }
}


/*
 * The same requests in the plain form that presenters call, submit(observable, observer); the JVM
 * names differ from the extensions' (which compile to the same static signatures).
 */
@JvmName("submitDefault")
fun <T> submit(observable: Observable<BaseResp<T>>, observer: DefaultObserver<T>) = observable.submit(observer)

/**
 * Like the forwarder above it, each of these delegates to the extension that matches its observer
 * type, so the offline check, threading and lifecycle binding are the same as calling
 * observable.submit(observer).
 */
@JvmName("submitHaveNoDataView")
fun <T> submit(observable: Observable<BaseResp<T>>, observer: HaveNoDataViewDefaultObserver<T>) = observable.submit(observer)

@JvmName("submitForExpertCheck")
fun <T> submit(observable: Observable<BaseResp<T>>, observer: DefaultObserverForExpertCheck<T>) = observable.submit(observer)

@JvmName("submitEmptyNoLoading")
fun submit(observable: Observable<EmptyResp>, observer: DefaultEmptyObserverNoLoading) = observable.submit(observer)

@JvmName("submitNoLoading")
fun <T> submit(observable: Observable<BaseResp<T>>, observer: DefaultObserverNoLoading<T>) = observable.submit(observer)

@JvmName("submitNoToast")
fun <T> submit(observable: Observable<BaseResp<T>>, observer: DefaultObserverNoToast<T>) = observable.submit(observer)

@JvmName("submitEmpty")
fun submit(observable: Observable<EmptyResp>, observer: DefaultEmptyObserver) = observable.submit(observer)

@JvmName("submitList")
fun <T> submit(observable: Observable<BaseResp<DataListRes<T>>>, observer: DefaultListObserver<T>) = observable.submit(observer)

/**
 * These two forwarders reach the unbound overloads, so they skip the lifecycle step as well.
 */
@JvmName("submitEmptyNoLifecycle")
fun submit(observable: Observable<EmptyResp>, observer: DefaultEmptyObserverNoLifecycle) = observable.submit(observer)

@JvmName("submitNoLifecycle")
fun <T> submit(observable: Observable<BaseResp<T>>, observer: DefaultObserverNoLifecycle<T>) = observable.submit(observer)

/**
 * Reports whether a usable connection exists right now. A null context yields false, because
 * context?.run gives null and null == true is false.
 */
fun isNetWorkConnected(context: Context?): Boolean {
    return context?.run {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active; the safe call then makes the whole
        // check false.
        val networkinfo = manager.activeNetworkInfo
        // Both flags must hold. For example, an active network that is available but still
        // connecting has isConnected false, so the result is false.
        networkinfo?.isAvailable == true && networkinfo.isConnected == true
    } == true
}
