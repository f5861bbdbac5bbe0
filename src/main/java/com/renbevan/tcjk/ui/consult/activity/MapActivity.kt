/*
 * Shows one place from string coordinates and an address passed in the intent. The map view is
 * driven through the activity lifecycle callbacks, and the navigation button builds a geo URI for
 * an outside app.
 */
package com.renbevan.tcjk.ui.consult.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils

/**
 * Where a hospital is: its address over a map, and a button that hands the place to a map or
 * navigation app.
 */
class MapActivity : BaseActivity() {

    companion object {
        private const val KEY_LONGITUDE = "longitude"
        private const val KEY_LATITUDE = "latitude"
        private const val KEY_ADDRESS = "address"

        /**
         * Coordinates travel as strings and are parsed only when the map is set up.
         */
        fun start(context: Context, longitude: String, latitude: String, address: String) {
            context.startActivity(Intent(context, MapActivity::class.java).apply {
                putExtra(KEY_LONGITUDE, longitude)
                putExtra(KEY_LATITUDE, latitude)
                putExtra(KEY_ADDRESS, address)
            })
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, which the parsing and the URI choice below both
        // treat as absent.
        val longitude = intent.getStringExtra(KEY_LONGITUDE) ?: ""
        val latitude = intent.getStringExtra(KEY_LATITUDE) ?: ""
        val address = intent.getStringExtra(KEY_ADDRESS) ?: ""
        findViewById<TextView>(R.id.header_title).text = "查看地图"
        findViewById<TextView>(R.id.tv_address).text = address
        val mapView = findViewById<MapView>(R.id.mapView)
        // The map view must receive onCreate with the saved state before its map is touched below.
        mapView.onCreate(savedInstanceState)
        // If either coordinate fails to parse, for example an empty string, the camera only zooms
        // to 16 and keeps its default centre.
        val lat = latitude.toDoubleOrNull()
        val lng = longitude.toDoubleOrNull()
        mapView.map.moveCamera(
            if (lat != null && lng != null) CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 16f)
            else CameraUpdateFactory.zoomTo(16f)
        )
        findViewById<TextView>(R.id.tv_navigation).singleClick {
            // Without coordinates the address alone is searched.
            val uri = if (latitude.isNotEmpty() && longitude.isNotEmpty()) {
                // For latitude "31.2", longitude "121.5" and an encoded address A, this gives
                // "geo:31.2,121.5?q=A". The choice rests on the strings being non-empty, not on
                // whether they parsed.
                Uri.parse("geo:$latitude,$longitude?q=" + Uri.encode(address))
            } else {
                Uri.parse("geo:0,0?q=" + Uri.encode(address))
            }
            // Without an app that handles geo URIs, startActivity throws, and a toast is shown
            // instead.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                ToastUtils.show("未找到可用的地图应用")
            }
        }
    }

    /**
     * The map view gets onResume, onPause, onSaveInstanceState and onDestroy forwarded from the
     * activity, as its own lifecycle needs.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        findViewById<MapView>(R.id.mapView).onDestroy()
        super.onDestroy()
    }
}
