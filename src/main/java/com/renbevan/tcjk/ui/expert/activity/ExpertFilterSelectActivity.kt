/*
 * Shows a two-column picker whose content depends on the "filter_from" extra: "1" lists provinces
 * and their cities, "2" lists medical departments and their sub-departments, any other non-null
 * value lists door-care project types and their projects, and null leaves both columns empty. A
 * tap in the first column rebuilds mSecondList for the chosen item. A tap in the second column
 * either posts the item on LiveDataBus or, when "from_home" is set, opens a list screen with it,
 * and then closes this screen. City data comes from the AreaHelper cache or a network fetch, while
 * department and project data arrive through ExpertHomePresenter callbacks. initView must run
 * before initData because the data steps fill the lists and adapters that initView sets up.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.DoorCareProjectTypeRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareListActivity
import com.renbevan.tcjk.ui.expert.adapter.ExpertFirstLevelAdapter
import com.renbevan.tcjk.ui.expert.adapter.ExpertSecondLevelAdapter
import com.renbevan.tcjk.ui.expert.presenter.ExpertHomePresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertHomeView
import com.renbevan.tcjk.util.LiveDataBus
import java.io.IOException
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_expert_filter.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@InitPresenter(
    values = [ExpertHomePresenter::class]
)
class ExpertFilterSelectActivity : BaseMvpActivity<ExpertHomePresenter>(), IExpertHomeView {

    /**
     * Keys of the intent extras; newInstance writes the same strings as literals because these
     * instance properties cannot be reached from the companion object.
     */
    private val FILTER_FROM = "filter_from"
    private val FROM_HOME = "from_home"

    companion object {
        /**
         * filterFrom picks the mode read by initView, initData and both click handlers; leaving
         * isFromHome null makes the second-column choice go out on LiveDataBus instead of opening
         * a new screen.
         */
        fun newInstance(context: Context, filterFrom: String,isFromHome:String?=null) {
            val intent = Intent(context, ExpertFilterSelectActivity::class.java)
            intent.putExtra("filter_from", filterFrom)
            intent.putExtra("from_home", isFromHome)
            context.startActivity(intent)
        }
    }

    /**
     * Handed to the adapters when they are created and afterwards only cleared and refilled in
     * place, each change followed by notifyDataSetChanged.
     */
    lateinit var mFirstList: ArrayList<Any>
    lateinit var mSecondList: ArrayList<Any>
    var mCitysData: CityBean? = null
    /**
     * Provinces (level_type "1") and, at the same index, the cities whose parent_id is that
     * province's id; mFirstList has the "热门城市" entry at 0, so its position p matches index p - 1
     * here.
     */
    val mProvinceItems: MutableList<CityDetailBean> = mutableListOf()
    val mCityItems: MutableList<MutableList<CityDetailBean>> = mutableListOf()

    /**
     * Created lazily on first use in initView, after mFirstList exists. The callback records the
     * selection, refills mSecondList for the tapped item according to the mode, and then redraws
     * the second column.
     */
    private val mFirstAdapter: ExpertFirstLevelAdapter by lazy {
        ExpertFirstLevelAdapter(this@ExpertFilterSelectActivity, mFirstList) { position ->
            mFirstAdapter.selectedPosition = position
            mSecondList.clear()
            when (intent.getStringExtra(FILTER_FROM)) {
                "1" -> {
                    // Position 0 is the hot-city entry added by fillAreaData, so the column
                    // becomes "全国" followed by the named cities in province order, not in the
                    // order the names are listed here.
                    if (position == 0) {
                        mSecondList.add(CityDetailBean("", "", "", "全国", "", "", ""))
                        //把热门城市插入
                        for (childList in mCityItems) {
                            for (item in childList) {
                                when (item.name) {
                                    "成都市" -> mSecondList.add(item)
                                    "深圳市" -> mSecondList.add(item)
                                    "广州市" -> mSecondList.add(item)
                                    "北京市" -> mSecondList.add(item)
                                    "上海市" -> mSecondList.add(item)
                                    "武汉市" -> mSecondList.add(item)
                                    "西安市" -> mSecondList.add(item)
                                    "长沙市" -> mSecondList.add(item)
                                    "青岛市" -> mSecondList.add(item)
                                }
                            }
                        }
                    } else {
                        // The city list is found by comparing the parent_id of its first city with
                        // the chosen province's id, not by index.
                        for (childList in mCityItems)
                            // fillAreaData adds one list per province even when no city matches,
                            // so an inner list may be empty and is then skipped.
                            if (childList.firstOrNull()?.parent_id == (mFirstList[position] as? CityDetailBean)?.id) {
                                mSecondList.addAll(childList)
                            }
                    }
                }
                "2" -> {
                    mSecondList.clear()
                    // A synthetic first entry built from the parent's id and name with the name
                    // "全部"; the second-column handler blanks that name before passing the entry
                    // on.
                    val bean = ExpertDepartmentRes(
                        (mFirstList[position] as? ExpertDepartmentRes)?.id,
                        "",
                        (mFirstList[position] as? ExpertDepartmentRes)?.name,
                        "全部", "", null
                    )
                    mSecondList.add(bean)
                    mSecondAdapter.setFirstClass(mFirstList[position])

                    (mFirstList[position] as ExpertDepartmentRes).childDepartment?.forEach {
                        // Each child is tagged with the parent's name in preName before being
                        // shown.
                        it.preName = (mFirstList[position] as? ExpertDepartmentRes)?.name
                    }
                    mSecondList.addAll((mFirstList[position] as ExpertDepartmentRes).childDepartment
                        ?: ArrayList())
                }
                null -> {
                }
                else -> {
                    mSecondList.clear()
                    // getDoorCareProjectList caches a type's projects on the type object. Only an
                    // uncached type sends a request, and the column stays empty until its reply
                    // arrives.
                    if ((mFirstList[position] as? DoorCareProjectTypeRes)?.projects == null) {
                        mPresenter.getDoorCareProjectList((mFirstList[position] as? DoorCareProjectTypeRes)?.type, 1, 999)
                    } else {
                        (mFirstList[position] as? DoorCareProjectTypeRes)?.projects?.let { mSecondList.addAll(it) }
                    }
                }
            }
            // This runs in every mode, null included, so the second column is redrawn even when
            // nothing changed.
            mSecondAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Handles a second-column tap; every mode except null finishes the activity after delivering
     * the choice.
     */
    private val mSecondAdapter: ExpertSecondLevelAdapter by lazy {
        ExpertSecondLevelAdapter(this@ExpertFilterSelectActivity, mSecondList) { position ->
            when (intent.getStringExtra(FILTER_FROM)) {
                "1" -> {
                    LiveDataBus.get().with(LiveDataBus.KEY_FILTER_EXPERT_CITY_NOTIFI).value = mSecondList[position]
                }
                "2" -> {
                    // With "from_home" set, the chosen department opens ExperListActivity as the
                    // "keShi" extra; otherwise it is posted on KEY_FILTER_EXPERT_NOTIFI.
                    if (intent.getStringExtra(FROM_HOME) != null) {
                        val intent1 = Intent(this@ExpertFilterSelectActivity, ExperListActivity::class.java)
                        (mSecondList[position] as? ExpertDepartmentRes)?.let {
                            // The rename changes the object stored in mSecondList itself.
                            if (it.name == "全部") {
                                it.name = ""
                            }
                            intent1.putExtra("keShi", it as Serializable)
                        }
                        startActivity(intent1)
                    } else {
                        LiveDataBus.get().with(LiveDataBus.KEY_FILTER_EXPERT_NOTIFI).value =
                            mSecondList[position].also {
                                if ((it as? ExpertDepartmentRes)?.name == "全部") {
                                    (it as? ExpertDepartmentRes)?.name = ""
                                }
                            }
                    }
                }
                // Returning from the lambda skips finish(), so in this mode a tap leaves the
                // screen open.
                null -> return@ExpertSecondLevelAdapter
                else ->{
                    if (intent.getStringExtra(FROM_HOME) != null) {
                        val intent1 = Intent(this@ExpertFilterSelectActivity, DoorCareListActivity::class.java)
                        (mSecondList[position] as? DoorCareProjectRes)?.let {
                            // Only a DoorCareProjectRes is attached as "service"; for any other
                            // item the list screen starts without that extra.
                            intent1.putExtra("service", it as Serializable)
                        }
                        startActivity(intent1)
                    } else {
                        LiveDataBus.get().with(LiveDataBus.KEY_FILTER_EXPERT_NOTIFI).value =
                            mSecondList[position]
                    }
                }
            }
            finish()
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_expert_filter
    }

    /**
     * initView must come first: it assigns mFirstList and mSecondList, which the lazy adapters and
     * the data callbacks read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()

    }

    private fun initData() {
        when (intent.getStringExtra(FILTER_FROM)) {
            "1" ->
                getCityData()
            "2" ->
                getKeShiData()
            // A null mode loads nothing.
            null -> {
            }
            else -> getProject()
        }
    }

    /**
     * The reply arrives in getDoorCareProjectType.
     */
    private fun getProject() {
        mPresenter.getDoorCareProjectType()
    }

    /**
     * Fills the type column and requests projects only for the first type; the other types load
     * when tapped. An empty reply sends no request.
     */
    override fun getDoorCareProjectType(res: List<DoorCareProjectTypeRes>) {
        mFirstList.addAll(res)
        if (mFirstList.isNotEmpty()) {
            mSecondAdapter.setFirstClass(mFirstList[0])
            // The cast holds because everything just added comes from res, a list of
            // DoorCareProjectTypeRes.
            mPresenter.getDoorCareProjectList((mFirstList[0] as DoorCareProjectTypeRes).type, 1, 999)
        }
        mFirstAdapter.notifyDataSetChanged()
        mSecondAdapter.notifyDataSetChanged()
    }

    /**
     * For index 0, builds the same second column that the first-column handler builds when a
     * department is tapped.
     */
    override fun getMedicalDepartment(res: List<ExpertDepartmentRes>) {
        mFirstList.addAll(res)
        // An empty department list leaves both columns empty.
        if (res.isEmpty()) return
        mSecondAdapter.setFirstClass(mFirstList[0])

        mSecondList.add(
            ExpertDepartmentRes(
                res[0].id,
                "",
                res[0].name,
                "全部", "", null
            )
        )

        res[0].childDepartment?.forEach {
            it.preName = res[0].name
        }
        mSecondList.addAll(res[0].childDepartment ?: ArrayList())

        mFirstAdapter.notifyDataSetChanged()
        mSecondAdapter.notifyDataSetChanged()
    }

    private fun getKeShiData() {
        mPresenter.getMedicalDepartment()
    }

    /**
     * Uses AreaHelper.cityBean when it is present, otherwise fetches the area JSON with a new
     * OkHttpClient. In both paths fillAreaData groups the data off the main thread and posts the
     * list changes to it.
     */
    fun getCityData() {
        if (AreaHelper.cityBean == null) {
            showLoading()
            OkHttpClient().newCall(
                Request.Builder().url(
                    URLConstant.RESOURCE_URL + URLConstant.AREA_MODULE
                )
                    .build()
            ).enqueue(object : Callback {
                // A failed request only logs and hides the loading view, so both columns stay
                // empty.
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("TAG", "GET请求出错")
                    dismissLoading()
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val gson = Gson()
                        // Runs on an OkHttp worker thread; a parse error or a null body throws
                        // into the catch, which also hides the loading view.
                        val bean = gson.fromJson(response.body!!.string(), CityBean::class.java)
                        mCitysData = bean
                        fillAreaData(mCitysData)
                        dismissLoading()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissLoading()
                    }
                }
            })
        } else {
            mCitysData = AreaHelper.cityBean
            // Grouping runs on Dispatchers.IO, while this coroutine, tied to the activity's
            // lifecycle, keeps the loading view up until the grouping ends.
            lifecycleScope.launch {
                showLoading()
                val task = async(Dispatchers.IO) {
                    fillAreaData(mCitysData)
                }
                task.join()
                dismissLoading()
            }
        }
    }

    /**
     * Splits the entries by level_type, then gives each province a list of the cities whose
     * parent_id equals its id. A province with no cities gets an empty list, so mCityItems stays
     * aligned with mProvinceItems. A null bean or null data does nothing.
     */
    fun fillAreaData(cityBean: CityBean?) {
        if (cityBean?.data != null) {
            // 等级为1，为省
            // 等级为2，为市
            val provinces = ArrayList<CityDetailBean>()
            val citysList = ArrayList<CityDetailBean>()
            for (item in cityBean.data) {
                when (item.value.level_type) {
                    "1" -> {
                        provinces.add(item.value)
                        mProvinceItems.add(item.value)
                    }
                    "2" -> citysList.add(item.value)
                }
            }
            for (provinceItem in mProvinceItems) {
                val items = mutableListOf<CityDetailBean>()
                for (cityItem in citysList) {
                    if (cityItem.parent_id == provinceItem.id)
                        items.add(cityItem)
                }
                mCityItems.add(items)
            }
            // The list and adapter changes are posted to the main thread because in both paths of
            // getCityData this method runs on a worker thread.
            runOnUiThread {
                mFirstList.add(CityDetailBean("", "", "", "热门城市", "", "", ""))
                for (item in mProvinceItems) {
                    // Drops a trailing "省", e.g. "广东省" becomes "广东"; names without it are left
                    // alone. These are the beans from cityBean, so with cached data the renamed
                    // objects are the ones AreaHelper holds.
                    if (item.name.endsWith("省"))
                        item.name = item.name.substring(0, item.name.length - 1)
                }
                mFirstList.addAll(mProvinceItems)
                mFirstAdapter.notifyDataSetChanged()

                mSecondList.add(
                    CityDetailBean("", "", "", "全国", "", "", "")
                )
                // The initial hot-city column follows the order of these calls.
                getHotCity("成都市")
                getHotCity("深圳市")
                getHotCity("广州市")
                getHotCity("北京市")
                getHotCity("上海市")
                getHotCity("杭州市")
                getHotCity("武汉市")
                mSecondAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Appends every city in mCityItems with exactly this name, so a name shared by two cities adds
     * both and an unknown name adds nothing.
     */
    fun getHotCity(cityName: String) {
        for (childList in mCityItems) {
            for (item in childList) {
                if (item.name == cityName) {
                    mSecondList.add(item)
                }
            }
        }
    }

    /**
     * Only the city and department modes set a search hint.
     */
    private fun initView() {
        when (intent.getStringExtra(FILTER_FROM)) {
            "1" -> {
                header_title.text = "切换城市"
                et_search.hint = "搜索城市名称"
            }
            "2" -> {
                header_title.text = "科室选择"
                et_search.hint = "搜索科室名称"
            }
            null -> {
            }
            else -> {
                header_title.text = "项目选择"
            }
        }

        // The lazy adapters are created on the next lines and read these lateinit lists when they
        // are built, so the lists must be assigned first or the access throws.
        mFirstList = ArrayList()
        mSecondList = ArrayList()
        rv_firstClass.layoutManager = LinearLayoutManager(this)
        rv_firstClass.adapter = mFirstAdapter

        rv_secondClass.layoutManager = LinearLayoutManager(this)
        rv_secondClass.adapter = mSecondAdapter

        // Pull-to-refresh and load-more are both turned off, and their listeners do nothing.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener {

        }
        smartRefreshLayout.setOnLoadMoreListener {

        }
    }

    /**
     * Stores res on the selected type as projects, so a later tap on that type shows it without a
     * new request.
     */
    override fun getDoorCareProjectList(res: List<DoorCareProjectRes>, type: String?) {
        // A list that comes back after the user chose another type belongs to no type shown, so
        // it is dropped.
        if ((mFirstList[mFirstAdapter.selectedPosition] as? DoorCareProjectTypeRes)?.type != type) return
        mSecondList.clear()
        mSecondList.addAll(res)
        mSecondAdapter.notifyDataSetChanged()
        mFirstList[mFirstAdapter.selectedPosition].apply {
            (this as? DoorCareProjectTypeRes)?.projects = res
        }
    }
}
