/*
 * Shows the medical checkup reports for the user currently selected in the host
 * HealthFileMainActivity. initData reads that activity's request, asks the presenter for reports
 * and enables or dims the add button by permission. The presenter answers through
 * getHealthBodyCheck, which switches between the data and no-data cards and refills the list the
 * adapter shares. A LiveDataBus event reruns initData so that newly added reports appear.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import android.view.View
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.health.activity.AddCheckupReportActivity
import com.renbevan.tcjk.ui.health.activity.CheckupReportActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.healthfile.adapter.MedicalReportAdapter
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFragmentPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesFragmentView
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.fragment_medical_report_layout.*

@InitPresenter(HealthFragmentPresenter::class)
class
MedicalReportFragment : BaseMvpFragment<HealthFragmentPresenter>(), IHealthFilesFragmentView {

    // The adapter keeps this same list object, so it is cleared and refilled in place; assigning a
    // new list would not reach the adapter.
    private var mReportList: ArrayList<HealthBodyCheckRes> = ArrayList()

    private val mMedicalReportAdapter: MedicalReportAdapter by lazy {
        MedicalReportAdapter(R.layout.item_medical_report_layout, mReportList)
    }

    companion object {

        @JvmStatic
        fun newInstance(data: HealthDataRes): MedicalReportFragment {
            return MedicalReportFragment()
        }

        private const val KEY_STATUS_CODE = "order_status"  //订单状态键
    }

    // Nothing loads if the host is not HealthFileMainActivity or has no request, and a null
    // selected user id is sent as an empty string.
    private fun initData() {
        (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.let { request ->
            mPresenter.getHealthBodyCheck(1, 2, request.crruentSelectUserId ?: "")

            // Adding is allowed for a guardian with remind set, or for the logged-in user's own
            // file; for example, a guardian without remind viewing another user gets a disabled
            // button.
            if (request.crruentIsGuardian && request.crruentIsRemind) {
                setIsCanClick(true)
            } else {
                if (request.crruentSelectUserId == GlobalHelper.userInfo.userId) {
                    setIsCanClick(true)
                } else {
                    setIsCanClick(false)
                }
            }
        }

    }

    // The 0.3 alpha only signals the disabled state; isEnabled is what blocks clicks.
    fun setIsCanClick(isCanClick: Boolean) {
        if (!isCanClick) {
            add_report.alpha = 0.3f
        } else {
            add_report.alpha = 1.0f
        }

        add_report.isEnabled = isCanClick
    }

    // The bus observer is bound to this fragment's lifecycle, and initData also runs once directly
    // for the first load.
    override fun initView() {
        //增加数据通知
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI, Boolean::class.java)
                .observe(this, androidx.lifecycle.Observer {
                    initData()
                })
        RecyclerViewUtil.initNoDecoration(activity!!, rv_report, mMedicalReportAdapter)
        initData()
        add_report.singleClick {
            (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.let {
                // A null selected user id is passed as 0.
                AddCheckupReportActivity.show(requireActivity(), it.crruentSelectUserId?.toLong() ?: 0L)
            }
        }
        tv_viewMore.singleClick {
            (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.also {
                CheckupReportActivity.show(requireActivity(), it)
            }

        }
    }

    override fun setContentLayout(): Int = R.layout.fragment_medical_report_layout

    override fun getHealthBodyCheck(res: DataListRes<HealthBodyCheckRes>) {
        // A null or empty list shows the no-data card.
        if (res.list.isNullOrEmpty()) {
            cv_data.visibility = View.GONE
            cv_noData.visibility = View.VISIBLE
        } else {
            cv_data.visibility = View.VISIBLE
            cv_noData.visibility = View.GONE
            //报告数量
            tv_count.text = "检查报告(" + res.totalNum + "份)"
            mReportList.clear()
            // The non-null assertion relies on the check above.
            mReportList.addAll(res.list!!)
            mMedicalReportAdapter.notifyDataSetChanged()
        }
        (activity as? HealthFileMainActivity)?.run {
            // This runs after either branch, so a host opened with jump type "report" updates its
            // position even when no reports came back.
            if (this.mJumpType == "report") {
                this.updatePosition()
            }
        }

    }
}
