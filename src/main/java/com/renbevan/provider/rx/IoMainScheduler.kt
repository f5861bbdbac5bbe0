/*
 * Subscribes on the IO scheduler and delivers results on the Android main thread.
 */
package com.renbevan.provider.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
