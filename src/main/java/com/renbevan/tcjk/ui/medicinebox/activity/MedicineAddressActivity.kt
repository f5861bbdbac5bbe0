/*
 * Shows a map, takes a single location fix, and lists nearby points of interest (POIs) so the user
 * can pick an address. When the fix succeeds, it posts an AddressEvent for the current position,
 * stores the city code and loads POIs within 1000 m. Typing a keyword and searching clears the
 * list and loads POIs that match the keyword in that city. Both searches append to addressList,
 * which is the same list the adapter shows, and then refresh it. Tapping an item posts an
 * AddressEvent for that item and closes the screen.
 */
package com.renbevan.tcjk.ui.medicinebox.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.AddressEvent
import com.renbevan.tcjk.ui.medicinebox.adapter.AddressItemAdapter
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_medicine_address.*

import org.greenrobot.eventbus.EventBus

class MedicineAddressActivity : BaseActivity() {
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    var aMap: AMap? = null
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    var adapter: AddressItemAdapter? = null
    private var addressList = arrayListOf<PoiItem>()
    private var cityCode = ""
    private var address = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        val title = findViewById<TextView>(R.id.header_title)
        title.text = "药箱地址"
        val keyEdit = findViewById<EditText>(R.id.et_input_keyword)
        // Returning false leaves the event unconsumed, so the editor's default handling of the
        // action still runs after the search starts.
        keyEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_NULL ||
                    actionId == EditorInfo.IME_ACTION_SEARCH) {
                // An IME action arrives with a null event and searches; a hardware Enter searches
                // on key down only.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    // Clearing first makes a keyword search replace the list instead of adding to
                    // it, so the list holds at most 10 items (one page) afterward.
                    addressList.clear()
                    // Until the location fix arrives, this uses the initial cityCode value.
                    findKEyPos(1, cityCode,
                            et_input_keyword.text.toString()
                    )
                }
            }
            return@setOnEditorActionListener false
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter shares the addressList instance, so appending to it in the search callbacks
        // plus notifyDataSetChanged is enough to update the rows.
        adapter = AddressItemAdapter(this, addressList, object : AddressItemAdapter.OnChangeLocationListener {
            override fun onLocation(title: String, latitude: Double, longitude: Double, province: String, area: String, city: String, areaCode: String) {
                EventBus.getDefault().post(AddressEvent(title, latitude, longitude, province, area, city, areaCode))
                // Finishing after the post returns to the screen that opened this one, which
                // receives the chosen address through EventBus.
                finish()
            }
        }, -1)
        recyclerView.adapter = adapter
        //设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
        var my = MyLocationStyle()
        my.myLocationType(1)
        aMap?.run {
            setMyLocationStyle(my)
        }
        aMap?.run {
            var uiSettings = uiSettings
            uiSettings?.run {
                isMyLocationButtonEnabled = true
            }
        }
        aMap?.run {
            isMyLocationEnabled = true
        }
        aMap?.run {
            var uiSettings = uiSettings
            uiSettings?.run {
                isZoomControlsEnabled = false
            }
        }
        aMap?.run {
            moveCamera(CameraUpdateFactory.zoomTo(15f))
        }
        mlocationClient = AMapLocationClient(this)
        mLocationOption = AMapLocationClientOption()
        mlocationClient?.run {
            //设置定位监听
            setLocationListener { location ->
                location?.run {
                    // Only a fix with error code 0 is used; a failed fix shows nothing and leaves
                    // the list empty. Inside this run block, the names address, latitude,
                    // longitude and cityCode refer to the location, not to this activity's fields.
                    if (errorCode == 0) {
                        // The current position is posted right away, so subscribers get an address
                        // even if the user never taps a list item.
                        EventBus.getDefault().post(
                                AddressEvent(address, latitude, longitude, province, district, city, adCode)
                        )
                        // Stored so that later keyword searches are limited to the city of this
                        // fix.
                        this@MedicineAddressActivity.cityCode = location.cityCode
                        findViewById<TextView>(R.id.city).text = location.city
                        // An empty keyword inside the bound set in findPos lists whatever POIs lie
                        // near the fix.
                        findPos(1, cityCode, latitude, longitude, "")
                    }

                }
            }
        }
        mLocationOption?.run {
            // With a single fix, the listener runs once, so the nearby list loads only once per
            // screen.
            setOnceLocation(true)
            //设置定位模式为[高精度模式]，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        }
        // The option must be applied before startLocation for single-fix, high-accuracy mode to
        // take effect.
        mlocationClient?.run {
            setLocationOption(mLocationOption)
            startLocation()
        }
    }

    fun findKEyPos(pageNum: Int, cityCode: String, keyWord: String) {
        val query = PoiSearch.Query(keyWord, "", cityCode) //第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // The page size is 10 and the page is fixed at 1, so each search adds at most 10 POIs.
        query.pageSize = 10
        query.pageNum = 1
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {


            }

            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                // Only result code 1000 is treated as success; any other code shows a toast and
                // leaves the list unchanged.
                if (rCode == 1000) {
                    result?.let {
                        // This return leaves onPoiSearched without touching the list when the
                        // result has no query.
                        result.query ?: return
                        addressList.addAll(result.pois)
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    ToastUtils.show("暂未搜索出具体位置")
                }
            }
        })
        // The search runs asynchronously; results arrive later through the listener above.
        poiSearch.searchPOIAsyn()
    }

    fun findPos(pageNum: Int, cityCode: String, latitude: Double, longitude: Double, keyWord: String) {
        val query = PoiSearch.Query(keyWord, "", cityCode) //第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.pageSize = 10
        val poiSearch = PoiSearch(this, query)
        // The search is limited to a circle of 1000 m around the given point.
        val bound = PoiSearch.SearchBound(LatLonPoint(latitude, longitude), 1000)
        poiSearch.bound = bound
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {


            }

            override fun onPoiSearched(result: PoiResult?, rCode: Int) {
                if (rCode == 1000) {
                    result?.let {
                        result.query ?: return
                        // This list is not cleared here. If a keyword search finished before the
                        // fix, the nearby POIs are appended after those results.
                        addressList.addAll(result.pois)
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    ToastUtils.show("暂未搜索出具体位置")
                }
            }
        })
        poiSearch.searchPOIAsyn()
    }

    override fun onResume() {
        super.onResume()
        // MapView must receive each lifecycle callback from its host so that it renders, pauses
        // and releases resources along with the activity.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }
    override fun setContentLayoutId() = R.layout.activity_medicine_address
}
