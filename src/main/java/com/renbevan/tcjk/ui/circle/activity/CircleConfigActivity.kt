/*
 * Lets the user link one other circle to the circle whose groupIdIm comes in the intent, then
 * submits that choice. onCreate builds the list and adapter, then asks the presenter for the links
 * already configured. That callback requests all of the user's circles, which are filtered, marked
 * as selected where already linked, and shown. The confirm tap sends the one id held in
 * mAddGroupExpendReqStr, and the success callback closes the screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.AddGroupExpendsReq
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.SelectCircleAdapter
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_circle_config.*

// 圈子配置
@InitPresenter(values = [CircleDetailPresenter::class])
class CircleConfigActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {
    var mAddGroupExpendsReq = AddGroupExpendsReq()
    var mAlradySelectGroup = ArrayList<AddGroupExpendReq>()
    var mAddGroupExpendReqStr = ""
    lateinit var mCircleList: ArrayList<CircleDisplayItem>
    // The click callback keeps a single id: the clicked item's groupIdIm if it is selected,
    // otherwise an empty string. The adapter is lazy, so it is built on first use in initView,
    // after mCircleList has been assigned.
    private val mSelectCircleAdapter: SelectCircleAdapter by lazy {
        SelectCircleAdapter(R.layout.item_select_circle, mCircleList) {
            if (mCircleList[it].isSelect) {
                mAddGroupExpendReqStr = mCircleList[it].groupIdIm
            } else {
                mAddGroupExpendReqStr = ""
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // initView must run first, because it assigns mCircleList, which the adapter and
        // fetchAllMyCircle both use.
        initView()
        initData()
    }

    private fun initData() {
        mPresenter.getListGroupExpand(intent.getStringExtra("groupIdIm")?:"")
        // dos is created once per screen and refilled on each confirm tap.
        mAddGroupExpendsReq.dos = arrayListOf()
    }

    override fun getListGroupExpand(res: ArrayList<AddGroupExpendReq>) {
        // The configured links are stored before the circle list is requested, so they are ready
        // for marking when that list arrives.
        mAlradySelectGroup.addAll(res)
        //已选择列表回调接口用于获取本地圈子组，设置选择高亮
        mPresenter.fetchAllMyCircle()
    }

    override fun fetchAllMyCircle(it: ArrayList<CircleDisplayItem>) {
        //只保留角色为1、状态正常且未被禁言的其他圈子
        mCircleList.addAll(it.filter {
            ((it.type == 1 || it.type == 3) && it.role == 1) && (it.groupIdIm != (intent.getStringExtra("groupIdIm") ?: "")) && (it.status == 1 && it.isForbidden != 2)
        })
        //将已配置的圈子标记为选中
        for (i in mAlradySelectGroup) {
            for (j in mCircleList) {
                // If several configured links match, each match is marked, but only the last
                // match's id is kept for submission.
                if (i.expandGroupIdIm == j.groupIdIm) {
                    j.isSelect = true
                    mAddGroupExpendReqStr = j.groupIdIm
                }
            }

        }
        // The adapter is already bound, so it has to be told that items were added and flags
        // changed.
        mSelectCircleAdapter.notifyDataSetChanged()
    }
    
    private fun initView() {
        tv_sure.singleClick {
            // Each tap rebuilds dos from the current selection; an empty string is sent if nothing
            // is selected.
            mAddGroupExpendsReq.dos?.clear()
            mAddGroupExpendsReq.dos?.add(
                mAddGroupExpendReqStr
            )
            mAddGroupExpendsReq.groupIdIm = intent.getStringExtra("groupIdIm") ?: ""
            mPresenter.addGroupExpands(mAddGroupExpendsReq)
        }
        //加载选择列表
        mCircleList = arrayListOf()
        rv_circles.apply {
            layoutManager = LinearLayoutManager(this@CircleConfigActivity)
            adapter = mSelectCircleAdapter
        }
    }

    override fun addGroupExpands() {
        ToastUtils.show("圈子配置成功")
        finish()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_config
    }
}
