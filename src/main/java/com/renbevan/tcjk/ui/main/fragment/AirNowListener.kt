/*
 * Bridges the air-quality callback to an Rx emitter: a non-null result is emitted and then
 * completion is signalled, while an error is only printed.
 */
package com.renbevan.tcjk.ui.main.fragment

import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNow
import interfaces.heweather.com.interfacesmodule.view.HeWeather

import io.reactivex.ObservableEmitter

class AirNowListener(private val emitter: ObservableEmitter<AirNow>) : HeWeather.OnResultAirNowBeansListener {
    override fun onError(e: Throwable?) {
        e?.printStackTrace()
    }

    override fun onSuccess(airNow: AirNow?) {
        airNow?.run { emitter.onNext(this) }
        emitter.onComplete()
    }
}
