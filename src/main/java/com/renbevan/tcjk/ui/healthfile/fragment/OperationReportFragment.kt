/*
 * Shows a summary of surgery records inside HealthFileMainActivity. It takes the selected user
 * from the host's mHealthFileTempReq and asks the presenter for that user's operation records. The
 * presenter's callback then refills a list shared with the adapter and switches between the data
 * card and the empty card. A bus event runs the load again, so the summary refreshes after a
 * record is added elsewhere.
 */
package com.renbevan.tcjk.ui.healthfile.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthOperationRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.health.activity.AddOperationRecordActivity
import com.renbevan.tcjk.ui.health.activity.OperationRecordActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.healthfile.adapter.OperteRecordAdapter
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFragmentPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesFragmentView
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.fragment_operate_record_layout.*

@InitPresenter(HealthFragmentPresenter::class)
class OperationReportFragment: BaseMvpFragment<HealthFragmentPresenter>(), IHealthFilesFragmentView
{

    // The adapter holds this same list instance, so the callback changes it in place and must not
    // reassign it.
    private var mReportList = arrayListOf<HealthOperationRes>()

    private val mMedicalReportAdapter by lazy {
        OperteRecordAdapter(R.layout.item_operate_record_layout,mReportList)
    }

    private fun initData() {
        (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.let { data->
            mPresenter.getHealthOperationRecord(1,2,data.crruentSelectUserId?: "")
            // A guardian with the remind flag, or the logged-in user viewing their own file, may
            // add records. For example, a guardian without the remind flag viewing another user
            // gets a disabled button.
            if (data.crruentIsGuardian && data.crruentIsRemind) {
                setIsCanClick(true)
            } else if (data.crruentSelectUserId == GlobalHelper.userInfo.userId) {
                setIsCanClick(true)
            } else {
                setIsCanClick(false)
            }
        }
    }

    // A disabled button is also dimmed to 30% alpha as a visual cue.
    fun setIsCanClick(isCanClick: Boolean) {
        if (!isCanClick) {
            add_operation.alpha = 0.3f
        } else {
            add_operation.alpha = 1f
        }
        add_operation.isEnabled = isCanClick
    }

    override fun initView() {
        // The observer is bound to this fragment's lifecycle, and each ADD_DATA_SUCCESS_NOTI
        // reloads the data whatever Boolean it carries.
        LiveDataBus.get().with(LiveDataBus.ADD_DATA_SUCCESS_NOTI, Boolean::class.java)
                .observe(this, Observer {
                    initData()
                })

        RecyclerViewUtil.initNoDecoration(activity!!, rv_report, mMedicalReportAdapter)
        initData()
        add_operation.singleClick {
            (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.let { info ->
                AddOperationRecordActivity.show(requireActivity(),info.crruentSelectUserId?.toLong()?: 0)
            }
        }
        tv_viewMore.singleClick {
            (activity as? HealthFileMainActivity)?.mHealthFileTempReq?.let { info ->
                OperationRecordActivity.show(requireActivity(),info)
            }
        }
    }
    // 手术记录列表
    override fun getHealthOperationRecord(res: DataListRes<HealthOperationRes>) {
        // On an empty or null list, the previous items stay in mReportList but are hidden with the
        // data card.
        if (res.list.isNullOrEmpty()) {
            cv_data.visibility = View.GONE
            cv_noData.visibility = View.VISIBLE
        } else {
            cv_data.visibility = View.VISIBLE
            cv_noData.visibility = View.GONE
            // The count shows the server's totalNum, not the list size, so it can exceed the
            // number of rows shown.
            tv_count.text = "手术记录(${res.totalNum}份)"
            mReportList.clear()
            mReportList.addAll(res.list!!)
            mMedicalReportAdapter.notifyDataSetChanged()
        }

        (activity as? HealthFileMainActivity)?.let {
            // When the host was opened to jump to operations, it is told to update its position
            // only after the data arrives.
            if (it.mJumpType == "operation") {
                it.updatePosition()
            }
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_operate_record_layout
    }

    companion object{

        private const val KEY_STATUS_CODE = "order_status"

        /**
         * The data argument is not stored, and the fragment reads its user from the host activity
         * instead.
         */
        @JvmStatic
        fun newInstance(data: HealthDataRes) = OperationReportFragment()
    }
}
