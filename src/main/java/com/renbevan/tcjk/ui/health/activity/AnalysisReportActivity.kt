/*
 * Shows the analysis report for one case history record. The id comes in as an intent extra set by
 * start, and onCreate asks the presenter for the analysis and the case detail. The presenter then
 * calls getCaseDetail, which fills the analysis and suggestion text and a two-column grid of
 * goods. Leaving through the system back action posts a CaseHistoryRefreshEvent on the default
 * EventBus.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.video.base.utils.DisplayUtil
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.ext.onClick
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.data.healthy.response.ShopSearchRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.adapter.AnalysisReporAdapter
import com.renbevan.tcjk.ui.health.event.CaseHistoryRefreshEvent
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityView
import kotlinx.android.synthetic.main.activity_analysis_report.*
import org.greenrobot.eventbus.EventBus

/**
 * The annotation names the presenter class that BaseMvpActivity makes available as mPresenter.
 */
@InitPresenter(values = [CaseHistoryActivityPresenter::class])
class AnalysisReportActivity : BaseMvpActivity<CaseHistoryActivityPresenter>(), CaseHistoryActivityView {

    companion object {
        private const val KEY_CASE_HISTORY = "KEY_CASE_HISTORY"

        fun start(activity: Activity, caseHistory: Long?) {
            activity.startActivity(Intent(activity, AnalysisReportActivity::class.java).apply {
                putExtra(KEY_CASE_HISTORY, caseHistory)
            })
        }
    }

    private var caseHistory: Long? = null

    override fun setContentLayoutId(): Int {

        return R.layout.activity_analysis_report
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // If the status bar height reads as 0, a fixed 36dp height is used instead.
        status_bar.layoutParams.height = if (statusBarHeight != 0) statusBarHeight else DisplayUtil.dipToPx(36)

        // Because of the default of 0, caseHistory is never null after this line, so 0 is what
        // marks a missing id.
        caseHistory = intent.getLongExtra(KEY_CASE_HISTORY, 0);
        // With no usable id, neither request is sent and the report stays empty.
        if (caseHistory != null && caseHistory != 0L) {
            var caseHistoryId = caseHistory as Long
            mPresenter.getUpdateAnalysis(caseHistoryId);
            mPresenter.getCaseDetail(caseHistoryId)
        }

        iv_back.onClick {
            finish()
        }
    }


    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun getCaseDetail(data: AddCaseHistoryReq) {
        tv_Analysis.text = data.analysisContent
        tv_tip.text = data.suggestContent
        // An empty or null goods list hides the whole goods section, so no grid is built.
        if (data.commodityRespVOList.isNullOrEmpty()){
            ll_goods.visibility = View.GONE
        }else{
            ll_goods.visibility = View.VISIBLE
            var dataList : MutableList<ShopSearchRes.Data> =  mutableListOf()

            if(data.commodityRespVOList.isNullOrEmpty()){

            }else{
                data.commodityRespVOList?.let { dataList.addAll(it) }
            }
            // GridLayoutManager with span count 2 lays the goods out in rows of two.
            val adapter= AnalysisReporAdapter(R.layout.item_analysis_report, dataList)
            val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(this,2)
            goods_recyclerView.layoutManager = layoutManager
            // A transparent 15dp divider acts only as spacing between cells, with no divider
            // before the first row or after the last.
            var mGridItemDecoration = GridItemDecoration.Builder(this)
                    .color(R.color.transparent)
                    .size(dip2px(15f))
                    .isExistHead(false)
                    .showHeadDivider(false)
                    .showLastDivider(false)
                    .build()
            goods_recyclerView.addItemDecoration(mGridItemDecoration)
            goods_recyclerView.adapter = adapter
        }




    }

    override fun getMedicalDepartment(res: List<ExpertDepartmentRes>) {
    }


    /**
     * The back arrow calls finish directly, so only this path posts the refresh event.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(CaseHistoryRefreshEvent())
    }


}
