/*
 * Each subscription requests current air quality for the city in application.aMapLocation, passing
 * the fragment's activity and an AirNowListener that forwards the result to that subscriber's
 * emitter.
 */
package com.renbevan.tcjk.ui.main.fragment

import com.renbevan.tcjk.HealthApplication

import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNow
import interfaces.heweather.com.interfacesmodule.view.HeWeather

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class AirNowSubscribe(private val application: HealthApplication, private val fragment: MainPageFragment): ObservableOnSubscribe<AirNow> {
    override fun subscribe(emitter: ObservableEmitter<AirNow>) {
        HeWeather.getAirNow(fragment.activity, application.aMapLocation.city, AirNowListener(emitter))
    }
}
