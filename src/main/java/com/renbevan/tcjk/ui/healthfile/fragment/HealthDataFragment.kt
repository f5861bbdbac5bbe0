/*
 * Shows one health index for the selected member and lets the user record new values for it.
 * newInstance stores the index type in the arguments, initView reads it into mData and wires the
 * buttons and bus observers, and onResume calls initData, which asks the presenter for the result
 * detail and the record config. The presenter answers through getHealthResultDetail, which fills
 * the reference panel and the gauge and then requests recent records. Those come back through
 * dealData, which turns them into chart points. mData.dataType picks the branch in nearly every
 * step, and BLE scanning is registered in onResume and removed in onPause.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.basedata.SmartDeviceDatabaseHelper
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.customizeview.healthfile.StatisticalChartView
import com.renbevan.easemob.emoji.EaseSmileUtils
import com.renbevan.hardware.ble.bean.BloodPressureBean
import com.renbevan.hardware.ble.bean.BloodSugarBean
import com.renbevan.hardware.smart.DeviceModel
import com.renbevan.hardware.smart.SmartDeviceManager
import com.renbevan.hardware.smart.callback.BleScanCallback
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.HealthBloodOxyRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureLimitRes
import com.renbevan.provider.data.healthy.response.HealthBloodPressureRecordRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarLimitRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarRecordRes
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthHeadSizeRecordRes
import com.renbevan.provider.data.healthy.response.HealthHeartRateRecordRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.data.healthy.response.HealthLimitRes
import com.renbevan.provider.data.healthy.response.HealthSleepRecordRes
import com.renbevan.provider.data.healthy.response.HealthyRecordConfigRes
import com.renbevan.provider.data.healthy.response.HeightAndWeightRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.helper.SmartDeviceHelper
import com.renbevan.tcjk.ui.device.activity.BloodPressureHistoryActivity
import com.renbevan.tcjk.ui.device.activity.BloodSugarHistoryActivity
import com.renbevan.tcjk.ui.device.activity.DeviceNoticeActivity
import com.renbevan.tcjk.ui.device.activity.ToBindDeviceActivity
import com.renbevan.tcjk.ui.healthfile.HealthFileConstant
import com.renbevan.tcjk.ui.healthfile.activity.AbnormalInterpretationActivity
import com.renbevan.tcjk.ui.healthfile.activity.AddHealthDataActivity
import com.renbevan.tcjk.ui.healthfile.activity.HandRecordActivity
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import com.renbevan.tcjk.ui.healthfile.adapter.HealthRecommendCirclesAdapter
import com.renbevan.tcjk.ui.healthfile.adapter.HealthRecommendGoodAdapter
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFragmentPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesFragmentView
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.shop.activity.ShopHomePageActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.webtxtview.HtmlSpanner

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_health_data_layout.*
import org.jetbrains.anko.internals.AnkoInternals

@InitPresenter(values = [HealthFragmentPresenter::class])
class HealthDataFragment : BaseMvpFragment<HealthFragmentPresenter>(), IHealthFilesFragmentView {
    /**
     * Factory and constants shared by every instance; KEY_DATA is the single argument key the
     * fragment reads back.
     */
    companion object{
        private const val KEY_DATA = "KEY_DATA"
        /**
         * Every recent-record request in getHealthResultDetail passes this string. The 7/30 tabs
         * in initView only call setMode on the chart view and do not request again.
         */
        private const val RECENT_SEVEN = "7"
        @JvmStatic
        fun newInstance(data: HealthDataRes.Data): HealthDataFragment{
            val fragment = HealthDataFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_DATA,data)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Each comparison with the HealthFileConstant values uses its dataType to choose layout,
     * requests and parsing, and its indexName labels single-value types and the no-data text.
     */
    internal var mData: HealthDataRes.Data? = null //指标数据类型

    /**
     * Set by getHealthyRecordConfig to the config entry for this type. autoRecord does nothing
     * until it is set.
     */
    private var mHealthyRecordConfigRes : HealthyRecordConfigRes? = null

    /**
     * Set to true when the detail reply arrives. onResume only calls initData while this is false,
     * so after one reply a resume does not reload. The bus observers call initData directly and
     * still reload.
     */
    private var mIsLoadedData = false

    /******************** recommond circle start *******************/
    private val mRecommodCircles = ArrayList<HealthIndexDetailRes.GroupVO>()
    /**
     * The adapter holds mRecommodCircles itself, and getHealthCommendGroup changes that same list
     * in place before notifying, so the list must never be reassigned.
     */
    var mRecommodCirclesAdapter = HealthRecommendCirclesAdapter(mRecommodCircles)
    /******************** recommond circle end *********************/

    /******************** recommond shop start *********************/
    var mGoodsList = arrayListOf<Any>()
    /**
     * JSON text received on "key_bloodpressure_history". The blood pressure branch of
     * dealIndexData reads it and then empties it; mBloodSugarHistory is the blood sugar
     * counterpart.
     */
    private var mBloodPressureHistory = ""
    private var mBloodSugarHistory = ""
    /**
     * Built on first use, which is the adapter assignment in initView; it shares mGoodsList with
     * getHealthCommendCommodity.
     */
    private val mShopGoodsAdapter: HealthRecommendGoodAdapter by lazy {
        HealthRecommendGoodAdapter(R.layout.item_health_shop_goods,mGoodsList)
    }
    /******************** recommond shop end ***********************/

    var mRecentDataList = arrayListOf<StatisticalChartView.DataObject>()
    /**
     * mRecentDataList holds the points drawn on the chart, labelled "MM.dd". mRecentDateList holds
     * the same values keyed by the raw collectDay and is filled only for blood pressure and blood
     * sugar, where it is used to match a bus history entry against existing records.
     */
    var mRecentDateList = arrayListOf<StatisticalChartView.DataObject>()

    /**
     * Needs the host to be MyHealthyDatailActivity with a non-null request; otherwise no detail
     * request is made and the record buttons keep their state. Recording is enabled when the
     * selected member is both guardian and remind, or is the logged-in user; otherwise it is
     * disabled. Each call also resets the column labels and requests the config again.
     */
    private fun initData(){
        (activity as? MyHealthyDatailActivity)?.run {
            getMHealthFileTempReq()?.run {
               // Null request fields are sent as "". A null mData makes the type argument the text
               // "null", because toString is called on a nullable Int.
               mPresenter.getHealthResultDetail(mData?.dataType.toString(),crruentSelectUserId?:"",crruentSelectAge?:"",crruentSelectRangeType?:"",crruentSelectSex?:"")
                if (crruentIsGuardian && crruentIsRemind){
                    setIsCanClick(true)
                }else{
                    if (this.crruentSelectUserId == GlobalHelper.getUserInfo().userId){
                        setIsCanClick(true)
                    }else{
                        setIsCanClick(false)

                    }
                }
            }

        }
        // Blood pressure and blood sugar show two value columns; every other type
        // shows one, labeled with indexName.
        if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_PRESSURE){ //血压
            v_indexName2.visibility = View.VISIBLE
            tv_indexName2.visibility = View.VISIBLE
            tv_indexName.text = "血压"
            tv_indexName1.text = "收缩压"
            tv_indexName2.text = "舒张压"
        }else if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_SUGER){ //血糖
            v_indexName2.visibility = View.VISIBLE
            tv_indexName2.visibility = View.VISIBLE
            tv_indexName.text = "血糖"
            tv_indexName1.text = "空腹"
            tv_indexName2.text = "餐后2小时"
        }else{
            v_indexName2.visibility = View.GONE
            tv_indexName2.visibility = View.GONE
            tv_indexName.text = mData?.indexName
            tv_indexName1.text = mData?.indexName
        }
        // The reply arrives in getHealthyRecordConfig, which decides whether tv_autoRecord is
        // shown.
        mPresenter.getHealthyRecordConfig()


    }

    /**
     * Dims both record buttons to 0.3 alpha when disabled and restores 1 otherwise. isEnabled is
     * set in both cases, so their click handlers only run while recording is allowed.
     */
    fun setIsCanClick(isCanClick :Boolean){
        if (!isCanClick){
            tv_handRecord.alpha = 0.3f
            tv_autoRecord.alpha = 0.3f
        }else{
            tv_handRecord.alpha = 1f
            tv_autoRecord.alpha = 1f
        }
        tv_handRecord.isEnabled = isCanClick
        tv_autoRecord.isEnabled = isCanClick
    }
     /**
      * The arguments must be read first, because the bus observers registered next compare against
      * mData.
      */
     override fun initView() {
         arguments?.run {
            mData = this.getParcelable(KEY_DATA)
         }
         // The message carries a data type as a string, and only the fragment showing that type
         // reloads. For example, a message of "6" matches a fragment whose dataType is 6.
         LiveDataBus.get().with(LiveDataBus.KEY_ADD_RECORD_SUCCESS2,String::class.java).observe(this, Observer {
             if (it == mData?.dataType.toString()){
                 initData()
             }
         })
        // Only the blood pressure fragment keeps the history string. The reload it starts runs
        // through getHealthResultDetail and dealData, and dealIndexData then checks the stored
        // entry against the fetched records. The sugar observer below does the same for
        // TYPE_BLOOD_SUGER.
        LiveDataBus.get().with("key_bloodpressure_history",String::class.java).observe(this, Observer {
            if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_PRESSURE){
                mBloodPressureHistory = it
                initData()
            }
        })
        LiveDataBus.get().with("key_bloodsugar_history",String::class.java).observe(this, Observer {
            if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_SUGER){
                mBloodSugarHistory = it
                initData()
            }
        })
         rv_recommendCircles.run {
             layoutManager  = LinearLayoutManager(this@HealthDataFragment.context,RecyclerView.HORIZONTAL,false)
             adapter = mRecommodCirclesAdapter
         }
         // Adds 15dp of transparent spacing between grid cells, with no head or trailing divider.
         // activity!! throws if the fragment is not attached.
         val decoration = GridItemDecoration.Builder(activity!!)
             .color(R.color.transparent).size(activity?.let { CommonExt.dip2px(it, 15f) } ?: 0).isExistHead(false)
             .showHeadDivider(false).showLastDivider(false).build()
         rv_recommendProducts.run {
             adapter = mShopGoodsAdapter
             layoutManager = GridLayoutManager(this.context,2)
             setHasFixedSize(true)
             isNestedScrollingEnabled = false
             addItemDecoration(decoration)
         }
         // The 7-day tab starts selected. Each tab clears the other tab's selection so exactly one
         // stays highlighted.
         tv_recent7.isSelected = true
         tv_recent7.singleClick {
             tv_recent7.isSelected = true
             tv_recent30.isSelected = false
             statisticalChartView.setMode(7)
         }
         tv_recent30.singleClick{
             tv_recent7.isSelected = false
             tv_recent30.isSelected = true
             statisticalChartView.setMode(30)
         }
         tv_handRecord.singleClick {
             // The unchecked cast requires the host to be MyHealthyDatailActivity and throws
             // ClassCastException otherwise; ll_history below relies on the same cast.
             HandRecordActivity.navigation(activity!!,mData?.dataType.toString(),(activity as MyHealthyDatailActivity).getMHealthFileTempReq())
         }
         // Does nothing while mData is null. The row itself is only made visible by
         // getHealthResultDetail for abnormal results.
         rl_unusual.singleClick {
             mData?.run {
                 AbnormalInterpretationActivity.navigation(activity!!,this)
             }
         }
         tv_autoRecord.singleClick {
             autoRecord()
         }
         // Opens the main screen, then posts true on KEY_CIRCLE_NOTICE so a listener there can
         // react to the circle request.
         tv_viewMoreCircle.singleClick {
             startActivity(Intent(activity,MainActivity::class.java))
             LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_NOTICE).value = true
         }
         tv_viewMoreProduct.singleClick {
             startActivity(Intent(activity,ShopHomePageActivity::class.java))
         }
         ll_history.singleClick {
             AddHealthDataActivity.navigation(activity!!,mData?.dataType.toString(),(activity as MyHealthyDatailActivity).getMHealthFileTempReq())
         }
         // Frame images are looked up under the assets folder "images/" and the animation JSON
         // under "desgin/health_tip.json". The animation loops and starts as soon as the view is
         // set up.
         animation_view?.run {
             this.imageAssetsFolder = "images/"
             this.setAnimation("desgin/health_tip.json")
         }
         animation_view?.loop(true)
        animation_view?.playAnimation()


    }

    /**
     * Loads the devices saved locally for the current user; GlobalHelper.getUserId() must be
     * non-null and numeric, or this throws. The config's string dataType selects the device types:
     * "2"/"3" accept device type 2 or 3, "6" accepts 6 and "8" accepts 8. The first match's code
     * goes to DeviceNoticeActivity. Example: dataType "3" with a bound type-3 device starts
     * DeviceNoticeActivity with type 2 and that device's code. With no match, or any other type,
     * jumpTo opens the binding screen instead.
     */
    fun autoRecord(){
        val config = mHealthyRecordConfigRes ?: return
        val devices = SmartDeviceDatabaseHelper.getDevices(activity!!, GlobalHelper.getUserId()!!.toLong())
        if (devices.isNullOrEmpty()) {
            jumpTo(config)
            return
        }
        when (config.dataType) {
            "2", "3" -> {//体重 BMI
                val ds = devices.filter { it.type == 2 || it.type == 3 }
                if (ds.isNullOrEmpty()) {//未绑定设备
                    jumpTo(config)
                    return
                }
                DeviceNoticeActivity.start(activity!!, 2, null, isMeasure = true, isFromHealthArchives = true, deviceCode = ds[0].code)
            }
            "6" -> {//血压检测
                val ds = devices.filter { it.type == 6 }
                if (ds.isNullOrEmpty()) {//未绑定设备
                    jumpTo(config)
                    return
                }
                DeviceNoticeActivity.start(activity!!, 6, null, isMeasure = true, isFromHealthArchives = true, deviceCode = ds[0].code)
            }
            "8" -> {//血糖检测
                val ds = devices.filter { it.type == 8 }
                if (ds.isNullOrEmpty()) {//未绑定设备
                    jumpTo(config)
                    return
                }
                DeviceNoticeActivity.start(activity!!, 8, null, isMeasure = true, isFromHealthArchives = true, deviceCode = ds[0].code)
            }
            else -> jumpTo(config)
        }
    }

    /**
     * 跳转到设备添加界面
     */
    fun jumpTo(bean : HealthyRecordConfigRes) {
        // Opens ToBindDeviceActivity with a "dataType" extra taken from mData rather than from
        // bean. Child weight and height-weight both send TYPE_CHILD_WEIGHT; every other type is
        // passed through, including null when mData is null.
        startActivity(
                AnkoInternals.createIntent(requireActivity(), ToBindDeviceActivity::class.java, arrayOf(
                        when (val da = mData?.dataType) {
                            HealthFileConstant.TYPE_CHILD_WEIGHT, HealthFileConstant.TYPE_HEIGHT_WEIGHT -> {//绑定体脂秤
                                Pair("dataType", HealthFileConstant.TYPE_CHILD_WEIGHT)
                            }
                            else -> {
                                Pair("dataType", da)
                            }
                        }
                )))
    }

    /**
     * Each entry's dataType string is parsed with toInt, so a non-numeric value throws
     * NumberFormatException. When several entries match, the last one wins. When none match,
     * tv_autoRecord keeps its previous visibility, but ll_record is always shown.
     */
    override fun getHealthyRecordConfig(list: List<HealthyRecordConfigRes>) {
        list.forEach {
           if (it.dataType?.toInt() == mData?.dataType){
               mHealthyRecordConfigRes = it
               if (it.switch == true){
                   tv_autoRecord?.visibility = View.VISIBLE
               }else{
                   tv_autoRecord?.visibility = View.GONE

               }
           }

        }
        ll_record.visibility = View.VISIBLE
    }

     override fun setContentLayout(): Int = R.layout.fragment_health_data_layout

    /**
     * Runs initData only until the first detail reply arrives. Registration then follows the same
     * permission rule as initData: guardian with remind, or the logged-in user viewing their own
     * record.
     */
    override fun onResume() {
        super.onResume()
        if (!mIsLoadedData) {
            initData()
        }
        (activity as? MyHealthyDatailActivity)?.run {
            getMHealthFileTempReq()?.run {
                if (this.crruentIsGuardian && this.crruentIsRemind) {
                    // Scanning is only registered for types with BLE devices (weight, BMI, pressure, sugar) and only
                    // when the user may record. It is paired with unregisterScanCallback in
                    // onPause, so scanning runs only while the fragment is resumed.
                    if (mData?.dataType == HealthFileConstant.TYPE_CHILD_WEIGHT || mData?.dataType == HealthFileConstant.TYPE_HEIGHT_WEIGHT || mData?.dataType == HealthFileConstant.TYPE_BLOOD_PRESSURE || mData?.dataType == HealthFileConstant.TYPE_BLOOD_SUGER) {//常规指标
                        registerDevice()
                    }
                } else {
                    if (this.crruentSelectUserId == GlobalHelper.getUserInfo().userId) {
                        if (mData?.dataType == HealthFileConstant.TYPE_CHILD_WEIGHT || mData?.dataType == HealthFileConstant.TYPE_HEIGHT_WEIGHT || mData?.dataType == HealthFileConstant.TYPE_BLOOD_PRESSURE || mData?.dataType == HealthFileConstant.TYPE_BLOOD_SUGER) {//常规指标
                            registerDevice()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every scan result that DeviceModel recognizes is handed to SmartDeviceHelper.handleMeasure
     * with the host activity. Results it does not recognize, scan failures and timeouts are
     * ignored.
     */
    fun registerDevice() {
        SmartDeviceManager.registerScanCallback(object : BleScanCallback {
            override fun onScanning(result: ScanResult) {
                val device = DeviceModel.getDeviceModel(result)
                if (device != null) {
                    SmartDeviceHelper.handleMeasure(activity!!, result, true, true)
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
        // Runs on every pause, even when onResume registered nothing.
        SmartDeviceManager.unregisterScanCallback()

    }

    /**
     * Fills the panels in order: the reference-limit panel, the record time, the unit plus the
     * request for recent records, the gauge values, the recommendation requests, and finally a
     * delayed toggle of the abnormal entry. Setting mIsLoadedData first stops onResume from
     * requesting the detail again.
     */
    override fun getHealthResultDetail(res: HealthIndexDetailRes) {
        mIsLoadedData = true
        var dataUnit = ""
        // Blood sugar uses its own two-row limit panel for the fasting and after-meal ranges. All
        // other types share the common panel, which shows a second key/value column only for blood
        // pressure and height-weight.
        if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_SUGER){
            ll_commenLimit.visibility = View.GONE
            ll_bloodSugarLimit.visibility = View.VISIBLE
            tv_bloodSugarlimitValue1.text = res.ref1
            tv_bloodSugarlimitValue2.text = res.ref2
        }else{
            ll_commenLimit.visibility = View.VISIBLE
            ll_bloodSugarLimit.visibility = View.GONE
            if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_PRESSURE){
                v_lineCut.visibility = View.VISIBLE
                v_lineCut2.visibility = View.VISIBLE
                tv_limitKey2.visibility = View.VISIBLE
                tv_limitValue2.visibility = View.VISIBLE
                tv_limitKey1.text = "收缩压正常值"
                tv_limitValue1.text = res.ref1
                tv_limitKey2.text = "舒张压正常值"
                tv_limitValue2.text = res.ref2

            }else if (mData?.dataType == HealthFileConstant.TYPE_HEIGHT_WEIGHT){
                v_lineCut.visibility = View.VISIBLE
                v_lineCut2.visibility = View.VISIBLE
                tv_limitKey2.visibility = View.VISIBLE
                tv_limitValue2.visibility = View.VISIBLE
                tv_limitKey1.text = "BMI正常值"
                tv_limitValue1.text = res.ref1
                tv_limitKey2.text = "计算公式"
                tv_limitValue2.text = res.ref2
            }else{
                v_lineCut.visibility = View.GONE
                v_lineCut2.visibility = View.GONE
                tv_limitKey2.visibility = View.GONE
                tv_limitValue2.visibility = View.GONE
                if (mData?.dataType == HealthFileConstant.TYPE_SLEEP_DURATION){
                    tv_limitKey1.text = "睡眠正常值"

                }else if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_OXYGEN){
                    tv_limitKey1.text = "血氧正常值"

                } else {
                    tv_limitKey1.text = "${res.indexName}正常值"

                }
                tv_limitValue1.text = res.ref1
            }
        }
        // collectDay must look like "yyyy-MM-dd HH:mm:ss". A null or unparsable value is printed
        // and leaves tv_recordTime as it was, and the rest of the method still runs.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault())
        try {
            val date = sdf.parse(res.collectDay)
            tv_recordTime.text = TimeUtil.commentTimeToDay(date.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (activity as? MyHealthyDatailActivity)?.run {
            getMHealthFileTempReq()?.run {
                // Picks the unit text for the gauge and requests recent records for this member;
                // the reply comes back through dealData. Height, weight and BMI share one request,
                // told apart by "1", "2" or "3". dataUnit stays "" if the host is not
                // MyHealthyDatailActivity or the type matches no branch.
                when(mData?.dataType){
                    HealthFileConstant.TYPE_CHILD_HEIGHT -> {
                        dataUnit = "cm"
                        mPresenter.getHealthRecentHeightWeight("1", RECENT_SEVEN,this.crruentSelectUserId?:"")
                    }
                    HealthFileConstant.TYPE_CHILD_WEIGHT -> {
                        dataUnit = "kg"
                        mPresenter.getHealthRecentHeightWeight("2", RECENT_SEVEN,this.crruentSelectUserId?:"")
                    }
                    HealthFileConstant.TYPE_HEIGHT_WEIGHT -> {
                        dataUnit = "BMI"
                        mPresenter.getHealthRecentHeightWeight("3", RECENT_SEVEN,this.crruentSelectUserId?:"")
                    }
                    HealthFileConstant.TYPE_HEAD_CIRCUMFERENCE -> {
                        dataUnit = "cm"
                        mPresenter.getHealthRecentHeadSize(RECENT_SEVEN,this.crruentSelectUserId?:"")
                    }
                    HealthFileConstant.TYPE_SLEEP_DURATION -> {
                        dataUnit = ""
                        mPresenter.getHealthRecentSleep(RECENT_SEVEN,crruentSelectUserId?:"")
                    }
                    HealthFileConstant.TYPE_BLOOD_PRESSURE -> {
                        dataUnit = "收缩压/舒张压mmHg"
                        mPresenter.getHealthRecentBloodPressure(RECENT_SEVEN,this.crruentSelectUserId?:"")
                    }
                    HealthFileConstant.TYPE_HEART_RATE -> {
                        dataUnit = "次/分"
                        mPresenter.getHealthRecentHeartRate(RECENT_SEVEN,this.crruentSelectUserId?:"")
                    }
                    HealthFileConstant.TYPE_BLOOD_SUGER -> {
                        dataUnit = "mmol/L"
                        mPresenter.getHealthRecentBloodSugar(RECENT_SEVEN,this.crruentSelectUserId?:"")
                    }
                    HealthFileConstant.TYPE_BLOOD_OXYGEN -> {
                        dataUnit = "%"
                        mPresenter.getHealthRecentOxy(RECENT_SEVEN,this.crruentSelectUserId?:"")
                    }
                }
            }
        }


        // Hidden on each reply; only the sleep branch below shows it again.
        tv_sleepTime.visibility = View.GONE
        tv_result.text = res.indexResult.toString()
        tv_typeTxt.text = res.indexName.toString()
        // isGood ends up true when indexResult is non-null and not "正常". It drives both the gauge
        // state and the abnormal entry. valuePercent is the value's position across the reference
        // bands.
        var isGood = false
        var valuePercent = 0
        var value :String  = ""
        if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_PRESSURE){
            // rule3Exp is JSON with systolic and diastolic band lists, and both must be present
            // and non-empty or this branch throws. The minimum is the first value of the first
            // band and the maximum is the last value of the last band. Percent is (val - min) /
            // (max - min) * 100, truncated and not clamped. Example: bands spanning 90 to 180 and
            // val1 140 give 50 / 90 * 100 = 55.5, so 55.
            val limitRes = GsonUtils.fromJson<HealthBloodPressureLimitRes>(res.rule3Exp, HealthBloodPressureLimitRes::class.java)
            val size = limitRes.systolic!!.size
            val max1 = limitRes.systolic?.get(size-1)?.valList?.size ?: 0
            val shouCompressPressureMax = limitRes.systolic?.get(size-1)?.valList?.get(max1-1)?.toFloat() ?: 0f
            val shouCompressPressureMin = limitRes.systolic?.get(0)?.valList?.get(0)?.toFloat() ?: 0f

            val size2 = limitRes.diastolic!!.size
            val max2 = limitRes.diastolic?.get(size2-1)?.valList?.size ?: 0
            val shuCompressPressureMax = limitRes.diastolic?.get(size2-1)?.valList?.get(max2-1)
            val shuCompressPressureMin = limitRes.diastolic?.get(0)?.valList?.get(0)?.toFloat() ?: 0f
            valuePercent = if (res.val1 != null){
                (((res.val1?.toFloat()?:0f) - shouCompressPressureMin)/(shouCompressPressureMax - shouCompressPressureMin)*100).toInt()
            }else{
                0
            }
            val valuePercent2 = if (res.val2 != null){
                (((res.val2?.toFloat()?:0f) - shuCompressPressureMin)/(shuCompressPressureMax!!.toFloat() - shuCompressPressureMin)*100).toInt()
            }else{
                0
            }
            // For blood pressure, only a non-null result other than "正常" counts as abnormal.
            isGood = if (res.indexResult != "正常" && res.indexResult != null){
                true
            }else{
                false
            }

            // Abnormal case: the diastolic percent replaces the systolic one only if val2 lies
            // inside a diastolic band with the same label. Bounds differ by label: "偏低" includes
            // the low end, "偏高" and "三级高血压" include the high end, "二级高血压" includes both and
            // "一级高血压" includes neither. Example: result "偏高", band [80, 89], val2 85 gives
            // isPercent true. val2 must be non-null and each band must hold two values.
            if (isGood){
                var  isPercent = false
                when(res.indexResult){
                    "偏低" ->{
                        limitRes.diastolic?.forEach {
                            if (it.indexResult == "偏低"){
                               if (res.val2!!.toDouble() >= it.valList!![0].toDouble() && res.val2!!.toDouble() < it.valList!![1].toDouble()){
                                   isPercent = true
                               }
                            }
                        }
                    }
                    "偏高" ->{
                        limitRes.diastolic?.forEach {
                            if (it.indexResult == "偏高"){
                                if (res.val2!!.toDouble() > it.valList!![0].toDouble() && res.val2!!.toDouble() <= it.valList!![1].toDouble()){
                                    isPercent = true
                                }
                            }
                        }
                    }
                    "一级高血压" ->{
                        limitRes.diastolic?.forEach {
                            if (it.indexResult == "一级高血压"){
                                if (res.val2!!.toDouble() > it.valList!![0].toDouble() && res.val2!!.toDouble() < it.valList!![1].toDouble()){
                                    isPercent = true
                                }
                            }
                        }
                    }
                    "二级高血压" ->{
                        limitRes.diastolic?.forEach {
                            if (it.indexResult == "二级高血压"){
                                if (res.val2!!.toDouble() >= it.valList!![0].toDouble() && res.val2!!.toDouble() <= it.valList!![1].toDouble()){
                                    isPercent = true
                                }
                            }
                        }
                    }
                    "三级高血压" ->{
                        limitRes.diastolic?.forEach {
                            if (it.indexResult == "三级高血压"){
                                if (res.val2!!.toDouble() > it.valList!![0].toDouble() && res.val2!!.toDouble() <= it.valList!![1].toDouble()){
                                    isPercent = true
                                }
                            }
                        }
                    }

                }
                if (isPercent){ //如果舒张压命中 舒张压指数优先显示
                    valuePercent = valuePercent2
                }
            }else{
                // A normal reading always places the gauge by the diastolic value.
                valuePercent = valuePercent2
            }
           // Shown as "systolic/diastolic", with a missing side written as 0, for example "135/0".
           value = "${res.val1?:0}/${res.val2?:0}"
        }else if (mData?.dataType == HealthFileConstant.TYPE_BLOOD_SUGER){
            // The fasting value wins when present; otherwise the after-meal value is used, each
            // with its own band list and label. When both are empty, value stays "", the percent
            // stays 0, and the label keeps the indexName set above.
            val limitRes = GsonUtils.fromJson<HealthBloodSugarLimitRes>(res.rule3Exp, HealthBloodSugarLimitRes::class.java)
            if (!res.val1.isNullOrEmpty()){
                tv_typeTxt.text = "空腹血糖"
                val maxRef = limitRes.before?.get(limitRes.before!!.size-1)?.valList?.get(limitRes.before?.get(limitRes.before!!.size-1)?.valList!!.size-1)
                val minRef = limitRes.before?.get(0)?.valList?.get(0)?.toFloat() ?: 0f
                value = scale(res.val1?.toFloat()).toString()
                valuePercent = if (res.val1 != null){
                    (((res.val1?.toFloat() ?: 0f) - minRef)/(maxRef!!.toFloat()-minRef)*100).toInt()
                }else{
                    0
                }
            }else if (!res.val2.isNullOrEmpty()){
                tv_typeTxt.text = "餐后2小时血糖"
                val maxRef = limitRes.after?.get(limitRes.after!!.size-1)?.valList?.get(limitRes.after?.get(limitRes.after!!.size-1)?.valList!!.size-1)
                val minRef = limitRes.after?.get(0)?.valList?.get(0)?.toFloat() ?: 0f
                value = scale(res.val2?.toFloat()).toString()
                valuePercent = if (res.val2 != null){
                    (((res.val2?.toFloat() ?: 0f) - minRef)/(maxRef!!.toFloat()-minRef)*100).toInt()
                }else{
                    0
                }
            }
            // For blood sugar, isGood uses the same rule as for blood pressure, set after
            // whichever value was used.
            isGood = res.indexResult != "正常" && res.indexResult != null
        }else{
            // Single-band types. Any failure in parsing, indexing or number conversion is printed,
            // and the gauge gets whatever was assigned before it, starting from 0, "" and false.
            try {
                val limitRes = GsonUtils.fromJson<HealthLimitRes>(res.rule3Exp, HealthLimitRes::class.java)
                val maxRef = limitRes.rule3Exp?.get(limitRes.rule3Exp!!.size-1)?.valList?.get(limitRes.rule3Exp?.get(limitRes.rule3Exp!!.size-1)?.valList!!.size-1)
                val minRef = limitRes.rule3Exp?.get(0)?.valList?.get(0)?.toFloat() ?: 0f
                // With no upper reference the percent is 0. isGood also stays false, so the
                // abnormal entry stays hidden whatever indexResult says.
                if (maxRef == null){
                     valuePercent = 0
                }else{
                    if (mData?.dataType == HealthFileConstant.TYPE_SLEEP_DURATION){
                        // val1 is read as "<hours>小时<minutes>分钟" and turned into decimal hours.
                        // For example, "7小时30分钟" gives 7 + 30/60 = 7.5, and "8小时" gives 8.0. The
                        // hour part must parse as an Int. For sleep, value stays "", because the
                        // text goes to tv_sleepTime instead.
                        val shijian = if (res.val1 != null){
                            val hTime = res.val1!!.split("小时")[0].toInt()
                            val mTime = if (res.val1!!.contains("分钟")){
                                (res.val1!!.split("小时")[1].split("分钟")[0].toFloat()/60)

                            }else{
                                0f
                            }
                            hTime+mTime
                        }else{
                            0f
                        }
                        valuePercent = (((scale(shijian)?:0f) - minRef)/(maxRef.toFloat()-minRef)*100).toInt()
                        // Wraps each unit word in a font tag, which HtmlSpanner renders as smaller
                        // grey text. The replace calls are case-sensitive because their flag is
                        // false.
                        val sleepText = EaseSmileUtils.getSmiledText(
                                activity!!, res.val1
                        ).toString().replace (
                                "小时",
                                "<font size='30px' color='#94979F' text-align='center'>小时</font>",false
                        ).replace(
                                "分钟",
                                "<font size='30px' color='#94979F' text-align='center'>分钟</font>",false
                        )
                        val result = HtmlSpanner().fromHtml(sleepText)
                        tv_sleepTime.visibility = View.VISIBLE
                        tv_sleepTime.text = result
                    }else{
                        // Heart rate is shown as the raw string; other types are rounded
                        // to one decimal by scale().
                        value = if (mData?.dataType == HealthFileConstant.TYPE_HEART_RATE){
                            res.val1 ?:""
                        }else{
                            scale(res.val1?.toFloat()).toString()
                        }
                        valuePercent = if (res.val1 != null){
                            (((res.val1?.toFloat() ?: 0f) - minRef)/(maxRef.toFloat()-minRef)*100).toInt()
                        }else{
                            0
                        }
                    }
                    isGood = if (res.indexResult != "正常" && res.indexResult != null){
                        true
                    }else{
                        false
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The gauge receives the computed percent, the abnormal flag, the value text and the unit
        // chosen in the request step.
        heathyIndexView.setProgress(valuePercent,isGood,value,dataUnit)
        // Recommendations are requested only when rule1Id is non-empty. Otherwise the goods and
        // circle panels keep their previous contents and visibility.
        if (!res.rule1Id.isNullOrEmpty()){
            mPresenter.getHealthCommendCommodity(res.rule1Id?:"")
            mPresenter.getHealthCommendGroup(res.rule1Id?:"")
        }

        heathyIndexView.apply {
            // Runs on the gauge view's message queue after 500 ms, using the isGood and
            // indexResult that this call computed.
            postDelayed({
                // abnormal results show the interpretation entry
                rl_unusual.visibility = if (isGood && res.indexResult != null) View.VISIBLE else View.GONE
            }, 500)
        }
    }

    /**
     * Replaces the goods list in place and hides the section when the reply is empty. The ?. skips
     * the update when the view lookup returns null.
     */
    override fun getHealthCommendCommodity(res: ArrayList<HealthIndexDetailRes.CommodityVO>) {
        mGoodsList.clear()
        mGoodsList.addAll(res)
        mShopGoodsAdapter.notifyDataSetChanged()
        if (mGoodsList.isNotEmpty()){
            ll_recommondProducts?.visibility = View.VISIBLE

        }else{
            ll_recommondProducts?.visibility = View.GONE

        }

    }

    /**
     * The list is viewed with nullable elements only so that addAll accepts the input; null
     * entries are filtered out, so the list itself keeps only non-null groups.
     */
    override fun getHealthCommendGroup(res: ArrayList<HealthIndexDetailRes.GroupVO>) {
        (mRecommodCircles as ArrayList<HealthIndexDetailRes.GroupVO?>).run {
            this.clear()
            this.addAll(res.filterNotNull())
        }
        mRecommodCirclesAdapter.notifyDataSetChanged()
        if (mRecommodCircles.isNotEmpty()){
            cv_recommondCircles?.visibility = View.VISIBLE

        }else{
            cv_recommondCircles?.visibility = View.GONE

        }

    }

    /**
     * Rounds to one decimal through DecimalFormat("#.0"), e.g. 7.46 becomes 7.5 and 0.3 becomes
     * ".3". A null argument makes format throw. The text is parsed back with toFloat, so it is
     * formatted with a "." separator whatever the device's locale.
     */
    fun scale(floatValue :Float?) : Float{
        val df =  DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
        return df.format(floatValue).toFloat()
    }
    /**
     * Receives the reply to any recent-record request. The list size switches between the chart
     * and the no-data view before the points are built.
     */
    override fun dealData(data: ArrayList<*>) {
        setStaticChartShowOrHide(data.size)
        dealIndexData(data)
    }
    /**
     * With an empty list the no-data text embeds mData's indexName, for example "暂无心率数据" when
     * indexName is "心率".
     */
    fun setStaticChartShowOrHide(listSize : Int){
        if (listSize > 0){
            cv_staticChart.visibility = View.VISIBLE
            ll_haveData.visibility = View.VISIBLE
            ll_noData.visibility = View.GONE
        }else{
            cv_staticChart.visibility = View.GONE
            ll_haveData.visibility = View.GONE
            ll_noData.visibility = View.VISIBLE
            tv_noDataTxt.text = "暂无${mData?.indexName}数据"

        }
    }
    /**
     * Clears both point lists and rebuilds them from data for this type. Each list is sorted in
     * place by its collectDay string, which gives date order for "yyyy-MM-dd..." text. Dates are
     * parsed with "yyyy-MM-dd", and a ParseException is not caught here. The unchecked casts need
     * the presenter to deliver the element type that matches mData's type; otherwise
     * ClassCastException appears at the first element access.
     */
    fun dealIndexData(data: Any){
        mRecentDataList.clear()
        mRecentDateList.clear()
        var formatDate = SimpleDateFormat("MM.dd")
        var sdf2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        when(mData?.dataType){
            HealthFileConstant.TYPE_CHILD_HEIGHT -> {
                val heights = data as ArrayList<HeightAndWeightRes>
                heights.sortBy { it.collectDay }
                heights.forEach {
                    val height =it.height ?:""
                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),height,1))
                }
            }
            HealthFileConstant.TYPE_CHILD_WEIGHT -> {
                val weights = data as ArrayList<HeightAndWeightRes>
                weights.sortBy { it.collectDay }
                weights.forEach {
                    val weight =it.weight ?:""
                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),weight,1))
                }
            }
            HealthFileConstant.TYPE_HEIGHT_WEIGHT -> {
                val bmis = data as ArrayList<HeightAndWeightRes>
                bmis.sortBy { it.collectDay }
                bmis.forEach {
                    val bmi =it.bmi ?:""
                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),bmi,1))
                }

            }
            HealthFileConstant.TYPE_HEAD_CIRCUMFERENCE -> {
                val  headSizes = data as ArrayList<HealthHeadSizeRecordRes>
                headSizes.sortBy { it.collectDay }
                headSizes.forEach {
                    val headSize =it.headSize ?:""
                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),headSize,1))
                }

            }
            // Uses the same hour/minute parsing as the detail gauge, then rounds with scale. For
            // example, "6小时20分钟" gives 6.333 and is drawn as 6.3.
            HealthFileConstant.TYPE_SLEEP_DURATION -> {
                val sleeps = data as ArrayList<HealthSleepRecordRes>
                sleeps.sortBy { it.collectDay }
                sleeps.forEach {
                    val hTime = if (it.sleep != null){
                        val hTime = it.sleep!!.split("小时")[0].toInt()
                        val mTime = if (it.sleep!!.contains("分钟")){
                            (it.sleep!!.split("小时")[1].split("分钟")[0].toFloat()/60)

                        }else{
                            0f
                        }
                        hTime+mTime
                    }else{
                        0f
                    }
                    val sleep =scale(hTime).toString()

                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),sleep,1))
                }

            }
            HealthFileConstant.TYPE_BLOOD_PRESSURE -> {
                val bloodPressures = data as ArrayList<HealthBloodPressureRecordRes>
                bloodPressures.sortBy { it.collectDay }
                bloodPressures.forEach {
                    // Chart value is "systolic;diastolic" with missing parts written as 0, for
                    // example "120;80". The same text goes into mRecentDateList keyed by the raw
                    // collectDay.
                    val combineValue = "${it.systolicPressure?:0};${it.diastolicPressure?:0}"
                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),combineValue,1))
                    mRecentDateList.add(StatisticalChartView.DataObject(it!!.collectDay?:"",combineValue,1))

                }
                // mBloodPressureHistory is a JSON list from the bus, and only its last entry is
                // considered. If no chart point has the same day and the same high/low strings,
                // the history screen is opened for that entry. The field is cleared once read, so
                // each bus message opens the screen at most once.
                if (!mBloodPressureHistory.isNullOrEmpty()){
                    // Parses the bus text as a list of BloodPressureBean. The field is emptied
                    // right after parsing, before any matching, so a later reload cannot reopen
                    // the screen for the same message.
                    val  gsonBuilder = object : TypeToken<List<BloodPressureBean>>(){}.type
                    val gson = Gson()
                    val historylist = gson.fromJson<List<BloodPressureBean>>(mBloodPressureHistory,gsonBuilder)
                    mBloodPressureHistory = ""
                    if (historylist != null && historylist.isNotEmpty()){
                        val historyBean = historylist[historylist.size-1]
                        var isAlreadyExist = false
                        try {
                            // The history date must be "yyyy-MM-dd HH:mm:ss" and is reduced to
                            // "yyyy-MM-dd" for the comparison. If parsing fails, isAlreadyExist
                            // stays false, so the history screen still opens.
                            val formatDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).parse(historyBean.date)
                            val collecDay = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(formatDate)
                            mRecentDateList.forEach {
                                // Chart values for blood pressure and sugar are stored as "a;b", so list[1]
                                // always exists for entries built above.
                                val list = it.value.split(";")
                                val high = list[0]
                                val low = list[1]
                                if (it!!.date == collecDay && historyBean.low == low && historyBean.high ==high){
                                    isAlreadyExist = true
                                }
                            }
                        }catch (e :Exception){
                            e.printStackTrace()
                        }
                        if (!isAlreadyExist){
                            BloodPressureHistoryActivity.start(activity!!,historyBean)

                        }

                    }

                }

            }
            HealthFileConstant.TYPE_HEART_RATE -> {
                val  heartRates = data as ArrayList<HealthHeartRateRecordRes>
                heartRates.sortBy { it.collectDay }
                heartRates.forEach {
                    val heartRate =it.heartRate ?:""
                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),heartRate,1))

                }
            }
            HealthFileConstant.TYPE_BLOOD_SUGER -> {
                val bloodSugars = data as ArrayList<HealthBloodSugarRecordRes>
                bloodSugars.sortBy { it.collectDay }
                bloodSugars.forEach {
                    // Chart value is "fasting;after-meal" (bsugar;asugar), for example "5.6;7.8",
                    // with missing parts written as 0.
                    val combineValue = "${it.bsugar?:0};${it.asugar?:0}"
                    Log.e("TAG","combineValue:$combineValue")
                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),"${it.bsugar?:0};${it.asugar?:0}",1))
                    mRecentDateList.add(StatisticalChartView.DataObject(it!!.collectDay?:"",combineValue,1))
                }
                // Matches when a record from the same day has the entry's bloodSugar string in
                // either column. The comparison is exact text, so "5.6" and "5.60" differ. The
                // field is emptied only after matching, at the end of this block.
                if (!mBloodSugarHistory.isNullOrEmpty()){
                    val  gsonBuilder = object : TypeToken<List<BloodSugarBean>>(){}.type
                    val gson = Gson()
                    val historylist = gson.fromJson<List<BloodSugarBean>>(mBloodSugarHistory,gsonBuilder)
                    if (historylist != null && historylist.isNotEmpty()){
                        val historyBean = historylist[historylist.size-1]
                        var isAlreadyExist = false
                        try {
                            val formatDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).parse(historyBean.date)
                            val collecDay = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(formatDate)
                            val bloodSguar = historyBean.bloodSugar
                            mRecentDateList.forEach {
                                val list = it.value.split(";")
                                val emptyBellySugar = list[0]
                                val repastSugar = list[1]
                                if (it!!.date == collecDay){
                                    if (emptyBellySugar == bloodSguar || repastSugar == bloodSguar){
                                        isAlreadyExist = true
                                    }
                                }
                            }
                        }catch (e :Exception){
                            e.printStackTrace()
                        }
                        if (!isAlreadyExist){
                            BloodSugarHistoryActivity.start(activity!!,historyBean)

                        }

                    }
                    mBloodSugarHistory = ""
                }
            }
            // Oxygen values are charted as the raw saO2 string, with null written as "".
            HealthFileConstant.TYPE_BLOOD_OXYGEN -> {
                val saos = data as ArrayList<HealthBloodOxyRecordRes>
                saos.sortBy { it.collectDay }
                saos.forEach {
                    val saO2 =it.saO2 ?:""
                    val date = sdf2.parse(it.collectDay)
                    mRecentDataList.add(StatisticalChartView.DataObject(formatDate.format(date),saO2,1))
                }
            }
        }
        // Hands the rebuilt points to the chart, along with the type, or 0 when mData is null.
        statisticalChartView.setData(mRecentDataList,mData?.dataType ?: 0)
    }


}
