package com.renbevan.tcjk.ui.doorcare.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.photopicker.view.GridSpacingItemDecoration
import com.google.gson.Gson
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.BannerItemRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.healthy.response.ImageEntity
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.EaseMobClient
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.imevent.ReceiveMessage
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareAdapter
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareExpendItemAdapter
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareHomePresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareHomeView
import com.renbevan.tcjk.ui.expert.activity.ExpertFilterSelectActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.web.CommonWebActivity
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.banner.Banner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Function: 首页-预约专家入口
 */
@InitPresenter(values = [DoorCareHomePresenter::class])
class DoorCareHomePageActivity : BaseMvpActivity<DoorCareHomePresenter>(), IDoorCareHomeView {

    /**
     * Both adapters are lazy and capture mTypeList / mExpertList on first access, so initView must
     * assign those lists before anything touches the adapters, or the lateinit access throws.
     */
    private val mExpertTypeAdapter: DoorCareExpendItemAdapter by lazy { DoorCareExpendItemAdapter(R.layout.item_door_care_menu, mTypeList) }
    private val mExpertListAdapter: DoorCareAdapter by lazy { DoorCareAdapter(R.layout.item_door_care_list, mExpertList) }
    lateinit var mTypeList: ArrayList<DoorCareProjectRes>
    lateinit var mExpertList: ArrayList<GetDoorCarDetailRes>

    override fun getDoorCareRemandMedicals(res: List<GetDoorCarDetailRes>) {
        mExpertList.clear()
        // Only entries whose identity equals 2 are shown; the list is cleared first so a repeated
        // request replaces rather than appends.
        mExpertList.addAll(res.filter { it.identity == 2 }.toMutableList())
        mExpertListAdapter.notifyDataSetChanged()
    }

    override fun getDoorCareProjectList(res: List<DoorCareProjectRes>) {
        // The grid shows at most eight project types (two rows of four); extra items from the
        // response are dropped. The list is not cleared, so a second call would append after the
        // first batch.
        if(res.size>8){
            mTypeList.addAll(res.subList(0,8))
        }else{
            mTypeList.addAll(res)
        }
        mExpertTypeAdapter.notifyDataSetChanged()
    }

    override fun setContentLayoutId(): Int = R.layout.activity_door_care_home_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy so the EventBus does not keep a reference
        // to a destroyed activity.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        BannerUtils.getData(
            "advertising_tckk_16", findViewById(R.id.banner_guide_door),
            findViewById(R.id.rsl_bannerDoor), this
        )
        getTypeList()
        getDataList()
    }

    override fun getAdByType2(res: AdvertizimentRes2) {
        val imgUrls = ArrayList<String>()
        val imgs = ArrayList<ImageEntity>()
        res.networkImg?.forEach {
            imgUrls.add(it.imgUrl)
            imgs.add(it)
        }
        // Local images are a fallback used only when networkImg is null; an empty but non-null
        // network list yields a banner with no images.
        if (res.networkImg == null) {
            res.localImg?.forEach {
                imgUrls.add(it.imgUrl)
                imgs.add(it)
            }
        }
        // timeInterval is in seconds; the banner expects milliseconds, e.g. 5 becomes 5000.
        findViewById<Banner>(R.id.banner_guide_door).setDelayTime(res.timeInterval * 1000)
        findViewById<Banner>(R.id.banner_guide_door).setImages(imgUrls)
        findViewById<Banner>(R.id.banner_guide_door).setOnBannerListener { position ->
            if(imgs[position].state=="1"){

            }
        }
        findViewById<Banner>(R.id.banner_guide_door).start()

    }

    private fun getDataList() {
        //请求定位权限
        requestPermission(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
        }
        // Every branch still calls getDoorCareRemandMedicals, with empty latitude and longitude
        // when no usable fix exists, so the expert list loads with or without location.
        if (LocationHelper(application as HealthApplication).isLocServiceEnable()) {
            LocationHelper(application as HealthApplication).updateLocation {
                //说明定位成功
                if (it.errorCode == 0) {
                    val mApp = application as HealthApplication
                    // The callback's errorCode alone is not relied on; the cached application
                    // location must also be present and error-free before its coordinates are
                    // sent.
                    if (mApp.aMapLocation != null && mApp.aMapLocation!!.errorCode == 0) {
                        mPresenter.getDoorCareRemandMedicals(
                            mApp.aMapLocation!!.latitude.toString(),
                            mApp.aMapLocation!!.longitude.toString()
                        )
                    } else { //没有获得位置信息
                        mPresenter.getDoorCareRemandMedicals(
                            "",
                            ""
                        )
                    }
                } else {
                    mPresenter.getDoorCareRemandMedicals(
                        "",
                        ""
                    )
                    //说明定位失败
                    if (locationRequestDialog == null) {
                        locationRequestDialog = AlertDialog.Builder(this)
                            .setMessage(resources.getString(R.string.location_service_notice))
                            .setNegativeButton(
                                "取消"
                            ) { di, i -> }
                            .setPositiveButton(
                                "去设置"
                            ) { di, i ->
                                val intent =
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                // Returning from the system location settings arrives in
                                // onActivityResult with locationRequestCode, which runs
                                // getDataList again to retry with the new setting.
                                startActivityForResult(
                                    intent,
                                    locationRequestCode
                                )
                            }
                            .create()
                        if (locationRequestDialog != null) {
                            locationRequestDialog!!.show()
                        }
                    } else if (locationRequestDialog != null && !locationRequestDialog!!.isShowing) {
                        locationRequestDialog!!.show()
                    }
                }
            }
        } else {
            mPresenter.getDoorCareRemandMedicals(
                "",
                ""
            )
            if (locationRequestDialog == null) {
                locationRequestDialog = AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.location_service_notice))
                    .setNegativeButton("取消") { di, i -> }
                    .setPositiveButton(
                        "去设置"
                    ) { di, i ->
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivityForResult(intent, locationRequestCode)
                    }
                    .create()
                if (locationRequestDialog != null) {
                    locationRequestDialog!!.show()
                }
            } else if (locationRequestDialog != null && !locationRequestDialog!!.isShowing) {
                locationRequestDialog!!.show()
            }
        }
    }

    /**
     * 请求开启定位服务的Dialog
     */
    private var locationRequestDialog: AlertDialog? = null
    /**
     * Request code shared by both settings dialogs and checked in onActivityResult; it must stay
     * distinct from any other request code used by this activity.
     */
    private val locationRequestCode: Int = 998
    private fun getBannerUrls() {
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.BANNER_URLS, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { json ->
                try {
                    val advertreferModels =
                        Gson().fromJson(json, BannerItemRes::class.java)
                    val doorRes = advertreferModels.doorHealthCare
                    if (doorRes != null) {
                        val imgUrls = ArrayList<String?>()
                        // Defaults to 3000 ms when no interval is given; otherwise seconds are
                        // converted, e.g. 4 becomes 4000.
                        val delay = if (doorRes.timeInterval == null) 3000 else doorRes.timeInterval!! * 1000
                        findViewById<Banner>(R.id.banner_guide_door).setDelayTime(delay)
                        // The banner is configured and started only when there is at least one
                        // local image; otherwise it keeps its previous state.
                        if (doorRes.localImg!= null && doorRes.localImg!!.isNotEmpty()) {
                            doorRes.localImg!!.forEach { img ->
                                imgUrls.add(img.imgUrl)
                            }
                            findViewById<Banner>(R.id.banner_guide_door).setImages(imgUrls)
                            findViewById<Banner>(R.id.banner_guide_door).setOnBannerListener {
                                // The click index refers to localImg, which matches imgUrls
                                // because both are filled in the same order.
                                if (doorRes.localImg!![it].state == true) {
                                    CommonWebActivity.startWebActivity(
                                        this@DoorCareHomePageActivity,
                                        0,
                                        "",
                                        doorRes.localImg!![it].url ?: ""
                                    )
                                }
                            }
                            findViewById<Banner>(R.id.banner_guide_door).start()

                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer { })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//设置运行在主线程
    fun onImMessageEvent(messages: ReceiveMessage) {

        // toInt throws NumberFormatException if the badge text is empty or not a number.
        val count = findViewById<TextView>(R.id.tv_messageCount).getTrimText().toInt()

    }

    private fun initBanner() {
        findViewById<Banner>(R.id.banner_guide_door).setBannerStyle(1)
        findViewById<Banner>(R.id.banner_guide_door).setImageLoader(BannerImageLoader())
        findViewById<Banner>(R.id.banner_guide_door).setIndicatorGravity(6)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == locationRequestCode) {
            getDataList()
        }
    }

    private fun initView() {

        initBanner()
        var unreadCount = 0
        // A null conversation list counts as zero unread messages, which hides the badge.
        for (conversation in EaseMobClient.getConversations() ?: mutableListOf()) {
            unreadCount += conversation.unreadMsgCount
        }


        // The badge shows the unread count, and it is hidden when there are no unread messages.
        findViewById<TextView>(R.id.tv_messageCount).text = unreadCount.toString()
        if (unreadCount == 0) {
            findViewById<TextView>(R.id.tv_messageCount).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rl_message).singleClick {
            //通知切换Tab，然后跳转主页面
            LiveDataBus.get().with(LiveDataBus.KEY_CHANGE_TAB_NOTIFI).value = true
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        findViewById<TextView>(R.id.tv_moreExpert).singleClick {
            startActivity(Intent(this, DoorCareListActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_moreKeShi).singleClick {
            ExpertFilterSelectActivity.newInstance(
                this,
                "3",
                true.toString()
            )
        }

        // Must run before RecyclerViewUtil.initGrid below, which is the first access to
        // mExpertTypeAdapter and therefore the moment its lazy initializer reads mTypeList.
        mTypeList = arrayListOf()
        mExpertList = arrayListOf()

        // Four columns; the spacing decoration below must use the same span count of 4 for its
        // spacing to line up.
        RecyclerViewUtil.initGrid(
            this,
            findViewById(R.id.rv_kind),
            mExpertTypeAdapter,
            4
        )
        findViewById<RecyclerView>(R.id.rv_kind).addItemDecoration(
            GridSpacingItemDecoration(
                4,
                resources.getDp2Px(R.dimen.dp10),
                false
            )
        )
        findViewById<RecyclerView>(R.id.rv_expert).apply {
            layoutManager = LinearLayoutManager(this@DoorCareHomePageActivity)
            adapter = mExpertListAdapter
        }
    }

    private fun getTypeList() {
        // The page size of 8 matches the eight-item cap applied in getDoorCareProjectList.
        mPresenter.getDoorCareProjectList(null, 1, 8)
    }

}
