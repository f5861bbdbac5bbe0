package com.renbevan.tcjk.ui.prescription.activity

import android.content.Intent
import android.view.View

import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.ExpertHomePageActivity
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionAdapter
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_my_prescriptions.*

@InitPresenter(values = [PrescriptionPresenter::class])
class MyPrescriptionsActivity : BaseMvpActivity<PrescriptionPresenter>(), IPrescriptionView {
    companion object {
        /** Opens my prescriptions from the activity on top; the list has no tabs, so [tab] selects none. */
        fun startActivity(tab: Int) {
            // Without a current activity there is nothing to start from, so the call silently does
            // nothing.
            val activity = ActivityManager.currentActivity() ?: return
            activity.startActivity(Intent(activity, MyPrescriptionsActivity::class.java))
        }
    }


    // This list is shared with the adapter and is filled in place by the list callback. It must be
    // assigned before the adapter is first read.
    lateinit var mPrescriptionList: ArrayList<PrscriptionDetailRes>

    // This is cleared when a page comes back shorter than mPageSize, which makes load-more stop
    // fetching.
    private var mIsCanLoadMore = true
    private var mPageSize = 20
    // The page is 1-based. Page 1 replaces the list contents and any later page appends to them.
    private var mPageIndex = 1
    // The adapter is lazy so that it is built only after initActivityView assigns
    // mPrescriptionList; touching it earlier would throw for the uninitialized lateinit.
    private val mPrescriptionAdapter by lazy {
        PrescriptionAdapter(R.layout.item_prescription_list_layout, mPrescriptionList)
    }

    override fun initActivityDatas() {
        // Fetches the first page; the result arrives in getMyPrescriptionList.
        mPresenter!!.getMyPrescriptionList(mPageSize, mPageIndex)
    }

    override fun setNoDataView() {
        // The presenter receives both views, presumably to switch between the list and the empty
        // layout.
        mPresenter!!.mDataView = smartRefreshLayout
        mPresenter!!.mNoDataView = layout_empty
    }

    override fun initActivityView() {
        header_title.text = "我的处方"
        mPrescriptionList = arrayListOf()
        RecyclerViewUtil.initNoDecoration(this@MyPrescriptionsActivity, rv_myPrescription, mPrescriptionAdapter)
        smartRefreshLayout.setEnableRefresh(true)
        // Pull-to-refresh resets paging to page 1. The old rows are cleared only when the new page
        // arrives.
        smartRefreshLayout.setOnRefreshListener {
            mIsCanLoadMore = true
            mPageIndex = 1
            mPresenter!!.getMyPrescriptionList(mPageSize, mPageIndex)
        }
        smartRefreshLayout.setOnLoadMoreListener{
            if (mIsCanLoadMore) {
                // The index moves forward before the request, so the callback appends the new page
                // instead of replacing the list.
                mPageIndex++
                mPresenter!!.getMyPrescriptionList(mPageSize, mPageIndex)
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // For the buy button: status 0 fetches the prescription again, and the answer is handled
        // in getPrescriptionById. Statuses 1 and 3 open the expert home page, and any other status
        // does nothing.
        mPrescriptionAdapter.setOnItemChildClickListener { _, view, pos ->
            val res = mPrescriptionAdapter.getItem(pos) as PrscriptionDetailRes
            when(view.id) {
                R.id.tv_toBuy -> {
                    when(res.status) {
                        0 -> {
                            mPresenter!!.getPrescriptionById(
                                res.pid ?: "")
                        }
                        1 -> {
                            startActivity(Intent(this@MyPrescriptionsActivity, ExpertHomePageActivity::class.java))
                        }
                        3 -> {
                            startActivity(Intent(this@MyPrescriptionsActivity, ExpertHomePageActivity::class.java))
                        }
                    }
                }
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_my_prescriptions
    }

    override fun getPrescriptionById(res: PrscriptionDetailRes) {
        // The freshly fetched status decides the action. Status 0 goes to order confirmation with
        // the pid, or an empty string if it is null. Status 1 reloads page 1 and shows an expired
        // notice.
        when(res.status) {
            0 -> {
                PrescriptionOrderComfirmActivity.navigation(this@MyPrescriptionsActivity, res.pid ?: "")
            }
            1 -> {
                mIsCanLoadMore = true
                mPageIndex = 1
                mPresenter!!.getMyPrescriptionList(mPageSize, mPageIndex)
                ToastUtils.show("改处方已过期")
            }
        }
    }

    override fun getPrescriptionByPrecriptionId(res: YfCreateOrderReq, way: String, position: Int) {
        // Only the "pay" way is handled. With status 1, a pay summary is built from the list row
        // at position.
        when(way) {
            "pay" -> {
                when(res.status) {
                    1 -> {
                        val item = mPrescriptionAdapter.getItem(position) as PrscriptionDetailRes
                        val resp = YfCreatOrderRes()
                        resp.createTime = item.createTime
                        var total:Long = 0
                        // The total is the sum of the medicine prices, with a null price counted
                        // as 0. For example, prices 1200, null and 800 give 2000. Null medicines
                        // leave the total at 0 and the number null.
                        item.medicines?.forEach{
                            total += it.price ?: 0
                        }
                        resp.money = total
                        resp.number = item.medicines?.size
                        resp.orderNum = item?.order?.orderNum

                        PrescriptionPayActivity.navigation(this@MyPrescriptionsActivity, resp, PrescriptionPayActivity.KEY_OPEN_WAY_FROM_ORDER_DETAIL)
                    }
                    else -> {
                        // Any status other than 1 shows an already-paid notice and reloads page 1.
                        ToastUtils.show("订单已被支付")
                        mPageIndex = 1
                        mPresenter!!.getMyPrescriptionList(mPageSize, mPageIndex)
                    }
                }
            }
        }
    }

    override fun getMyPrescriptionList(res: ArrayList<PrscriptionDetailRes>?) {
        // A full page means more items may follow
        mIsCanLoadMore = !((res?.size?:0) < mPageSize)
        // Only page 1 clears the list. Page 2 and later append, so a refresh and a load-more both
        // reuse this callback.
        if (mPageIndex == 1) {
            mPrescriptionList.clear()
        }
        mPrescriptionList.addAll(res ?: arrayListOf())
        mPrescriptionAdapter.notifyDataSetChanged()
        // Both the refresh and load-more indicators are stopped 2 s later, whichever action
        // started the request.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    fun setVisibility(visibility: Int?) {
        // A value of 0 shows the empty layout. Any other value, including null, shows the list.
        when(visibility) {
            0 ->  {
                layout_empty.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.GONE
            }
            else ->  {
                layout_empty.visibility = View.GONE
                smartRefreshLayout.visibility = View.VISIBLE
            }
        }
    }

}
