/*
 * Loads a column's albums page by page, sorted descending, through XMLYCommonRequest and keeps
 * only entries whose is_paid is false in collectedAlbumList. refreshData resets the page and the
 * list, and moreData continues from the current page. A page that has entries, all of them paid,
 * triggers an immediate request for the next page, so one call can send several requests until a
 * page with free items or an empty page arrives. The column's total count is written into the
 * HealthApplication instance on every successful response.
 */
package com.renbevan.tcjk.ui.listen.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.ui.listen.common.XMLYCommonRequest
import com.renbevan.tcjk.ui.listen.response.XMLYColumnContent
import com.renbevan.toast.ToastUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class ListenMorePresenter(activity: BaseActivity) : BaseActivityPresenter<IListenMoreView>(activity) {

    private var pageNum: Int = 1
    private val pageSize = 20
    private var totalNum: Int? = 0
    var collectedAlbumList: ArrayList<XMLYColumnContent.Value> = ArrayList()
        private set

    private fun getColumnContent(id: Int?) {
        val params = HashMap<String, String>()
        // A null id is sent as the string "null".
        params["id"] = id.toString()
        params["sort"] = "desc"
        params["page"] = pageNum.toString()
        params["count"] = pageSize.toString()

        XMLYCommonRequest.getColumnContent(params, object : IDataCallBack<XMLYColumnContent> {
            override fun onSuccess(columnContent: XMLYColumnContent?) {
                // 过滤掉收费内容
                val filterList = columnContent?.values?.filter {
                    // is_paid is a Boolean here, unlike the "0"/"1" string used by the
                    // collected-albums request.
                    !it.is_paid
                }
                (mContext.application as HealthApplication).currAlbumsCount =
                    columnContent?.total_count!!
                // The empty state is shown when no free items have been found and the column
                // has no more items.
                if (collectedAlbumList.isEmpty()) {
                    // A first page of only paid items has a non-empty values list, so it skips
                    // this branch and goes on to the next page.
                    if (filterList.isNullOrEmpty() && columnContent?.values.isNullOrEmpty()) {
                        mRootView.setVisibility(0)
                        return
                    }
                }
                if (!filterList.isNullOrEmpty()) {
                    // The free items are added and the page advances; a page made up entirely of
                    // paid items moves straight on to the next page.
                    pageNum += 1
                    collectedAlbumList.addAll(filterList)
                    mRootView.refreshDataView()
                    mRootView.setVisibility(1)
                } else if (!columnContent?.values.isNullOrEmpty()) {
                    pageNum += 1
                    // For example, pages 1 and 2 all paid and page 3 with 5 free items give three
                    // requests, leave pageNum at 4 and add 5 items.
                    getColumnContent(id)
                } else {
                    // An empty page after items are loaded only refreshes the view, and pageNum
                    // stays where it was.
                    mRootView.refreshDataView()
                }
            }

            override fun onError(code: Int, message: String) {
                // Errors only show a toast, and the view is not updated.
                ToastUtils.show(message)
            }
        })
    }

    fun refreshData(id: Int?) {
        pageNum = 1
        collectedAlbumList.clear()
        getColumnContent(id)
    }

    fun moreData(id: Int?) {
        getColumnContent(id)
    }
}
