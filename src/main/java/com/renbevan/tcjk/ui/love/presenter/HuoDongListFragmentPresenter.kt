/*
 * Fragment presenter that pages through an event list filtered by status. Every loaded item is
 * kept in one list, and getData returns that same list to the view. refreshData resets to page one
 * and clears the list, while moreData asks for the page after the last one that returned items.
 */
package com.renbevan.tcjk.ui.love.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.response.HuoDongRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class HuoDongListFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IHuoDongFragmentView>(fragment) {

    private val healthyService by lazy {
        HealthyRepository()
    }
    private var pageNum = 1
    private var pageSize = 10
    private var huoDongList = ArrayList<HuoDongRes>()
    fun getData():ArrayList<HuoDongRes>{
        return huoDongList
    }

    private fun getHuoDongList(status:Int?){
        // If status is null, status!! throws before any request is made.
        healthyService.getHuoDongList(status!!,pageNum,pageSize).submit(
            DefaultObserver(mContext,lifecycleProvider,mRootView){
                val list = it.list

                // Example: two non-empty loads leave pageNum at 3, so moreData asks for page 3. An
                // empty first page calls setVisibility(0), and an empty later page calls only
                // refreshDataView, leaving pageNum unchanged.
                if(pageNum == 1 && list.isNullOrEmpty()){
                    mRootView.setVisibility(0)
                }else {
                    if(list.isNullOrEmpty()){
                        mRootView.refreshDataView()
                    }else{
                        mRootView.setVisibility(1)

                        pageNum++
                        huoDongList.addAll(list)
                        mRootView.refreshDataView()
                    }
                }
            }
        )
    }
    fun refreshData(status: Int?){
            pageNum = 1
            huoDongList.clear()
        getHuoDongList(status)
    }

    fun moreData(status: Int?){
        getHuoDongList(status)
    }
}
