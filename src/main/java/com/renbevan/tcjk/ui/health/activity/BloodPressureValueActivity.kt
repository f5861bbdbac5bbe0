/*
 * Shows one user's blood pressure records. The presenter loads the list for the user id taken from
 * the intent, and updateData picks the newest record to fill the heart rate, the grade text, the
 * gauge and the chart. EventBus events and LiveDataBus history messages registered in onCreate
 * either reload the list or open the history screen for a reading whose date is not yet charted.
 * onResume and onPause add and remove a BLE scan callback that passes recognised devices to
 * SmartDeviceHelper. The record-config response decides whether the auto-record button is shown
 * and where it leads.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.customizeview.BloodPressureChartView
import com.renbevan.customizeview.CodeTableView
import com.renbevan.customizeview.RoundShadowLayout
import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.BloodPressureItemRes
import com.renbevan.provider.data.healthy.response.RecordRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.activity.BloodPressureHistoryActivity
import com.renbevan.tcjk.ui.device.activity.DeviceNoticeActivity
import com.renbevan.tcjk.ui.health.data.HealthScoreConstant
import com.renbevan.tcjk.ui.health.presenter.BloodPressureValuePresenter
import com.renbevan.tcjk.ui.health.presenter.IBloodPressureView
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.banner.Banner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BloodPressureValueActivity : BaseMvpActivity<BloodPressureValuePresenter>(), IBloodPressureView {

    /**
     * Stays 0 when the intent has no extras, and then no list is fetched.
     */
    private var userId: Long = 0
    /**
     * Heart rate of the newest record, which may be null; it is passed to the record screen.
     */
    private var heartRate: Int? = null

    /**
     * Newest shrink and relaxation values, 0 until updateData runs; the record screen is prefilled
     * with them.
     */
    var shrink = 0
    var relaxation = 0

    /**
     * An empty list changes nothing, so the screen keeps its earlier values and chart.
     */
    override fun updateData(arrayList: ArrayList<BloodPressureItemRes>) {
        if (arrayList.size > 0) {
            if (arrayList.size > 1) {
                // Sorts the caller's list in place by selectTime in ascending order, so the last
                // element is the newest record.
                arrayList.sortBy {
                    it.selectTime
                }
            }
            // Cleared before the chart is rebuilt so that a reload does not add the same points
            // twice.
            bloodPressureValues.clear()
            val res = arrayList[arrayList.size - 1]
            heartRate = res.heartRate
            // Both null and 0 are shown as unrecorded.
            if (res.heartRate != null && res.heartRate != 0) {
                findViewById<TextView>(R.id.heart_rate).text = res.heartRate.toString()
            } else {
                findViewById<TextView>(R.id.heart_rate).text =
                    getString(R.string.un_record)
            }

            // Grades the value by adding it to the thresholds and sorting. After sorting,
            // lastIndexOf equals the number of keys that are less than or equal to the value,
            // because ties sort the value after equal keys. So 0 or 1 keys reached gives grade 0,
            // 2 gives 1, 3 gives 2, 4 gives 3, and 5 or more gives 4.
            val shrinkStateSource = ArrayList<Int>()
            shrinkStateSource.addAll(HealthScoreConstant.shrinkKeys)
            shrinkStateSource.add(res.shrink)
            shrinkStateSource.sort()
            val lastIndexOf = shrinkStateSource.lastIndexOf(res.shrink)
            val shrinkState = when(lastIndexOf){
                0,1->{
                    0
                }
                2->{
                    1
                }
                3->{
                    2
                }
                4->{
                    3
                }
                else->{
                    4
                }
            }

            // Same grading as above, using the relaxation thresholds.
            val relaxationStateSource = ArrayList<Int>()
            relaxationStateSource.addAll(HealthScoreConstant.relaxationKeys)
            relaxationStateSource.add(res.relaxation)
            relaxationStateSource.sort()
            val lastIndexOf2 = relaxationStateSource.lastIndexOf(res.relaxation)
            val relaxationState = when(lastIndexOf2){
                0,1->{
                    0
                }
                2->{
                    1
                }
                3->{
                    2
                }
                4->{
                    3
                }
                else->{
                    4
                }
            }

            // The worse of the two grades picks the text.
            val maxState = if (shrinkState >= relaxationState) shrinkState else relaxationState

            // Indexes 0 to 4 match the grade range produced above.
            val array = arrayListOf<String>(
                "血压偏低",
                "血压正常",
                "1级高血压",
                "2级高血压",
                "3级高血压",
            )

            findViewById<TextView>(R.id.weight_hint).text = array[maxState]


            shrink = res.shrink
            relaxation = res.relaxation
            findViewById<TextView>(R.id.blood_pressure).text = getString(R.string.fraction ,res.shrink,res.relaxation)

            // The gauge follows whichever value set the grade, and shrink wins a tie. For example,
            // shrink 150 gives 150/200*100 = 75, and relaxation 90 gives 90/120*100 = 75. Values
            // above 200 or 120 give more than 100.
            if (shrinkState >= relaxationState){
                findViewById<CodeTableView>(R.id.dashboardView).setProgress(((shrink.toFloat() / 200) * 100).toInt())
            }else{
                findViewById<CodeTableView>(R.id.dashboardView).setProgress(((relaxation.toFloat() / 120) * 100).toInt())
            }


            // Every record becomes a chart point in ascending time order, with a null heart rate
            // plotted as 0.
            arrayList.forEach {
                bloodPressureValues.add(BloodPressureChartView.BloodPressureObject(it.selectTime, it.shrink,it.relaxation, it.heartRate ?: 0))
            }
            findViewById<BloodPressureChartView>(R.id.bloodPressureChartView).setBloodSugarList(bloodPressureValues)
        }
    }

    /**
     * Points currently charted. The LiveData observer and onActivityResult also use it to check by
     * date whether a device reading is already stored.
     */
    private var bloodPressureValues = ArrayList<BloodPressureChartView.BloodPressureObject>()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads on the main thread for the current userId when a new record is announced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: NewRecordInfoEvent) {
        mPresenter.fetchBloodPressureList(userId)
    }

    /**
     * The presenter is created and given this view before any presenter call. getRecordConfig
     * answers through updataRecordConfig, and fetchBloodPressureList answers through updateData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.header_title).text = "血压"
        initBanner()
        mPresenter = BloodPressureValuePresenter(this)
        mPresenter.mRootView = this
        BannerUtils.getData(
            "advertising_tckk_08",
            findViewById<Banner>(R.id.banner_guide),
            findViewById<RoundShadowLayout>(R.id.rsl_banner),
            this
        )
        mPresenter.getRecordConfig()
        // The record button gets its click handler only when extras exist.
        intent?.extras?.let {
            userId = it.getLong(KEY_USER_ID)
            mPresenter.fetchBloodPressureList(userId)

            // Opens the record form prefilled with the values in the fields at click time, not at
            // setup time.
            findViewById<TextView>(R.id.record).singleClick {
                HealthFileRecordActivity.newInstance(
                    this,
                    userId,
                    HealthFileRecordActivity.BLOOD_PREESURE,
                    0, 0, 0f, shrink, relaxation, 0, heartRate
                )
            }
        }
        // Placeholder text; updateData replaces it once a non-empty list arrives.
        findViewById<TextView>(R.id.weight_hint).text = "风险未知"

        // Bound to this activity's lifecycle. It takes the last entry of the JSON history list and
        // opens the history screen only when no charted point has the same date.
        LiveDataBus.get().with("key_bloodpressure_history", String::class.java).observe(this, Observer {
            val type = object : TypeToken<List<BloodPressureBean?>?>() {}.type
            val history = Gson().fromJson<List<BloodPressureBean>>(it, type)
            if (history.isNotEmpty()) {
                val data = history[history.size - 1]
                var isExit = false
                bloodPressureValues.forEach {
                    if (it.date == data.date) {
                        isExit = true
                    }
                }
                if (!isExit) {
                    BloodPressureHistoryActivity.start(this, data)
                }
            }
        })
    }

    /**
     * Configured before BannerUtils fills it with content.
     */
    private fun initBanner() {
        val banner: Banner = findViewById(R.id.banner_guide)
        // 设置banner样式
        banner.setBannerStyle(1)
        // 设置图片加载器
        banner.setImageLoader(BannerImageLoader())
        // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_blood_pressure_display
    }

    companion object {
        private const val KEY_USER_ID = "user_id"

        /**
         * Starts this screen with the user id that onCreate reads back.
         */
        fun newInstance(activity: Activity, userId: Long) {

            val intent = Intent(activity, BloodPressureValueActivity::class.java)

            intent.putExtra(KEY_USER_ID, userId)

            activity.startActivity(intent)
        }
    }

    override fun updataRecordConfig(res: RecordRes) {
        // When switch is off, the button is hidden and gets no click handler.
        if (res.switch) {
            findViewById<TextView>(R.id.auto_record).visibility = View.VISIBLE
            findViewById<TextView>(R.id.auto_record).singleClick {
                val devices = SmartDeviceDatabaseHelper.getDevices(this, GlobalHelper.userId!!.toLong())
                // a bound blood pressure device (type 3) opens the measuring notice
                if (devices.isNotEmpty() && devices.any { it.type == 3 }) {
                    DeviceNoticeActivity.start(this, 6, null, true, true)
                } else {
                    // With no product id, the configured URL opens through path_Android. Otherwise
                    // the shop detail page for that id opens.
                    if (res.bloodpressureId.isNullOrEmpty()) {
                        val map = HashMap<String, String?>()
                        map["url"] = res.bloodpressure
                        map["title"] = "血压计"
                        map["open_url"] = "true"
                        GlobalHelper.startActivity(
                            this,
                            res.path_Android,
                            map
                        )
                    } else {
                        ShopDetailsActivity.show(this, res.bloodpressureId)
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.auto_record).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback exists only between onResume and onPause, so scans are handled only while
        // this screen is in the foreground. History is requested only for devices of type 3, and
        // unrecognised scan results are ignored.
        SmartDeviceManager.registerScanCallback(object : BleScanCallback {
            override fun onScanning(scanResult: ScanResult) {
                // 判断测量的设备来自哪个分组
                val deviceInfo = DeviceModel.getDeviceModel(scanResult)
                deviceInfo?.let {
                    SmartDeviceHelper.handleMeasure(
                        context = this@BloodPressureValueActivity,
                        scanResult = scanResult,
                        requestHistory = it.type == 3,
                        isFromHealthArchives = true
                    )
                }
            }

            // Scan failures and timeouts are ignored.
            override fun onScanFail(errorCode: Int) {
            }

            override fun onScanTimeout() {}
        })
    }

    override fun onPause() {
        super.onPause()
        // Removes the callback added in onResume.
        SmartDeviceManager.unregisterScanCallback()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request 1000 with a "history" list. It uses the same last-entry, date-based
        // duplicate check as the LiveData observer.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            val history = data.getParcelableArrayListExtra<BloodPressureBean>("history")
            if (history.isNotEmpty()) {
                val data1 = history[history.size - 1]
                var isExit = false
                bloodPressureValues.forEach {
                    if (it.date == data1.date) {
                        isExit = true
                    }
                }
                if (!isExit) {
                    BloodPressureHistoryActivity.start(this, data1)
                }
            }
        }
    }
}
