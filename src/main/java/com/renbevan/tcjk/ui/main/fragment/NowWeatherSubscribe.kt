/*
 * Each subscription requests current weather for the city in application.aMapLocation, passing the
 * fragment's activity and a NowWeatherListener that forwards the result to that subscriber's
 * emitter.
 */
package com.renbevan.tcjk.ui.main.fragment

import com.renbevan.tcjk.HealthApplication

import interfaces.heweather.com.interfacesmodule.bean.weather.now.Now
import interfaces.heweather.com.interfacesmodule.view.HeWeather

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class NowWeatherSubscribe(private val application: HealthApplication, private val fragment: MainPageFragment) : ObservableOnSubscribe<Now> {
    override fun subscribe(emitter: ObservableEmitter<Now>) {
        HeWeather.getWeatherNow(fragment.activity, application.aMapLocation.city, NowWeatherListener(emitter))
    }
}
