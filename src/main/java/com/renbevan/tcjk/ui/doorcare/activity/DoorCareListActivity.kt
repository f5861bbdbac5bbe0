/*
 * Shows a paged list of door-care results and lets the user filter it by city and department, sort
 * it on the server, or reorder the loaded rows by distance. Every request goes through
 * mPresenter.getDoorCareMedicalList, built from shared state: mCityId, mOrderRule, mPageIndex,
 * mPageSize, mDepartment and the application's stored location. Coordinates are sent only when
 * that location exists with errorCode 0; otherwise they are sent as empty strings. Results come
 * back through getDoorCareMedicalList, which replaces the list on page 1 and appends on later
 * pages. onCreate must call initView before initData, because initView creates mExpertList and the
 * adapter that the first result fills.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.EaseMobClient
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.imevent.ReceiveMessage
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.dialog.CaseHistoryPopupWindow as ExpertSortPopupWindow
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareAdapter
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareHomePresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareHomeView
import com.renbevan.tcjk.ui.expert.activity.ExpertFilterSelectActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.util.LiveDataBus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is created from this annotation through BaseMvpActivity, and the activity receives
 * results back through the IDoorCareHomeView callback getDoorCareMedicalList.
 */
@InitPresenter(values = [DoorCareHomePresenter::class])
class DoorCareListActivity : BaseMvpActivity<DoorCareHomePresenter>(),
    IDoorCareHomeView {
    private val locationRequestCode = 998 //打开定位设置的请求码
    private var locationRequestDialog: AlertDialog? = null//定位申请对话框

    /**
     * Department filter, taken from the "service" intent extra or from the department observer;
     * its id goes into every request and may be null.
     */
    private var mDepartment: DoorCareProjectRes? = null
    //综合排序
    private var mCurrentSelectId = "默认排序"
    /**
     * The current choice in the position popup, passed back to the popup so it can show which
     * option is active.
     */
    private var mCurrentPositionSelectId = "默认"
    private var mPopupWindow: ExpertSortPopupWindow? = null
    /**
     * Assigned near the end of initView; any earlier read, including through the lazy adapter,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mExpertList: ArrayList<GetDoorCarDetailRes>
    /**
     * Set from the size of the last page and reset to true by refresh; onLoadMore asks for a new
     * page only while this is true.
     */
    private var mIsCanLoadMore = true
    var mPageSize = 20  //分页加载条数
    var mPageIndex = 1  //当前页数
    private var mCityId = ""  //城市Id
    private var mOrderRule = "0"  //排序规则

    /**
     * Lazy, so the adapter is built on first use, at the RecyclerView setup in initView after
     * mExpertList exists, and it shares that same list object.
     */
    private val mExpertListAdapter: DoorCareAdapter by lazy {
        DoorCareAdapter(R.layout.item_door_care_list, mExpertList)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_door_care_list
    }

    /**
     * Unregisters from the default EventBus, pairing with the register call in onCreate so no
     * event reaches a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The order matters: register, then initView to build the list and listeners, then initData to
     * start the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    /**
     * Presenter callback for every request; mPageIndex is read here, so it must still hold the
     * page that was requested.
     */
    override fun getDoorCareMedicalList(res: DataListRes<GetDoorCarDetailRes>) {
        // More pages are allowed only when a full page came back. With mPageSize 20, a page of 20
        // items keeps load-more on, and a page of 7 or a null list turns it off.
        mIsCanLoadMore = (res.list?.size ?: 0) >= mPageSize
        // Only a first page decides between the empty layout and the list, so an empty later page
        // leaves the rows already shown in place.
        if (mPageIndex == 1) {
            if (res.list != null && res.list!!.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_doorCare).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_doorCare).visibility = View.GONE
            }
            // Clearing before the add below makes a page-1 response replace the rows, as happens
            // after a refresh or a filter change, rather than append to them.
            mExpertList.clear()
        }
        // A null list adds nothing, but the adapter is still notified and the refresh indicators
        // are still closed below.
        res.list?.let { mExpertList.addAll(it) }
        mExpertListAdapter.notifyDataSetChanged()

        // Both indicators are closed with a 2000 millisecond delay whichever gesture started the
        // request; closing one that isn't active has no visible effect.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore(2000)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh(2000)
    }


    /**
     * On return from the system location settings opened by the dialog, the list is loaded again
     * with the current page index.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == locationRequestCode) {
            getDataList()
        }
    }

    /**
     * Loads the current page, using the device location when it can be had, and asks the user to
     * turn on location services when it can't.
     */
    private fun getDataList() {
        // The permission callback is empty, so the steps below run straight away whatever the user
        // answers.
        requestPermission(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {

        }
        // Two separate LocationHelper objects are made for the check and the update.
        if (LocationHelper(this.application as HealthApplication).isLocServiceEnable()) {
            LocationHelper(this.application as HealthApplication).updateLocation { location ->
                if (location.errorCode == 0) {
                    // Even after a successful update, the coordinates come from the application's
                    // aMapLocation, and they are used only when it is non-null with errorCode 0.
                    if ((this.application as HealthApplication).aMapLocation != null &&
                        (this.application as HealthApplication).aMapLocation.errorCode == 0
                    ) {
                        // Looks up the located city by name in AreaHelper's city map; every entry
                        // is checked and the last match wins, and if none matches, mCityId and the
                        // city label keep their values.
                        val cityBean = AreaHelper.cityBean
                        cityBean?.let {
                            it.data.forEach { entry ->
                                if (entry.value.name == (this.application as HealthApplication).aMapLocation.city) {
                                    mCityId = entry.key
                                    findViewById<TextView>(R.id.tv_city).text =
                                        (this.application as HealthApplication).aMapLocation.city
                                }
                            }
                        }
                        // Request with the stored latitude and longitude, turned into strings,
                        // plus the current sort rule, page and department.
                        mPresenter.getDoorCareMedicalList(
                            mCityId,
                            (this.application as HealthApplication).aMapLocation.latitude.toString(),
                            (this.application as HealthApplication).aMapLocation.longitude.toString(),
                            mOrderRule,
                            mPageIndex,
                            mPageSize,
                            mDepartment?.id
                        )
                    } else {
                        // The stored location is missing or has failed, so the list is asked for
                        // without coordinates.
                        mPresenter.getDoorCareMedicalList(mCityId, "", "", mOrderRule, mPageIndex, mPageSize, mDepartment?.id)
                    }
                } else {
                    // The location update reported an error; the list still loads without
                    // coordinates and the user is prompted about location services.
                    mPresenter.getDoorCareMedicalList(mCityId, "", "", mOrderRule, mPageIndex, mPageSize, mDepartment?.id)
                    // The dialog is built once and kept in locationRequestDialog; later calls show
                    // the same one again only if it isn't already on screen, so repeated loads
                    // don't stack dialogs.
                    if (locationRequestDialog == null) {
                        locationRequestDialog = AlertDialog.Builder(this)
                            .setMessage(resources.getString(R.string.location_service_notice))
                            .setNegativeButton("取消"
                            ) { dialogInterface: DialogInterface?, i: Int -> }
                            .setPositiveButton("去设置") { dialogInterface: DialogInterface?, i: Int ->
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                // The request code is checked in onActivityResult, which reloads
                                // the list when the user comes back from settings.
                                startActivityForResult(intent, locationRequestCode)
                            }.create()
                        locationRequestDialog?.show()
                    } else if (locationRequestDialog != null && !locationRequestDialog!!.isShowing) {
                        locationRequestDialog?.show()
                    }
                }
            }
        } else {
            // Location services are off, so the list is asked for without coordinates and the same
            // one-time dialog is offered.
            mPresenter.getDoorCareMedicalList(mCityId, "", "", mOrderRule, mPageIndex, mPageSize, mDepartment?.id)
            if (locationRequestDialog == null) {
                locationRequestDialog = AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.location_service_notice))
                    .setNegativeButton("取消"
                    ) { dialogInterface: DialogInterface?, i: Int -> }
                    .setPositiveButton("去设置") { dialogInterface: DialogInterface?, i: Int ->
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivityForResult(intent, locationRequestCode)
                    }.create()
                locationRequestDialog?.show()
            } else if (locationRequestDialog != null && !locationRequestDialog!!.isShowing) {
                locationRequestDialog?.show()
            }
        }
    }

    /**
     * The first load of the screen; it goes through the same location checks as a return from
     * settings.
     */
    private fun initData() {
        getDataList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImMessageEvent(messages: ReceiveMessage) {
        // The badge text was set from unreadCount.toString() in initView, so it reads back as an
        // Int here.
        var tmpCount = findViewById<TextView>(R.id.tv_messageCount).getTrimText().toInt()
    }

    /**
     * Builds the badge, the click handlers, the refresh and load-more listeners and the
     * LiveDataBus observers, and it creates mExpertList before the adapter is first used.
     */
    private fun initView() {
        //未读消息数量
        var unreadCount = 0
        // Adds up unreadMsgCount over all conversations; a null result leaves the count at 0,
        // which hides the badge.
        val conversations = EaseMobClient.getConversations()
        conversations?.forEach {
            unreadCount += it.unreadMsgCount
        }
        // The badge shows the unread count, and it is hidden when there are no unread messages.
        findViewById<TextView>(R.id.tv_messageCount).text = unreadCount.toString()
        if (unreadCount == 0) {
            findViewById<TextView>(R.id.tv_messageCount).visibility = View.GONE
        }

        // Posts true on KEY_CHANGE_TAB_NOTIFI before opening MainActivity.
        findViewById<RelativeLayout>(R.id.rl_message).singleClick {
            LiveDataBus.get().with(LiveDataBus.KEY_CHANGE_TAB_NOTIFI).value = true
            startActivity(Intent(this, MainActivity::class.java))
        }

        //科室
        mDepartment = if (intent.getSerializableExtra("service") is DoorCareProjectRes) {
            // The is-check above guards this cast, so a missing extra or one of another type
            // leaves mDepartment null rather than throwing.
            intent.getSerializableExtra("service") as DoorCareProjectRes
        } else null
        // The department label is set only when an extra was given; otherwise the layout's own
        // text stays.
        mDepartment?.let {
            findViewById<TextView>(R.id.tv_keShi).text = mDepartment?.projectName
        }

        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            // Unlike getDataList, this never shows the location dialog; it only reads the location
            // already stored on the application.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh starts again from page 1 and re-enables load-more. Without a valid
                // location the list is asked for without coordinates, as the first load does.
                mIsCanLoadMore = true
                mPageIndex = 1
                if ((this@DoorCareListActivity.application as HealthApplication).aMapLocation != null &&
                    (this@DoorCareListActivity.application as HealthApplication).aMapLocation.errorCode == 0
                ) {
                    mPresenter.getDoorCareMedicalList(
                        mCityId,
                        (this@DoorCareListActivity.application as HealthApplication).aMapLocation.latitude.toString(),
                        (this@DoorCareListActivity.application as HealthApplication).aMapLocation.longitude.toString(),
                        mOrderRule,
                        mPageIndex,
                        mPageSize,
                        mDepartment?.id
                    )
                } else {
                    mPresenter.getDoorCareMedicalList(mCityId, "", "", mOrderRule, mPageIndex, mPageSize, mDepartment?.id)
                }
            }
        })

        //加载更多
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            // Each load-more asks for the next page with the same filters; the result is appended
            // because mPageIndex is then above 1.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The flag comes from the last page's size: after a page of 20 the next page is
                // requested, and after a short page the footer switches to its no-more-data state.
                if (mIsCanLoadMore) {
                    // The index moves forward before the request, so getDoorCareMedicalList sees
                    // the page it asked for.
                    mPageIndex += 1
                    if ((this@DoorCareListActivity.application as HealthApplication).aMapLocation != null &&
                        (this@DoorCareListActivity.application as HealthApplication).aMapLocation.errorCode == 0
                    ) {
                        mPresenter.getDoorCareMedicalList(
                            mCityId,
                            (this@DoorCareListActivity.application as HealthApplication).aMapLocation.latitude.toString(),
                            (this@DoorCareListActivity.application as HealthApplication).aMapLocation.longitude.toString(),
                            mOrderRule,
                            mPageIndex,
                            mPageSize,
                            mDepartment?.id
                        )
                    } else {
                        mPresenter.getDoorCareMedicalList(mCityId, "", "", mOrderRule, mPageIndex, mPageSize, mDepartment?.id)
                    }
                } else {
                    // Marks the footer as having no more data instead of sending a request.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                }
            }
        })

        //城市选中
        LiveDataBus.get().with(
            LiveDataBus.KEY_FILTER_EXPERT_CITY_NOTIFI,
            CityDetailBean::class.java
        ).observe(this, object : Observer<CityDetailBean> {
            // Handles a city posted on KEY_FILTER_EXPERT_CITY_NOTIFI; the label is updated first,
            // then mCityId is resolved from the name.
            override fun onChanged(bean: CityDetailBean) {
                findViewById<TextView>(R.id.tv_city).text = bean.name
                // "全国" clears mCityId to ""; any other name is looked up in AreaHelper's map, and
                // with no match mCityId keeps its old value.
                if (bean.name == "全国") {
                    mCityId = ""
                } else {
                    val cityBean = AreaHelper.cityBean
                    cityBean?.let {
                        it.data.forEach { entry ->
                            if (entry.value.name == bean.name) {
                                mCityId = entry.key
                            }
                        }
                    }
                }
                // A new city restarts paging at page 1 so the response replaces the list.
                mPageIndex = 1
                // A new request is sent only when the stored location is valid; otherwise the
                // label and mCityId change but the list stays as it was until the next refresh.
                if ((this@DoorCareListActivity.application as HealthApplication).aMapLocation != null &&
                    (this@DoorCareListActivity.application as HealthApplication).aMapLocation.errorCode == 0
                ) {
                    mPresenter.getDoorCareMedicalList(
                        mCityId,
                        (this@DoorCareListActivity.application as HealthApplication).aMapLocation.latitude.toString(),
                        (this@DoorCareListActivity.application as HealthApplication).aMapLocation.longitude.toString(),
                        mOrderRule,
                        mPageIndex,
                        mPageSize,
                        mDepartment?.id
                    )
                }
            }
        })

        //科室选中
        LiveDataBus.get().with(
            LiveDataBus.KEY_FILTER_EXPERT_NOTIFI,
            DoorCareProjectRes::class.java
        ).observe(this, object : Observer<DoorCareProjectRes> {
            // Handles a department posted on KEY_FILTER_EXPERT_NOTIFI; it replaces the one from
            // the intent extra and is used by every later request.
            override fun onChanged(res: DoorCareProjectRes) {
                mDepartment = res
                findViewById<TextView>(R.id.tv_keShi).text = mDepartment?.projectName
                // Like the city observer, it resets to page 1 and reloads only when the stored
                // location is valid.
                mPageIndex = 1
                if ((this@DoorCareListActivity.application as HealthApplication).aMapLocation != null &&
                    (this@DoorCareListActivity.application as HealthApplication).aMapLocation.errorCode == 0
                ) {
                    mPresenter.getDoorCareMedicalList(
                        mCityId,
                        (this@DoorCareListActivity.application as HealthApplication).aMapLocation.latitude.toString(),
                        (this@DoorCareListActivity.application as HealthApplication).aMapLocation.longitude.toString(),
                        mOrderRule,
                        mPageIndex,
                        mPageSize,
                        mDepartment?.id
                    )
                }
            }
        })

        //排序通知：恢复筛选文字颜色
        LiveDataBus.get().with(
            LiveDataBus.KEY_FILTER_SORT_NOTIFI,
            Boolean::class.java
        ).observe(this, object : Observer<Boolean> {
            // Sets both filter labels back to color_66, undoing the color_popup_checked highlight
            // given when either popup opens.
            override fun onChanged(res: Boolean) {
                findViewById<TextView>(R.id.tv_sort).setTextColor(resources.getColor(R.color.color_66))
                findViewById<TextView>(R.id.tv_position).setTextColor(resources.getColor(R.color.color_66))
            }
        })

        // Opens the filter screen in mode "1"; the city observer above handles a CityDetailBean
        // posted on KEY_FILTER_EXPERT_CITY_NOTIFI.
        findViewById<LinearLayout>(R.id.ll_city).singleClick {
            ExpertFilterSelectActivity.newInstance(this, "1")
        }
        // Opens the filter screen in mode "3"; the department observer above handles a
        // DoorCareProjectRes posted on KEY_FILTER_EXPERT_NOTIFI.
        findViewById<LinearLayout>(R.id.ll_keShi).singleClick {
            ExpertFilterSelectActivity.newInstance(this, "3")
        }
        // Server-side sort: the chosen label picks mOrderRule and a fresh page-1 request is sent.
        findViewById<LinearLayout>(R.id.ll_sort).singleClick {
            findViewById<TextView>(R.id.tv_sort).setTextColor(resources.getColor(R.color.color_popup_checked))
            // The list is rebuilt on each click, so the popup always offers these six labels in
            // this order.
            val expertFilterSort = mutableListOf<String>()
            expertFilterSort.add("默认排序")
            expertFilterSort.add("价格从低到高")
            expertFilterSort.add("价格从高到低")
            expertFilterSort.add("预约量从多到少")
            expertFilterSort.add("预约量从少到多")
            expertFilterSort.add("位置由近及远")
            // The sort popup and the position popup share mPopupWindow; each click makes a new
            // window and replaces the reference.
            mPopupWindow = ExpertSortPopupWindow(
                this, expertFilterSort, mCurrentSelectId,
                object : ExpertSortPopupWindow.PopupItemClickListener {
                    override fun onClick(popupWindow: String) {
                        mCurrentSelectId = popupWindow
                        // The mapping goes by label text, not by position in the menu: "预约量从多到少"
                        // is fourth in the menu but sets rule "4", and "预约量从少到多" sets "3".
                        when (mCurrentSelectId) {
                            "默认排序" -> {
                                mOrderRule = "0"
                                findViewById<TextView>(R.id.tv_sort).text = "默认排序"
                            }
                            "价格从低到高" -> {
                                mOrderRule = "1"
                                findViewById<TextView>(R.id.tv_sort).text = "价格升序"
                            }
                            "价格从高到低" -> {
                                mOrderRule = "2"
                                findViewById<TextView>(R.id.tv_sort).text = "价格降序"
                            }
                            "预约量从少到多" -> {
                                mOrderRule = "3"
                                findViewById<TextView>(R.id.tv_sort).text = "预约量升序"
                            }
                            "预约量从多到少" -> {
                                mOrderRule = "4"
                                findViewById<TextView>(R.id.tv_sort).text = "预约量降序"
                            }
                            "位置由近及远" -> {
                                mOrderRule = "5"
                                findViewById<TextView>(R.id.tv_sort).text = "位置"
                            }
                        }
                        // The new rule applies from page 1; as with the filter observers, the
                        // request is sent only when the stored location is valid.
                        mPageIndex = 1
                        if ((this@DoorCareListActivity.application as HealthApplication).aMapLocation != null &&
                            (this@DoorCareListActivity.application as HealthApplication).aMapLocation.errorCode == 0
                        ) {
                            mPresenter.getDoorCareMedicalList(
                                mCityId,
                                (this@DoorCareListActivity.application as HealthApplication).aMapLocation.latitude.toString(),
                                (this@DoorCareListActivity.application as HealthApplication).aMapLocation.longitude.toString(),
                                mOrderRule,
                                mPageIndex,
                                mPageSize,
                                mDepartment?.id
                            )
                        }
                    }
                }
            )
            // Anchored below the v_line view.
            mPopupWindow?.showPopupWindowBottom(findViewById<View>(R.id.v_line))
        }

        // Position sort runs only on the client: it reorders the rows already loaded and sends no
        // request.
        findViewById<LinearLayout>(R.id.ll_position).singleClick {
            findViewById<TextView>(R.id.tv_position).setTextColor(resources.getColor(R.color.color_popup_checked))
            val expertFilterSort = mutableListOf<String>()
            expertFilterSort.add("默认")
            expertFilterSort.add("由远及近")
            expertFilterSort.add("由近及远")
            // Shares mPopupWindow with the sort popup; mCurrentPositionSelectId tells it which
            // option is active.
            mPopupWindow = ExpertSortPopupWindow(
                this, expertFilterSort, mCurrentPositionSelectId,
                object : ExpertSortPopupWindow.PopupItemClickListener {
                    // Holds the sorted copy; a label matching no branch leaves it empty, and the
                    // clear-and-add below would then empty the list.
                    private var list = listOf<GetDoorCarDetailRes>()
                    override fun onClick(popupWindow: String) {
                        mCurrentPositionSelectId = popupWindow
                        findViewById<TextView>(R.id.tv_position).text = popupWindow

                        when (popupWindow) {
                            "默认" -> {
                                // compareValues orders by distance ascending and puts a null
                                // distance before any other; this branch uses the same order as
                                // "由近及远".
                                list =
                                    mExpertList.sortedWith(object : Comparator<GetDoorCarDetailRes> {
                                        override fun compare(
                                            o1: GetDoorCarDetailRes,
                                            o2: GetDoorCarDetailRes
                                        ): Int {
                                            return compareValues(
                                                o1.distance,
                                                o2.distance
                                            )
                                        }
                                    })
                            }
                            "由远及近" -> {
                                // The arguments are swapped here, so the largest distance comes
                                // first and null distances go last.
                                list =
                                    mExpertList.sortedWith(object : Comparator<GetDoorCarDetailRes> {
                                        override fun compare(
                                            o1: GetDoorCarDetailRes,
                                            o2: GetDoorCarDetailRes
                                        ): Int {
                                            return compareValues(
                                                o2.distance,
                                                o1.distance
                                            )
                                        }
                                    })
                            }
                            "由近及远" -> {
                                // Ascending by distance, nearest first.
                                list =
                                    mExpertList.sortedWith(object : Comparator<GetDoorCarDetailRes> {
                                        override fun compare(
                                            o1: GetDoorCarDetailRes,
                                            o2: GetDoorCarDetailRes
                                        ): Int {
                                            return compareValues(
                                                o1.distance,
                                                o2.distance
                                            )
                                        }
                                    })
                            }
                        }
                        // sortedWith returned a new list, so the shared list is refilled in place;
                        // the adapter holds this same object and only needs notifying.
                        mExpertList.clear()
                        mExpertList.addAll(list)
                        mExpertListAdapter.notifyDataSetChanged()
                    }
                }
            )
            mPopupWindow?.showPopupWindowBottom(findViewById<View>(R.id.v_line))
        }

        // Has to come before the RecyclerView setup below, which is the first read of the lazy
        // adapter and so of this list.
        mExpertList = arrayListOf()
        // A vertical LinearLayoutManager with the shared adapter; later pages and reorders only
        // change mExpertList and notify the adapter.
        findViewById<RecyclerView>(R.id.rv_doorCare).apply {
            layoutManager = LinearLayoutManager(this@DoorCareListActivity)
            adapter = mExpertListAdapter
        }
    }
}
