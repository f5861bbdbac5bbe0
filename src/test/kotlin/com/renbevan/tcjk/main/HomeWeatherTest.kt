/*
 * Gives the location client a fixed position and the weather library fixed readings for one city.
 * LocationHelper then stores the location on the application, and the test checks that the main
 * activity's header shows those readings. The test waits for app.aMapLocation before building
 * MainActivity, and the readings are keyed by the same city name the position carries.
 */
package com.renbevan.tcjk.main

import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.main.activity.MainActivity
import interfaces.heweather.com.interfacesmodule.view.HeWeather
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Home page: the weather and air of the place the location stand-in gives show at the top, from the weather stand-in's settings. */
@RunWith(RobolectricTestRunner::class)
class HomeWeatherTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun weatherOfTheLocatedCityShows() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        // The city given here must equal the city passed to setWeatherNow and setAirNow below, or
        // the readings will not match.
        AMapLocationClient.setPosition(app, 30.25, 120.16, "浙江省", "杭州市", "西湖区", "文三路 1 号", "0571", "330106")
        HeWeather.setWeatherNow(app, "杭州市", "18", "多云", "17")
        HeWeather.setAirNow(app, "杭州市", "56", "良", "30", "50", "20", "0.6", "8", "90")
        // updateLocation completes asynchronously, and the wait that follows covers it.
        LocationHelper(app).updateLocation()
        assertTrue(JobSteps.waitFor { app.aMapLocation != null })

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val temperature = main.findViewById<TextView>(R.id.temperature)
        // The test waits on the temperature and then reads the other header fields without further
        // waits.
        assertTrue(JobSteps.waitFor { temperature.text.toString() == "18" })
        assertEquals("杭州市", main.findViewById<TextView>(R.id.tv_city).text.toString())
        assertEquals("多云", main.findViewById<TextView>(R.id.tvCond).text.toString())
        // The category given to setAirNow shows with a fixed prefix, while the first value, 56,
        // shows in its own view.
        assertEquals("空气良", main.findViewById<TextView>(R.id.air_quality).text.toString())
        assertEquals("56", main.findViewById<TextView>(R.id.air_quality_value).text.toString())
    }
}
