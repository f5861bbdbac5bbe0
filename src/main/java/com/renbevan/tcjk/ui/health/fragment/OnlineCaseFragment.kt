/*
 * Shows a user's online case-history records as a paged list, fetched through
 * CaseFragmentPresenter, with pull-to-refresh, load-more, a department filter and a visit-time
 * sort. onCreate reads the user id and guardian flag from the arguments, and onResume then
 * requests the first page and the department list. The presenter answers through
 * getHealthOnlineExample and getMedicalDepartment. Each filter choice, sort choice, refresh,
 * delete or CaseHistoryRefreshEvent resets currentPage to 1, so the next response replaces the
 * list; load-more responses append to it. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.renbevan.tcjk.ui.health.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.CaseHistoryPopupWindow
import com.renbevan.tcjk.ui.health.activity.CaseHistoryActivity
import com.renbevan.tcjk.ui.health.activity.OnlineCaseHistoryDetailActivity
import com.renbevan.tcjk.ui.health.adapter.OnlineCaseHistoryAdapter
import com.renbevan.tcjk.ui.health.event.CaseHistoryRefreshEvent
import com.renbevan.tcjk.ui.health.presenter.CaseFragmentPresenter
import com.renbevan.tcjk.ui.health.presenter.ICaseFragmentView
import kotlinx.android.synthetic.main.fragment_online_case.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@InitPresenter(
    values = [CaseFragmentPresenter::class]
)
class OnlineCaseFragment : BaseMvpFragment<CaseFragmentPresenter>(), ICaseFragmentView {

    companion object {
        private const val KEY_USER_ID = "KEY_USER_ID"
        private const val KEY_IS_GUARDIAN = "KEY_IS_GUARDIAN"

        /**
         * Puts the user id and guardian flag into the fragment arguments, where onCreate reads
         * them back; Android keeps arguments when it recreates the fragment.
         */
        fun newInstance(userId: Long, isGuardian:Boolean): OnlineCaseFragment {
            val fragment = OnlineCaseFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_USER_ID, userId)
            bundle.putBoolean(KEY_IS_GUARDIAN, isGuardian)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var caseHistoryAdapter: OnlineCaseHistoryAdapter
    /**
     * Set once the arguments are read. While true, onResume issues the initial requests, and the
     * first page-1 response uses it to choose between the empty and content layouts before
     * clearing it.
     */
    private var firstInit = false
    /**
     * Records that the department filter was tapped before any departments had loaded, so the
     * department response opens the popup itself.
     */
    private var depDataClick = false
    private var isGuardian = false
    /**
     * Server-reported total row count, which load-more compares with the list size; refreshes
     * reset it to 0 until the next response arrives.
     */
    private var totalNum:Int = 0
    private var userId : Long = 0L
    private var mIsHavePermission = true

    /**
     * One-based page index. Any response that arrives while this is 1 replaces the list instead of
     * appending to it.
     */
    private var currentPage = 1
    private val pageSize = 10
    private val caseHistoryList = ArrayList<HealthMedicalExampleRes>()
    private var departmentId = ""
    private var sortType = "1"
    private var currentDepText = ""
    private var currentSortText = ""

    /**
     * Maps department display names to ids in insertion order, which is the order the popup shows
     * them.
     */
    private val depData = LinkedHashMap<String, String>()
    /**
     * Two visit-time orders (nearest first, then farthest first) mapped to sortType "1" and "2";
     * the default sortType matches the first entry.
     */
    private val sortData = LinkedHashMap<String, String>().apply {
        put("按就诊时间从近到远", "1")
        put("按就诊时间从远到近", "2")
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_online_case
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // With no arguments, userId stays 0 and firstInit stays false, so onResume never loads
        // anything.
        arguments?.let {
            userId = it.getLong(KEY_USER_ID)
            isGuardian = it.getBoolean(KEY_IS_GUARDIAN)
            firstInit = true
        }

    }

    fun setIsCanClick(isCanClick:Boolean){
        mIsHavePermission = isCanClick
    }

    override fun initView() {

        caseHistoryAdapter = OnlineCaseHistoryAdapter(caseHistoryList)
        myRecycler.layoutManager = LinearLayoutManager(requireContext())
        myRecycler.addItemDecoration(SpacesItemDecoration(myRecycler.dip2px(requireContext(), 12f)))
        myRecycler.adapter = caseHistoryAdapter
        // Only the detail button is handled. getItem can return null for a stale position, so the
        // detail screen opens only for a real item.
        caseHistoryAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_detail -> {
                    val item = caseHistoryAdapter.getItem(position)
                    if (item != null) {
                        OnlineCaseHistoryDetailActivity.start(requireActivity(), item)
                    }

                }
            }
        }

        smartRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Example: with totalNum 23 and pageSize 10, pages 1 and 2 give 20 rows, so page 3 is
            // requested; at 23 rows it ends. Before the first response totalNum is 0, so load-more
            // ends immediately.
            if (caseHistoryList.size >= totalNum) {
                it.finishLoadMoreWithNoMoreData()
            } else {
                currentPage ++
                getMPresenter().getHealthOnlineExample(currentPage, pageSize, userId.toString(),
                    sortType, departmentId)
            }
        }
        ll_risk_layout.singleClick {
            // An empty department map triggers a fetch, and the response opens the popup through
            // depDataClick; otherwise the popup opens at once.
            if (depData.size == 0) {
                depDataClick = true
                getMPresenter().getMedicalDepartment()
            } else {
                showRiskListDialog()
            }
        }
        ll_sort_layout.singleClick {
            showSortListDialog()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? CaseHistoryActivity)?.run {
            mHealthFileTempReq?.let {
                if (it.crruentIsGuardian && it.crruentIsRemind){
                    setIsCanClick(true)
                } else if (it.crruentSelectUserId == GlobalHelper.userInfo.userId){
                    setIsCanClick(true)
                } else {
                    setIsCanClick(false)
                }
            }
        }
    }

    private fun showRiskListDialog() {
        ll_risk_filter.setTextColor(Color.parseColor("#0BC4BE"))
        iv_risk.setImageResource(R.drawable.icon_history_up)
        // The popup lists the department names with the current choice marked. Choosing one stores
        // the mapped id and reloads from page 1.
        CaseHistoryPopupWindow(requireActivity(), depData.keys.toList(), currentDepText, object : CaseHistoryPopupWindow.PopupItemClickListener {
            override fun onClick(popupWindow: String) {
                currentDepText = popupWindow
                ll_risk_filter.text = popupWindow
                this@OnlineCaseFragment.departmentId = depData[popupWindow].toString()
                loadingPage()
            }
        }).run {
            // On dismiss, the label colour and arrow are restored and the shadow overlay is
            // hidden, matching the state set just before showing.
            this.setOnDismissListener {
                ll_risk_filter.setTextColor(Color.parseColor("#FF333333"))
                iv_risk.setImageResource(R.drawable.icon_history_down)
                bg_shadow.visibility = View.GONE
            }
            // The department list gets a fixed 300dp height; the two-item sort popup keeps its
            // default height.
            this.setRecyclerViewHeight(ConvertUtils.dp2px(300f))
            bg_shadow.visibility = View.VISIBLE
            showPopupWindowBottom(layout)
        }

    }

    private fun showSortListDialog() {
        sort_filter.setTextColor(Color.parseColor("#0BC4BE"))
        iv_sort.setImageResource(R.drawable.icon_history_up)
        // Same flow as the department popup, but the choice sets sortType from sortData.
        CaseHistoryPopupWindow(requireActivity(), sortData.keys.toList(), currentSortText, object : CaseHistoryPopupWindow.PopupItemClickListener {
            override fun onClick(popupWindow: String) {
                currentSortText = popupWindow
                sort_filter.text = popupWindow
                this@OnlineCaseFragment.sortType = sortData[popupWindow].toString()
                loadingPage()
            }

        }).run {
            this.setOnDismissListener {
                sort_filter.setTextColor(Color.parseColor("#FF333333"))
                iv_sort.setImageResource(R.drawable.icon_history_down)
                bg_shadow.visibility = View.GONE
            }
            bg_shadow.visibility = View.VISIBLE
            showPopupWindowBottom(layout)
        }

    }

    private fun refreshData() {
        currentPage = 1
        totalNum = 0
        getMPresenter().getHealthOnlineExample(currentPage, pageSize, userId.toString(), sortType, departmentId)
    }

    override fun onResume() {
        super.onResume()
        // Requests the current page and the departments on each resume until the first page
        // response clears firstInit.
        if (firstInit) {
            getMPresenter().getHealthOnlineExample(currentPage, pageSize, userId.toString(),
                sortType, departmentId)
            getMPresenter().getMedicalDepartment()
        }
    }

    override fun getHealthOnlineExample(res: DataListRes<HealthMedicalExampleRes>) {
        totalNum = res.totalNum
        // Page 1 always clears the list. Only the first load shows the empty layout for an empty
        // result; later page-1 responses always show the content layout, even when the filtered
        // result is empty.
        if (currentPage == 1) {
            caseHistoryList.clear()
            if (firstInit) {
                if (res.list.isNullOrEmpty()) {
                    ll_empty?.visibility = View.VISIBLE
                    ll_content?.visibility = View.GONE
                } else {
                    ll_empty?.visibility = View.GONE
                    ll_content?.visibility = View.VISIBLE
                }
                firstInit = false
            } else {
                ll_empty?.visibility = View.GONE
                ll_content?.visibility = View.VISIBLE
            }
        }
        if (!res.list.isNullOrEmpty()) {
            caseHistoryList.addAll(res.list!!)
        }
        caseHistoryAdapter.notifyDataSetChanged()

        // The refresh and load-more indicators close 2000 ms after the data arrives. The calls are
        // null-safe because the view may be gone by then.
        smartRefreshLayout?.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    /**
     * Same request as refreshData, with totalNum reset until the response sets it again.
     */
    private fun loadingPage() {
        currentPage = 1
        totalNum = 0
        getMPresenter().getHealthOnlineExample(currentPage, pageSize, userId.toString(), sortType, departmentId)
    }

    override fun getMedicalDepartment(res: List<ExpertDepartmentRes>) {
        // The leading entry is re-put on every call. Keys that already exist keep their position
        // in the LinkedHashMap and only get their id overwritten, so repeated loads do not reorder
        // or duplicate departments.
        depData.put("全部科室", "")
        res.forEach {
            depData[it.name] = it.id
        }
        if (depDataClick) {
            showRiskListDialog()
            depDataClick = false
        }
    }

    /**
     * Runs on the main thread, so refreshData can touch the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CaseHistoryRefreshEvent) {
        refreshData()
    }

    /**
     * After a successful delete, the list reloads from page 1 and a NewRecordInfoEvent is posted
     * for other subscribers.
     */
    override fun deleteCaseHistory() {
        ToastUtils.showShort("删除成功")
        refreshData()
        EventBus.getDefault().post(NewRecordInfoEvent())
    }

    override fun getCaseDetail(data: AddCaseHistoryReq) {

    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so the fragment stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
