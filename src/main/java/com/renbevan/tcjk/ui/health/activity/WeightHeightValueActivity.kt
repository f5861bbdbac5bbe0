/*
 * Shows a user's weight and height history as BMI values. The presenter fetches records for the
 * user id passed in the intent, and updateWeightHeight takes the newest record by selectTime to
 * fill the text fields, the BMI gauge and the chart. It also loads an ad banner and a record
 * config that can show an automatic-measure button, which leads to a device measurement or a shop
 * page. A NewRecordInfoEvent triggers a refetch, and a BLE scan callback is active only between
 * onResume and onPause, so device scans reach this screen only while it is in the foreground.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.example.photopicker.util.UserProfileUtils
import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.customizeview.BMIChartView
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.RecordRes
import com.renbevan.provider.data.healthy.response.WeightItemRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.activity.DeviceNoticeActivity
import com.renbevan.tcjk.ui.health.presenter.IWeightHeightValueView
import com.renbevan.tcjk.ui.health.presenter.WeightHeightValuePresenter
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.glide.BannerImageLoader

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_weight_height_value.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeightHeightValueActivity : BaseMvpActivity<WeightHeightValuePresenter>(), IWeightHeightValueView {
    /**
     * Hold the newest record's values for the record screen. They stay 0 until the first non-empty
     * list arrives.
     */
    var mWeight = 0F
    var mHeight = 0F
    /**
     * Chart points, cleared and rebuilt on each non-empty update.
     */
    private var weightHeightList = arrayListOf<BMIChartView.BMIObject>()
    /**
     * Read from the intent extras, with a default of 0 if the key is absent, and reused for
     * refetches triggered by events.
     */
    private var userId: Long = 0

    companion object {
        private const val KEY_USER_ID = "user_id"
        fun newInstance(activity: Activity, userId: Long) {
            val intent = Intent(activity, WeightHeightValueActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            activity.startActivity(intent)
        }
    }


    /**
     * 更新体重身高
     */
    override fun updateWeightHeight(arrayList: ArrayList<WeightItemRes>) {
        // An empty list leaves every view unchanged, so the placeholder hint set in onCreate
        // stays.
        if (arrayList.size > 0) {
            if (arrayList.size > 1) {
                // Sorts in ascending order, so the last element is the newest and the chart runs
                // oldest to newest.
                arrayList.sortBy { it.selectTime }
            }
            weightHeightList.clear()
            val res = arrayList[arrayList.size - 1]
            mHeight = res.height
            mWeight = res.weight
            tv_weight.text = res.weight.toString()
            height.text = res.height.toString()
            val bmi = UserProfileUtils.getBMI(res.weight, res.height)
            bmi.run {
                // The pattern keeps one decimal, so 22.86 is shown as "22.9".
                val df = DecimalFormat(".0")
                df.format(this).run {
                    findViewById<TextView>(R.id.bmi).text = this
                }
            }
            // BMI bands: below 18.5, 18.5 up to 23, 23 up to 25, 25 up to 28, and 28 or more each
            // pick their own hint.
            if (bmi < 18.5) {
                weight_hint.text = "体重偏瘦"
            } else if (bmi >= 18.5 && bmi < 23) {
                weight_hint.text = "体重正常"
            } else if (bmi >= 23 && bmi < 25) {
                weight_hint.text = "体重超重"
            } else if (bmi >= 25 && bmi < 28) {
                weight_hint.text = "体重肥胖"
            } else {
                weight_hint.text = "重度肥胖"
            }
            // Scales BMI so that 40 maps to 100, so a BMI of 22 gives 22*100/40 = 55. The Int
            // conversion truncates any fraction.
            dashboardView.setProgress((UserProfileUtils.getBMI(res.weight, res.height) * 100 / 40).toInt())
            // Each record, in sorted order, becomes a chart point with its own BMI.
            arrayList.forEach { weightItemRes ->
                weightHeightList.add(BMIChartView.BMIObject(weightItemRes.selectTime,
                    UserProfileUtils.getBMI(weightItemRes.weight, weightItemRes.height)
                    , weightItemRes.height, weightItemRes.weight))
            }
            bmiChartView.setBMIList(weightHeightList)
        }
    }
    override fun setContentLayoutId(): Int {
        return R.layout.activity_weight_height_value
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events posted while the screen is
        // paused still refetch.
        EventBus.getDefault()?.apply {
            register(this@WeightHeightValueActivity)
        }
        header_title.text = "体重值"
        initBanner()
        // The presenter and its root view must exist before the presenter calls below.
        mPresenter = WeightHeightValuePresenter(this)
        mPresenter.setMRootView(this)

        // initBanner has already configured style and loader before the ad data can arrive in
        // getAdByCode.
        BannerUtils.getData("advertising_tckk_07", banner_guide, rsl_banner, this)
        mPresenter.getRecordConfig()

        val intent = intent
        intent?.apply {
            extras?.apply {
                userId = getLong(KEY_USER_ID)
                mPresenter.fetchWeightHeightList(userId)
                // Installed only when extras exist. Height and weight are read at click time and
                // truncated, so 170.6 becomes 170.
                record.singleClick {
                    HealthFileRecordActivity.newInstance(this@WeightHeightValueActivity, userId, HealthFileRecordActivity.WEIGHT_HEIGHT, mHeight.toInt(), mWeight.toInt())
                }
            }

        }
        // Placeholder hint shown until updateWeightHeight receives a non-empty list.
        weight_hint.text = "风险未知"
    }

    private fun initBanner() {
        banner_guide.setBannerStyle(1)
        banner_guide.setImageLoader(BannerImageLoader())
        banner_guide.setIndicatorGravity(6)
    }

    override fun getAdByCode(res: List<AdvertiseRes>) {
        val images = arrayListOf<String>()
        val imageEntities = mutableListOf<AdvertiseRes>()
        res.forEach {
            // A missing image becomes an empty string, so images stays index-aligned with
            // imageEntities and banner positions.
            images.add(if (!it.img.isNullOrEmpty()) it.img!! else "")
            imageEntities.add(it)
        }
        // The first ad's showTime sets the delay; an empty list or a null showTime keeps the
        // current delay. The value is in seconds and is converted to milliseconds.
        res.firstOrNull()?.showTime?.let { banner_guide.setDelayTime(it * 1000) }
        banner_guide.setImages(images)
        banner_guide.setOnBannerListener {
            // Only ads with a jumpAddress navigate. The address is parsed as JSON into AdJumpBean.
            if (imageEntities[it].jumpAddress != null) {
                val adJumpBean =
                    GsonUtils.fromJson(imageEntities[it].jumpAddress, AdJumpBean::class.java)
                BannerUtils.jumpTo(adJumpBean, this)
            }
        }
        banner_guide.start()
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault()?.apply {
            unregister(this@WeightHeightValueActivity)
        }
    }

    /**
     * Delivered on the main thread. It refetches so that a newly saved record appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NewRecordInfoEvent) {
        mPresenter.fetchWeightHeightList(userId)
    }

    override fun updataRecordConfig(res: RecordRes) {
        // The switch in the record config decides whether the automatic-measure entry is shown.
        if (res.switch) {
            auto_record.visibility = View.VISIBLE
            auto_record.singleClick {
                // Devices are looked up for GlobalHelper.userId, which may differ from the userId
                // shown on this screen.
                val devices = SmartDeviceDatabaseHelper.getDevices(this, GlobalHelper.userId!!.toLong())
                //如果不为空
                if (!devices.isNullOrEmpty() && devices.any { it.type == 1 }) {
                    //直接去测量
                    DeviceNoticeActivity.start(this, 2, null, true, true)
                    return@singleClick
                }
                // Without a product id, the bodyfat URL opens through path_Android. Otherwise the
                // shop details page for bodyfatId opens.
                if (res.bodyfatId.isNullOrEmpty()) {
                    val map = HashMap<String, String>()
                    map["url"] = res.bodyfat
                    map["title"] = "体脂称"
                    map["open_url"] = "true"
                    GlobalHelper.startActivity(this, res.path_Android, map)
                } else {
                    ShopDetailsActivity.show(this, res.bodyfatId!!)
                }
            }
        } else {
            auto_record.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume. Scans that DeviceModel recognises go to handleMeasure, and
        // unrecognised results, failures and timeouts are ignored.
        SmartDeviceManager.registerScanCallback(object : BleScanCallback {
            override fun onScanning(scanResult: ScanResult) {
                val model = DeviceModel.getDeviceModel(scanResult)
                model?.let {
                    SmartDeviceHelper.handleMeasure(this@WeightHeightValueActivity, scanResult, false, true)
                }
            }

            override fun onScanFail(errorCode: Int) {

            }

            override fun onScanTimeout() {

            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause stops scan results from reaching a screen that is not in the
        // foreground.
        SmartDeviceManager.unregisterScanCallback()
    }
}
