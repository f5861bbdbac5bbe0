/*
 * Bridges the current-weather callback to an Rx emitter: a non-null result is emitted and then
 * completion is signalled; an error is only printed and nothing reaches the emitter.
 */
package com.renbevan.tcjk.ui.main.fragment

import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now
import interfaces.heweather.com.interfacesmodule.view.HeWeather

import io.reactivex.ObservableEmitter

class NowWeatherListener(private val emitter: ObservableEmitter<Now>) : HeWeather.OnResultWeatherNowBeanListener {
    override fun onError(e: Throwable?) {
        e?.printStackTrace()
    }

    override fun onSuccess(now: Now?) {
        now?.run {
            emitter.onNext(this)
        }
        emitter.onComplete()
    }
}
