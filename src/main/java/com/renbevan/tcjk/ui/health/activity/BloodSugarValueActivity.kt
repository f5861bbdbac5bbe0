/*
 * Shows a user's latest blood sugar reading as a status label, a gauge and a chart of past
 * readings, together with an advert banner and an automatic-recording entry point. The presenter
 * is created in onCreate and asked for the record configuration and the reading list. Its results
 * come back through updateBloodSugarList and updataRecordConfig, and getAdByCode fills the banner
 * with adverts. bloodSugarValueList, mSugar and mPeriod are shared between those results, the
 * record button and the history duplicate checks. EventBus registration spans onCreate to
 * onDestroy, and the BLE scan callback spans onResume to onPause.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.customizeview.BloodSugarChartView
import com.renbevan.customizeview.CodeTableView
import com.renbevan.customizeview.RoundShadowLayout
import com.renbevan.hardware.ble.bean.BloodSugarBean
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.BloodSugarItem
import com.renbevan.provider.data.healthy.response.RecordRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.activity.BloodSugarHistoryActivity
import com.renbevan.tcjk.ui.device.activity.DeviceNoticeActivity
import com.renbevan.tcjk.ui.health.presenter.BloodSugarValuePresenter
import com.renbevan.tcjk.ui.health.presenter.IBloodSugarValueView
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.banner.Banner
import com.renbevan.tcjk.widget.banner.listener.OnBannerListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BloodSugarValueActivity :  BaseMvpActivity<BloodSugarValuePresenter>(), IBloodSugarValueView{


    companion object {
        private const val KEY_USER_ID = "user_id"
        const val KEY_SUGAR = "sugar"
        /**
         * sugarValue defaults to 0f and travels under KEY_SUGAR alongside the user id.
         */
        fun newInstance(activity: Activity, userId: Long, sugarValue: Float = 0f) {
            val intent = Intent(activity, BloodSugarValueActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            intent.putExtra(KEY_SUGAR, sugarValue)
            activity.startActivity(intent)
        }
    }

    private var userId: Long = 0

    /**
     * Rebuilt from scratch on every non-empty update, and used to feed the chart and to test
     * whether an incoming device reading's date is already shown.
     */
    private var bloodSugarValueList: ArrayList<BloodSugarChartView.BloodSugarObject> = arrayListOf()

    /**
     * mSugar and mPeriod hold the newest reading's value and period for the record screen, and
     * stay 0 until a non-empty list arrives.
     */
    var mSugar = 0F
    private var mPeriod = 0

    /**
     * An empty list leaves every view as it was. Otherwise the list is sorted ascending by
     * selectTime, so the last element is the newest reading and drives the label, gauge and period
     * text.
     */
    override fun updateBloodSugarList(arrayList: ArrayList<BloodSugarItem>) {
        if (arrayList.size > 0) {
            if(arrayList.size > 1){
                arrayList.sortBy { it.selectTime }
            }
            bloodSugarValueList.clear()
            val data = arrayList[arrayList.size - 1]
            mPeriod = data.period
            // The lower bound is 3.9 in every period, and the upper bound of the normal band
            // depends on period: 6.1 for 1, 3 and 5, 7.9 for 2, 4 and 6, and 7.0 otherwise. For
            // example, 7.5 is high in period 1 but normal in period 2. Ranges are closed, so
            // exactly 6.1 in period 1 is still normal.
            when (data.period){
                1,3,5 ->{
                    when {
                        data.bloodSugar < 3.9f -> {
                            //血糖偏低
                            findViewById<TextView>(R.id.weight_hint).text = "血糖偏低"                     }
                        data.bloodSugar in 3.9f..6.1f -> {
                            //血糖正常
                            findViewById<TextView>(R.id.weight_hint).text = "血糖正常"
                        }
                        else -> {
                            //血糖偏高
                            findViewById<TextView>(R.id.weight_hint).text = "血糖偏高"
                        }
                    }
                }
                2,4,6 ->{
                    when {
                        data.bloodSugar < 3.9f -> {
                            //血糖偏低
                            findViewById<TextView>(R.id.weight_hint).text = "血糖偏低"                     }
                        data.bloodSugar in 3.9f..7.9f -> {
                            //血糖正常
                            findViewById<TextView>(R.id.weight_hint).text = "血糖正常"
                        }
                        else -> {
                            //血糖偏高
                            findViewById<TextView>(R.id.weight_hint).text = "血糖偏高"
                        }
                    }
                }
                else ->{
                    when {
                        data.bloodSugar < 3.9f -> {
                            //血糖偏低
                            findViewById<TextView>(R.id.weight_hint).text = "血糖偏低"                     }
                        data.bloodSugar in 3.9f..7.0f -> {
                            //血糖正常
                            findViewById<TextView>(R.id.weight_hint).text = "血糖正常"
                        }
                        else -> {
                            //血糖偏高
                            findViewById<TextView>(R.id.weight_hint).text = "血糖偏高"
                        }
                    }
                }
            }


            // For example, 8.0 gives 8.0 / 32 * 100 = 25. 5.5 gives 17.1875, which toInt truncates
            // to 17.
            mSugar = data.bloodSugar
            // 以32为满量程换算成百分比
            findViewById<CodeTableView>(R.id.dashboardView).setProgress((mSugar / 32 * 100).toInt())
            findViewById<TextView>(R.id.sugar_value).text = "${data.bloodSugar}"
            val bloodSugarPeriods = resources.getStringArray(R.array.blood_sugar_periods)
            // period is used as a 1-based index, so it must lie between 1 and the size of
            // blood_sugar_periods. Any other value throws.
            findViewById<TextView>(R.id.period_time).text = bloodSugarPeriods[data.period - 1]
            // The chart receives every reading in the same ascending time order.
            arrayList.forEach {
                bloodSugarValueList.add(BloodSugarChartView.BloodSugarObject(it.selectTime, it.bloodSugar, it.period))
            }
            findViewById<BloodSugarChartView>(R.id.bloodSugarChartView).setBloodSugarList(bloodSugarValueList)

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so refresh events reach this screen for its
        // whole lifetime.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.header_title).text = "血糖"
        // Banner style and loader are set before BannerUtils.getData is handed the banner on the
        // following lines.
        initBanner()
        // The presenter and its view must be attached before getRecordConfig and
        // fetchBloodSugarList are called below.
        setMPresenter(BloodSugarValuePresenter(this))
        mPresenter.setMRootView(this)

        val banner = findViewById<Banner>(R.id.banner_guide)
        BannerUtils.getData("advertising_tckk_09", banner,findViewById<RoundShadowLayout>(R.id.rsl_bannerSuger),this)
        mPresenter.getRecordConfig()

        // Without extras no list is fetched and the record button gets no click listener.
        this.intent?.extras?.run {
            userId = getLong(KEY_USER_ID)
            val sugar = getFloat(KEY_SUGAR)
            mPresenter.fetchBloodSugarList(userId)

            findViewById<TextView>(R.id.record).setOnClickListener {
                // mSugar and mPeriod are read at click time, so the record screen gets the newest
                // reading loaded so far.
                HealthFileRecordActivity.newInstance(this@BloodSugarValueActivity, userId, HealthFileRecordActivity.BLOOD_SUGAR, sugar = mSugar, period = mPeriod)
            }
        }


        // Placeholder label until updateBloodSugarList sets low, normal or high.
        findViewById<TextView>(R.id.weight_hint).text = "风险未知"

        // Bound to this activity's lifecycle. The payload is a JSON list of BloodSugarBean, and
        // only its last element is checked. Despite its name, isNew is true when that reading's
        // date already appears in the chart. The history screen opens only for a date not yet
        // shown.
        LiveDataBus.get().with("key_bloodsugar_history", String::class.java).observe(this, object : Observer<String>{
            override fun onChanged(t: String?) {
                val gson = Gson()
                val listType = object : TypeToken<List<BloodSugarBean>>() {}.type
                val result = gson.fromJson<List<BloodSugarBean>>(t, listType)
                if(result.isNotEmpty()){
                    val history = result[result.size - 1]
                    var isNew = false//是否已存在于列表中
                    bloodSugarValueList.forEach {
                        if(it.date == history.date){
                            isNew = true
                        }
                    }

                    if(!isNew){
                        BloodSugarHistoryActivity.start(this@BloodSugarValueActivity,history)
                    }

                }
            }
        })

    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_blood_sugar_value
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Refetches for the stored userId on the main thread whenever a new record is announced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: NewRecordInfoEvent) {
        mPresenter.fetchBloodSugarList(userId)
    }


    private fun initBanner() {
        val banner = findViewById<Banner>(R.id.banner_guide)
        banner.setBannerStyle(1)
        banner.setImageLoader(BannerImageLoader())
        banner.setIndicatorGravity(6)
    }

    /**
     * list and imageEntities are filled in the same order, so the banner index i passed to
     * OnBannerClick selects the advert behind the clicked image. A null img becomes an empty
     * string, so the indexes stay aligned.
     */
    override fun getAdByCode(res: List<AdvertiseRes>) {
        val list: ArrayList<String> = ArrayList()

        val imageEntities = ArrayList<AdvertiseRes>()
        for (bean in res) {
            val url = bean.img ?: ""
            list.add(url)
            imageEntities.add(bean)
        }
        // The delay is taken from the first advert only and is converted from seconds to
        // milliseconds. An empty list, or a null showTime, keeps the current delay.
        res.firstOrNull()?.showTime?.let { findViewById<Banner>(R.id.banner_guide).setDelayTime(it * 1000) }
        findViewById<Banner>(R.id.banner_guide).setImages(list)
        findViewById<Banner>(R.id.banner_guide).setOnBannerListener(object :OnBannerListener{
            override fun OnBannerClick(i: Int) {
                // jumpAddress holds JSON that is parsed into an AdJumpBean. Adverts without one do
                // nothing when tapped.
                if (imageEntities[i].jumpAddress != null) {
                    val bean: AdJumpBean = GsonUtils.fromJson<AdJumpBean>(imageEntities[i].jumpAddress, AdJumpBean::class.java)
                    BannerUtils.jumpTo(bean,this@BloodSugarValueActivity)
                }
            }
        })
        findViewById<Banner>(R.id.banner_guide).start()
    }


    /**
     * res.switch alone decides whether the automatic-recording entry is shown.
     */
    override fun updataRecordConfig(res: RecordRes) {
        if (res.switch) {
            findViewById<TextView>(R.id.auto_record).visibility = View.VISIBLE
            findViewById<TextView>(R.id.auto_record).singleClick {
                // Throws if GlobalHelper.getUserId() returns null, since !! is applied before
                // toLong.
                val devices = SmartDeviceDatabaseHelper.getDevices(this, GlobalHelper.getUserId()!!.toLong())
                // If the current user already has a device of type 2, the same type flagged during
                // scanning, the device notice screen opens instead of a purchase page.
                if (devices.isNotEmpty() && devices.any { it.type == 2 }) {
                    DeviceNoticeActivity.start(this, 8, null, true, true)
                } else {
                    // With no product id, res.bloodsugar is passed as a URL under the title and
                    // open_url keys to the res.path_Android target. With a product id, the shop
                    // detail page opens instead.
                    if (res.bloodsugarId.isNullOrEmpty()) {
                        val map = hashMapOf<String, String>()
                        map["url"] = res.bloodsugar
                        map["title"] = "血糖仪"
                        map["open_url"] = "true"
                        GlobalHelper.startActivity(this, res.path_Android, map)
                    } else {
                        ShopDetailsActivity.show(this, res.bloodsugarId)
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.auto_record).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()



        // Registered here and removed in onPause, so scan results are handled only while this
        // screen is in the foreground.
        SmartDeviceManager.registerScanCallback(object : BleScanCallback {
            override fun onScanning(scanResult: ScanResult) {
                val deviceModel = DeviceModel.getDeviceModel(scanResult)
                // Scan results with no recognised model are ignored. For recognised ones, the flag
                // passed on is whether the model's type is 2.
                if (deviceModel != null) {
                    SmartDeviceHelper.handleMeasure(this@BloodSugarValueActivity, scanResult,deviceModel.type == 2,true)
                }
            }

            // Scan failures and timeouts are deliberately ignored.
            override fun onScanFail(errorCode: Int) {

            }

            override fun onScanTimeout() {

            }
        })


    }

    override fun onPause() {
        super.onPause()
        SmartDeviceManager.unregisterScanCallback()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK. Results from request code 1000 go through the same
        // duplicate-date check as the LiveData observer, using the last entry of the history
        // extra.
        if(resultCode == -1){
            if(requestCode == 1000) {
                data?.run {

                    val result = data.getParcelableArrayListExtra<BloodSugarBean>("history")
                    if(result.isNotEmpty()){
                        val history = result[result.size - 1]
                        var isNew = false//是否已存在于列表中
                        bloodSugarValueList.forEach {
                            if(it.date == history.date){
                                isNew = true
                            }
                        }

                        if(!isNew){
                            BloodSugarHistoryActivity.start(this@BloodSugarValueActivity,history)
                        }
                    }

                }
            }
        }
    }


}
