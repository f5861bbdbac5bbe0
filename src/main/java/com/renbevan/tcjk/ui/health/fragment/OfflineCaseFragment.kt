/*
 * Shows one user's case-history records as a paged, filterable list, with filters for record type,
 * department and sort order. The presenter fetches pages and calls back into getCaseHistoryList,
 * which merges each page into caseHistoryList, the list the adapter draws. Every filter pick,
 * pull-to-refresh, refresh event or delete resets to page 1 and fetches again, while load-more
 * asks for the next page until totalNum is reached. The host activity can turn off the add and
 * upload buttons, and the department list is fetched lazily before its popup can open.
 */
package com.renbevan.tcjk.ui.health.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.basemodule.ext.onClick
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NewRecordInfoEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.dialog.CaseHistoryPopupWindow
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.health.activity.AddCaseHistoryActivity
import com.renbevan.tcjk.ui.health.activity.AnalysisReportActivity
import com.renbevan.tcjk.ui.health.activity.CaseHistoryActivity
import com.renbevan.tcjk.ui.health.activity.CaseHistoryDetailActivity
import com.renbevan.tcjk.ui.health.adapter.CaseHistoryAdapter
import com.renbevan.tcjk.ui.health.event.CaseHistoryRefreshEvent
import com.renbevan.tcjk.ui.health.presenter.CaseFragmentPresenter
import com.renbevan.tcjk.ui.health.presenter.ICaseFragmentView
import com.renbevan.tcjk.util.LiveDataBus

import kotlinx.android.synthetic.main.fragment_offline_case.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the query state (page, filter codes, chosen labels) in fields, so that every reload sends
 * the same filters until the user picks new ones.
 */
@InitPresenter(values = [CaseFragmentPresenter::class])
/**
 * 门诊病历
 */
class OfflineCaseFragment  : BaseMvpFragment<CaseFragmentPresenter>(), ICaseFragmentView {
    private lateinit var caseHistoryAdapter: CaseHistoryAdapter
    private var userId: Long = 0
    private var isGuardian = false
    /**
     * Read once by the adapter's constructor in initView; later changes through setIsCanClick only
     * affect the two buttons.
     */
    private var mIsHavePermission = true
    private var totalNum=0 //总数目
    private var currentPage=1 //当前页码
    private val pageSize=10 //页面个数
    /**
     * This same list instance is given to the adapter, so adding to it or clearing it, followed by
     * notifyDataSetChanged, is how the rows change.
     */
    private val caseHistoryList = ArrayList<AddCaseHistoryReq>()

    /**
     * caseType, departmentId and sortType are the codes sent with every list request; each is set
     * from the value the picked label maps to.
     */
    private var caseType="" //类型
    private var departmentId="" //科室id
    private var sortType="0" //排序方式（0=默认排序；1=按就诊时间从近到远；2=按就诊时间从远到近；3=有分析报告的优先展示）
    /**
     * The label last picked in each popup, handed back to the popup so it can mark the current
     * choice.
     */
    private var currentTypeText=""
    private var currentDepText=""
    private var currentSortText=""
    /**
     * Set only in onCreate when arguments exist; it gates loading in onResume and is cleared by
     * the first page-1 response.
     */
    private var firstInit=false
    /**
     * Remembers that the user tapped the department filter before the departments were loaded, so
     * the popup opens once they arrive.
     */
    private var depDataClick=false
    /**
     * LinkedHashMap keeps insertion order, so the popup lists labels in exactly this order, and
     * each label maps to the code sent to the presenter.
     */
    private val typeData = LinkedHashMap<String, String>().apply {
        put("全部类型", "")
        put("检验报告", "1")
        put("检查报告", "2")
        put("病历", "3")
        put("其他", "4")
    }
    /**
     * Filled by getMedicalDepartment; while empty, a tap on the department filter fetches the
     * departments first.
     */
    private  val depData = LinkedHashMap<String, String>()
    private val sortData = LinkedHashMap<String, String>().apply {
        put("默认排序", "0")
        put("按就诊时间从近到远", "1")
        put("按就诊时间从远到近", "2")
        put("有分析报告的优先展示", "3")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so CaseHistoryRefreshEvent reaches the
        // fragment for its whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this)
        arguments?.let {
            userId = it.getLong(KEY_USER_ID)
            isGuardian = it.getBoolean(KEY_IS_GUARDIAN)
            firstInit=true
        }
    }
    /**
     * Dims the buttons to 30% opacity and disables them when not allowed; this touches views
     * directly, so it must only run once the view exists.
     */
    fun setIsCanClick(isCanClick: Boolean){
        mIsHavePermission = isCanClick
        if (!isCanClick){
            add_case.alpha=0.3f
            btn_upload.alpha=0.3f
        }else{
            add_case.alpha=1f
            btn_upload.alpha=1f
        }
        btn_upload.isEnabled=isCanClick
        add_case.isEnabled=isCanClick
    }

    override fun onResume() {
        super.onResume()
        // Runs only until the first page-1 response clears firstInit, so returning to the screen
        // later does not reload; the department list is fetched on each of these resumes too.
        if(firstInit){
            mPresenter.getCaseHistoryList(
                userId,
                isGuardian,
                currentPage,
                pageSize,
                caseType, departmentId, sortType)
            // Calling this again re-puts the same keys, and a LinkedHashMap keeps their first
            // insertion order without duplicates.
            mPresenter.getMedicalDepartment()
        }
    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }



    override fun setContentLayout(): Int {
        return R.layout.fragment_offline_case
    }

    override fun initView() {
        caseHistoryAdapter = CaseHistoryAdapter(caseHistoryList,mIsHavePermission)
        val layoutManager = LinearLayoutManager(requireContext())
        myRecycler.layoutManager = layoutManager
        // Gives each row a 12dp gap.
        myRecycler.addItemDecoration(SpacesItemDecoration(myRecycler.dip2px(requireContext(),12f)))
        myRecycler.adapter=caseHistoryAdapter

        caseHistoryAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                when(view.id){
                    R.id.btn_ziliao->{
                        val item = caseHistoryAdapter.getItem(position)
                        item?.let{
                            CaseHistoryDetailActivity.start(requireActivity(), item.id.toString())
                        }
                    }
                    R.id.tv_analysis->{
                        val item = caseHistoryAdapter.getItem(position)
                        item?.let{
                            AnalysisReportActivity.start(requireActivity(),it.id)
                        }
                    }
                    // The item is looked up by the position captured at click time only when the
                    // user confirms, and its id may be null if no item is there.
                    R.id.case_del->{
                        CommonStringDialog.newInstance("确认删除该病历记录？",
                            object : CommonStringDialog.OnClickListener {
                                override fun onConfirmClickListener() {
                                    mPresenter.deleteCaseHistory(
                                        caseHistoryAdapter.getItem(position)?.id
                                    )
                                }

                                override fun onCancelClickListener() {
                                }
                            },"确认删除","确认","取消").showDialog(fragmentManager!!,"CommonStringDialog");
                    }
                }
            }
        })
        add_case.singleClick {
            AddCaseHistoryActivity.show(requireActivity(), userId)
        }
        btn_upload.singleClick {
            AddCaseHistoryActivity.show(requireActivity(), userId)
        }
        // Pull-to-refresh reloads from page 1, and the list is cleared when that page arrives.
        smartRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
            }
        })
        smartRefreshLayout.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Stops paging once the loaded count reaches the total; for example, with totalNum
                // 23 and pageSize 10, pages 2 and 3 are fetched and the next pull reports no more
                // data.
                if (caseHistoryList.size>=totalNum){
                    it.finishLoadMoreWithNoMoreData()
                }else{
                    currentPage+=1
                    mPresenter.getCaseHistoryList(
                        userId,
                        isGuardian,
                        currentPage,
                        pageSize,
                        caseType, departmentId, sortType)
                }
            }
        })
        ll_all_type_layout.onClick {
            showTypeListDialog()
        }
        ll_risk_layout.singleClick {
            // Departments are not loaded yet, so fetch them and let getMedicalDepartment open the
            // popup.
            if(depData.size==0){
                 depDataClick=true
                mPresenter.getMedicalDepartment()
            }else{
                showRiskListDialog()
            }
        }
        ll_sort_layout.singleClick {
            showSortListDialog()
        }
    }
    companion object {
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_IS_GUARDIAN = "KEY_IS_GUARDIAN"

        /**
         * 创建 Fragment
         * @param isGuardian 是否是守护者状态
         */
        fun newInstance(userId: Long, isGuardian: Boolean): OfflineCaseFragment {
            val fragment = OfflineCaseFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_USER_ID, userId)
            bundle.putBoolean(KEY_IS_GUARDIAN, isGuardian)
            fragment.arguments = bundle
            return fragment
        }
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Permission comes from the host activity's temp request; if the host is another activity
        // or the request is null, the buttons stay enabled by default.
        super.onViewCreated(view, savedInstanceState)
        (activity as? CaseHistoryActivity)?.let {
            //这里更新下权限
            val mHealthFileTempReq = it.mHealthFileTempReq
            if (mHealthFileTempReq != null) {
                // Enabled in guardian mode with the remind flag set, or when the selected user is
                // the logged-in user; every other case disables adding and uploading.
                if (mHealthFileTempReq.crruentIsGuardian && mHealthFileTempReq.crruentIsRemind) {
                    //守护状态看一切
                    setIsCanClick(true)
                } else if (mHealthFileTempReq.crruentSelectUserId == GlobalHelper.getUserInfo().userId) {
                    //自己的健康档案
                    setIsCanClick(true)
                } else {
                    setIsCanClick(false)
                }
            }
        }
    }

    /**
     * Highlights the type label and flips its arrow while the popup is open; the dismiss listener
     * restores both and hides the shadow.
     */
    private fun showTypeListDialog() {
        ll_all_type_filter.setTextColor(Color.parseColor("#0BC4BE"))
        ll_all_type_trianleView.setImageResource(R.drawable.icon_history_up)
        val popupWindowBottom = CaseHistoryPopupWindow(
            requireActivity(),
            ArrayList(typeData.keys),
            currentTypeText,
            object : CaseHistoryPopupWindow.PopupItemClickListener {
                override fun onClick(popupWindow: String) {
                    currentTypeText=popupWindow
                    ll_all_type_filter.text=currentTypeText
                    // Translates the picked label into its type code, then reloads from page 1
                    // with the new filter.
                    caseType=typeData[currentTypeText].toString()
                    loadingPage()
                }
            })

         popupWindowBottom.setOnDismissListener(object :PopupWindow.OnDismissListener{
             override fun onDismiss() {
                 ll_all_type_filter.setTextColor(Color.parseColor("#FF333333"))
                 ll_all_type_trianleView.setImageResource(R.drawable.icon_history_down)
                 bg_shadow.visibility=View.GONE
             }

         })
        bg_shadow.visibility=View.VISIBLE
        popupWindowBottom.showPopupWindowBottom(layout)

    }
    /**
     * Same flow as the type popup, but over the department labels, with the list capped at 300dp
     * tall.
     */
    private fun showRiskListDialog() {
        ll_risk_filter.setTextColor(Color.parseColor("#0BC4BE"))
        iv_risk.setImageResource(R.drawable.icon_history_up)
        val popupWindowBottom = CaseHistoryPopupWindow(
            requireActivity(),
            ArrayList(depData.keys),
            currentDepText,
            object : CaseHistoryPopupWindow.PopupItemClickListener {
                override fun onClick(popupWindow: String) {
                    currentDepText=popupWindow
                    ll_risk_filter.text=currentDepText
                    departmentId = depData[currentDepText].toString()
                    loadingPage()
                }
            })
        popupWindowBottom.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                ll_risk_filter.setTextColor(Color.parseColor("#FF333333"))
                iv_risk.setImageResource(R.drawable.icon_history_down)
                bg_shadow.visibility=View.GONE
            }

        })
        popupWindowBottom.setRecyclerViewHeight(ConvertUtils.dp2px(300f));
        bg_shadow.visibility=View.VISIBLE
        popupWindowBottom.showPopupWindowBottom(layout)
    }
    /**
     * Same flow as the type popup, over the sort options; the picked label's code becomes
     * sortType.
     */
    private fun showSortListDialog() {
        sort_filter.setTextColor(Color.parseColor("#0BC4BE"))
        iv_sort.setImageResource(R.drawable.icon_history_up)
        val popupWindowBottom = CaseHistoryPopupWindow(
            requireActivity(),
            ArrayList(sortData.keys),
            currentSortText,
            object : CaseHistoryPopupWindow.PopupItemClickListener {
                override fun onClick(popupWindow: String) {
                    currentSortText=popupWindow
                    sort_filter.text=currentSortText
                    sortType = sortData[currentSortText].toString()
                    loadingPage()
                }
            })
        popupWindowBottom.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                sort_filter.setTextColor(Color.parseColor("#FF333333"))
                iv_sort.setImageResource(R.drawable.icon_history_down)
                bg_shadow.visibility=View.GONE
            }

        })
        bg_shadow.visibility=View.VISIBLE
        popupWindowBottom.showPopupWindowBottom(layout)
    }
    /**
     * Resets paging so the next response is treated as page 1 and replaces the list.
     */
    private fun refreshData(){
        currentPage=1
        totalNum=0
        mPresenter.getCaseHistoryList(
            userId,
            isGuardian,
            currentPage,
            pageSize,
            caseType, departmentId, sortType)
    }

    /**
     * Handles both a new page 1 and each appended page, telling them apart by currentPage, which
     * the caller set before asking.
     */
    override fun getCaseHistoryList(data: DataListRes<AddCaseHistoryReq>) {
        totalNum=data.totalNum
        // Page 1 clears the old rows. The empty view is only chosen on the very first load; after
        // that, page-1 responses always show the content area, even when they return no rows.
        if (currentPage==1){
            caseHistoryList.clear()
            if(firstInit){
               if( data.list.isNullOrEmpty()){
                   ll_empty?.visibility=View.VISIBLE
                   ll_content?.visibility=View.GONE
               }else{
                   ll_empty?.visibility=View.GONE
                   ll_content?.visibility=View.VISIBLE
               }
               firstInit=false
            }else{
                ll_empty?.visibility=View.GONE
                ll_content?.visibility=View.VISIBLE
            }
        }
        // A null or empty page adds nothing, but the adapter is still notified.
        if (!data.list.isNullOrEmpty()){
            caseHistoryList.addAll(data.list!!)
        }
        caseHistoryAdapter.notifyDataSetChanged()
        // Ends both the refresh and load-more spinners 2 seconds later; the safe calls cover the
        // view being gone by then.
        smartRefreshLayout?.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        },2000)
    }

    /**
     * Same steps as refreshData, used after a filter pick.
     */
    private fun loadingPage(){
        // As in refreshData, totalNum is reset. It is set again as soon as the first page of the
        // new filter arrives.
        currentPage=1
        totalNum=0
        mPresenter.getCaseHistoryList(
            userId,
            isGuardian,
            currentPage,
            pageSize,
            caseType, departmentId, sortType)
    }

    override fun getCaseDetail(data: AddCaseHistoryReq) {
    }

    /**
     * Puts the all-departments entry first, then each department's name mapped to its id; a
     * repeated name keeps its first position but takes the later id.
     */
    override fun getMedicalDepartment(res: List<ExpertDepartmentRes>) {
        depData.put("全部科室", "")
        for (item in res){
            depData.put(item.name,item.id)
        }
        // Opens the popup only when this fetch came from a tap on the filter, then clears the flag
        // so later fetches stay silent.
        if (depDataClick){
            showRiskListDialog()
            depDataClick=false
        }
    }
    /**
     * Delivered on the main thread, so refreshData can touch the presenter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CaseHistoryRefreshEvent) {
        refreshData()
    }

    /**
     * Called by the presenter after a delete succeeds: reloads page 1, then posts
     * NewRecordInfoEvent and sets the ADD_DATA_SUCCESS_NOTI LiveDataBus value to true so other
     * screens can react.
     */
    override fun deleteCaseHistory() {
        ToastUtils.showShort("删除成功")
        refreshData()
        EventBus.getDefault().post(NewRecordInfoEvent())
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI).value=true
    }
}
