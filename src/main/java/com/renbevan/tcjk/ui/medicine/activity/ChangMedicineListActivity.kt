/*
 * Shows a paged list of the user's medicine change requests, with pull-to-refresh and load-more.
 * onCreate wires the presenter and adapter and asks for page 1. The presenter answers through
 * getChangeMedicineOrders, which appends each page to the shared mMedicineReqList. refreshData
 * empties that list when page 1 is requested and only sends a request when the user has a medicine
 * box id.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrdersRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.MedicineReqListAdapter
import com.renbevan.tcjk.ui.medicine.presenter.ChangeMedicineListPresenter
import com.renbevan.tcjk.ui.medicine.presenter.IChangeMedicineOrdersView
import kotlinx.android.synthetic.main.activity_chang_medicine_list.*

class ChangMedicineListActivity : BaseMvpActivity<ChangeMedicineListPresenter>(),IChangeMedicineOrdersView {

  // Total count reported by the server; load-more compares the number of loaded rows against it to
  // decide whether another page exists.
  private var mTotalNum = 0
  private val mMedicineReqListAdapter : MedicineReqListAdapter by lazy { MedicineReqListAdapter(this,R.layout.item_medicine_req) }
  private var mMedicineReqList = mutableListOf<ChangeMedicineOrdersRes.DataList>()

  var mPageSize = 10
  var mPageIndex = 1

  override fun setContentLayoutId(): Int {
    return R.layout.activity_chang_medicine_list
  }

  // Appends instead of replacing, so pages accumulate. For example, with a totalNum of 25 and
  // pages of 10, two pages give 20 rows; 20 < 25, so one more load-more is allowed.
  override fun getChangeMedicineOrders(res: ChangeMedicineOrdersRes) {
    mTotalNum = res.totalNum
    mMedicineReqList.addAll(res.list)
    mMedicineReqListAdapter.replaceData(mMedicineReqList)
    smartRefreshLayout.finishLoadMore(2000)
    smartRefreshLayout.finishRefresh(2000)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    header_title.text = "换药申请"
    mPresenter = ChangeMedicineListPresenter(this)
    mPresenter.setMRootView(this)

    rvMedicine.layoutManager = LinearLayoutManager(this)
    rvMedicine.adapter = mMedicineReqListAdapter

    refreshData(mPageIndex, mPageSize)
    //刷新监听
    smartRefreshLayout.setOnRefreshListener {
      // Resetting to page 1 makes refreshData clear the list before the new first page arrives.
      mPageIndex = 1
      refreshData(mPageIndex, mPageSize)
    }
    smartRefreshLayout.setOnLoadMoreListener {
      if (mMedicineReqList.size < mTotalNum) {//已加载数量与总数量比较
        mPageIndex++
        refreshData(mPageIndex, mPageSize)
      } else {
        smartRefreshLayout.finishLoadMoreWithNoMoreData()
      }
    }
  }

  // The list is cleared before the request is sent, so a refresh never shows stale rows mixed with
  // new ones.
  fun refreshData(pageNum : Int, pageSize : Int){
    if(pageNum == 1){
      mMedicineReqList.clear()
    }
    val app = (application as HealthApplication)
    // No request is made when medicineBoxId is null.
    app.mUserInfoRes.medicineBoxId?.apply {
      mPresenter.getChangeMedicineOrders(this, pageNum, pageSize)
    }

  }
}
