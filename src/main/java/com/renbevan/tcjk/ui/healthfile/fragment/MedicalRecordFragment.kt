/*
 * Shows a person's medical records in a list with two tabs, online and offline, with offline
 * selected at start. initView wires up the list, tabs and buttons, then calls initData. initData
 * asks the presenter for the first two online records and the first two offline case histories of
 * the user chosen in the host HealthFileMainActivity. The presenter answers through
 * getHealthOnlineExample and getCaseHistoryList. Each answer is cached in its own list, and the
 * adapter's mReportList is refilled from whichever cache matches the selected tab. A post on
 * LiveDataBus after data is added runs initData again.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.health.activity.AddCaseHistoryActivity
import com.renbevan.tcjk.ui.health.activity.CaseHistoryActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.healthfile.adapter.MedicalRecordAdapter
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFragmentPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesFragmentView
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.fragment_medical_record_layout.*
import kotlinx.android.synthetic.main.fragment_medical_record_layout.view.*

@InitPresenter(HealthFragmentPresenter::class)
class MedicalRecordFragment: BaseMvpFragment<HealthFragmentPresenter>(), IHealthFilesFragmentView {

    companion object {
        private const val KEY_STATUS_CODE = "order_status"
        @JvmStatic
        fun newInstance(data: HealthDataRes?) = MedicalRecordFragment()
    }

    // Shared with the adapter by reference, so it is cleared and refilled in place and never
    // reassigned. It holds whichever tab's records are on screen, hence the element type Any.
    private var mReportList = ArrayList<Any>()
    // Caches of the last page received per tab, so switching tabs needs no new request.
    private var mOnlineReportList = ArrayList<HealthMedicalExampleRes>()
    private var mOfflineReportList = ArrayList<AddCaseHistoryReq>()

    private val mMedicalReportAdapter: MedicalRecordAdapter by lazy {
        MedicalRecordAdapter(R.layout.item_medical_record_layout, mReportList)
    }

    // Does nothing when the host is not HealthFileMainActivity or has no mHealthFileTempReq. Both
    // requests ask for page 1 with page size 2, so each tab lists at most two records; the rest
    // are reached through tv_viewMore.
    private fun initData() {
        var main = activity as? HealthFileMainActivity
        main?.mHealthFileTempReq?.run {
            mPresenter.getHealthOnlineExample(1, 2, this.crruentSelectUserId?:"", "1")
            // The selected user id is converted with toLong here, so it must hold only digits; a
            // null id passes null.
            mPresenter.getCaseHistoryList(this.crruentSelectUserId?.toLong(), isGuardian =  GlobalHelper.userInfo.isGuardian, pageNum = 1, pageSize = 2,"","","0")
            // Adding is allowed when the selected person is a guardian with reminders on, or is
            // the logged-in user. For example, selected id "42" with logged-in userId "42" enables
            // it even when not a guardian.
            if(main?.mHealthFileTempReq?.crruentIsGuardian == true && main?.mHealthFileTempReq?.crruentIsRemind == true){
                setIsCanClick(true)
            }else if(main?.mHealthFileTempReq?.crruentSelectUserId == GlobalHelper.userInfo.userId){
                setIsCanClick(true)
            }else{
                setIsCanClick(false)
            }
        }
    }

    // Dims add_record to 30% opacity when disabled and restores full opacity when enabled, as well
    // as toggling isEnabled.
    fun setIsCanClick(isCanClick: Boolean){
        if(!isCanClick){
            requireView().add_record.alpha = 0.3f
        }else{
            requireView().add_record.alpha = 1f
        }
        requireView()?.add_record?.isEnabled = isCanClick
    }

    override fun setContentLayout(): Int = R.layout.fragment_medical_record_layout

    override fun initView() {
        // Reloads both tabs and re-checks the add permission whenever ADD_DATA_SUCCESS_NOTI is
        // posted. The observer is bound to this fragment's lifecycle.
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI, Boolean::class.java).observe(this, Observer {
            initData()
        })
        // The lazy adapter is created here on first use, over mReportList.
        RecyclerViewUtil.initNoDecoration(requireActivity(), rv_report, mMedicalReportAdapter)
        initData()

        requireView()?.add_record?.singleClick {
            (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.run {
                // Opens the add screen for the selected user, passing 0 when the id is null.
                AddCaseHistoryActivity.show(requireActivity(), this?.crruentSelectUserId?.toLong() ?: 0)
            }
        }

        requireView()?.tv_viewMore?.singleClick {
            (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.run {
                // Passes the tab state as 0 when online is selected and 1 otherwise.
                CaseHistoryActivity.show(requireActivity(), this, if(tv_onLine.isSelected) 0 else 1)
            }
        }

        // The presenter callbacks fill the visible list only for the selected tab, so this choice
        // decides which answer is shown first.
        requireView()?.tv_offLine?.run {
            isSelected = true
        }

        requireView()?.tv_onLine?.singleClick {
            // The online tab hides the add button, which is only shown on the offline tab.
            requireView()?.add_record?.visibility = View.GONE
            tv_onLine.isSelected = true
            tv_offLine.isSelected = false
            mReportList.clear()
            mReportList.addAll(mOnlineReportList)
            mMedicalReportAdapter.notifyDataSetChanged()

            // An empty tab hides the list and the view-more link, then shows the no-data view with
            // a message for online records.
            if(mReportList.isEmpty()){
                requireView()?.rv_report?.visibility = View.GONE
                requireView()?.tv_viewMore?.visibility = View.GONE
                requireView()?.ll_nodata?.visibility = View.VISIBLE
                requireView()?.tv_noDataTxt?.text = "暂无线上病例记录"
            }else{
                requireView()?.rv_report?.visibility = View.VISIBLE
                requireView()?.ll_nodata?.visibility = View.GONE
                requireView()?.tv_viewMore?.visibility = View.VISIBLE
            }
        }
        requireView()?.tv_offLine?.singleClick {
            // Mirrors the online handler but shows the add button, whose enabled state was set in
            // initData.
            requireView()?.add_record?.visibility = View.VISIBLE
            tv_onLine.isSelected = false
            tv_offLine.isSelected = true
            mReportList.clear()
            mReportList.addAll(mOfflineReportList)
            mMedicalReportAdapter.notifyDataSetChanged()
            if(mReportList.isEmpty()){
                requireView()?.tv_viewMore?.visibility = View.GONE
                requireView()?.rv_report?.visibility = View.GONE
                requireView()?.ll_nodata?.visibility = View.VISIBLE
                requireView()?.tv_noDataTxt?.text = "暂无线下病例记录"
            }else{
                requireView()?.tv_viewMore?.visibility = View.VISIBLE
                requireView()?.rv_report?.visibility = View.VISIBLE
                requireView()?.ll_nodata?.visibility = View.GONE
            }
        }
    }

    // The online tab label shows the server's total count: totalNum 5 gives 线上病历(5份), even though
    // at most two records were fetched. The list must be non-null, since !! throws otherwise, so
    // the isNullOrEmpty check below only catches an empty list. The visible list changes only
    // while the online tab is selected.
    override fun getHealthOnlineExample(res: DataListRes<HealthMedicalExampleRes>) {
        mOnlineReportList.clear()
        requireView()?.tv_onLine?.text = "线上病历" + "(${res.totalNum}份)"
        mOnlineReportList.addAll(res.list!!)
        if(requireView().tv_onLine.isSelected){
            if(res.list.isNullOrEmpty()){
                requireView()?.rv_report?.visibility = View.GONE
                requireView()?.tv_viewMore?.visibility = View.GONE
                requireView()?.ll_nodata?.visibility = View.VISIBLE
                requireView()?.tv_noDataTxt?.text = "暂无线上病例记录"
            }else{
                requireView()?.rv_report?.visibility = View.VISIBLE
                requireView()?.tv_viewMore?.visibility = View.VISIBLE
                requireView()?.ll_nodata?.visibility = View.GONE
                mReportList.clear()
                mReportList.addAll(res?.list!!)
                mMedicalReportAdapter.notifyDataSetChanged()
            }
        }
        (activity as? HealthFileMainActivity)?.run {
            if(this.mJumpType == "record"){
                this.updatePosition()
            }
        }
    }

    // Follows the same flow as getHealthOnlineExample for the offline tab. In the empty case it
    // keeps the current no-data text, and the host is not notified.
    override fun getCaseHistoryList(res: DataListRes<AddCaseHistoryReq>) {
        mOfflineReportList.clear()
        requireView()?.tv_offLine?.text = "线下病历" + "(${res.totalNum}份)"
        mOfflineReportList.addAll(res.list!!)
        if(requireView().tv_offLine.isSelected){
            if(res.list.isNullOrEmpty()){
                requireView()?.rv_report?.visibility = View.GONE
                requireView()?.tv_viewMore?.visibility = View.GONE
                requireView()?.ll_nodata?.visibility = View.VISIBLE
            }else{
                requireView()?.rv_report?.visibility = View.VISIBLE
                requireView()?.tv_viewMore?.visibility = View.VISIBLE
                requireView()?.ll_nodata?.visibility = View.GONE
                mReportList.clear()
                mReportList.addAll(mOfflineReportList)
                mMedicalReportAdapter.notifyDataSetChanged()
            }
        }
    }

}
