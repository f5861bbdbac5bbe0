/*
 * Drives an online listening screen: it loads operation categories and a column's content through
 * XMLYCommonRequest callbacks and pushes the results to the activity's view. initData starts the
 * category and column requests together, and their callbacks return independently, so they can
 * arrive in either order. Column content needs a column id. When none is known, the first column
 * of the column list is used, and its id is handed back to the view. Every failure only shows the
 * error message as a toast.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.listen.response.XMLYBanner
import com.renbevan.tcjk.ui.listen.common.XMLYCommonRequest
import com.renbevan.tcjk.ui.listen.response.XMLYCategorie
import com.renbevan.tcjk.ui.listen.response.XMLYColumn
import com.renbevan.tcjk.ui.listen.response.XMLYColumnContent
import com.renbevan.toast.ToastUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class OnlinePresenter(activity: BaseActivity) : BaseActivityPresenter<IOnlineView>(activity) {

    fun initData(cloumn: Int?) {
        getCategories()
        getColumns(cloumn)
    }

    private fun getBanners() {
        val map = hashMapOf<String, String>()
        map["scope"] = "2"
        map["banner_content_type"] = "2"
        XMLYCommonRequest.getBanners(map, object : IDataCallBack<XMLYBanner> {
            override fun onSuccess(banner: XMLYBanner?) {
                mRootView.initDataBanners(banner?.banners!!)
            }

            override fun onError(code: Int, message: String) {
                ToastUtils.show(message)
            }
        })
    }

    private fun getCategories() {
        val map = hashMapOf<String, String>()
        XMLYCommonRequest.getCategories(map, object : IDataCallBack<XMLYCategorie> {
            override fun onSuccess(categorie: XMLYCategorie?) {
                // Only operation categories whose source equals 2 are kept; a null response passes
                // null to the view.
                val list = categorie?.operation_categories?.filter {
                    it.source == 2
                }
                mRootView.initDataCategories(list)
            }

            override fun onError(code: Int, message: String) {
                ToastUtils.show(message)
            }
        })
    }

    fun getColumns(id: Int?) {
        // Without an id, columns with content_type 1 are fetched and the first one is used; an
        // empty or null column list returns here with no view update.
        if (id == null) {
            val map = hashMapOf<String, String>()
            map["content_type"] = 1.toString()
            XMLYCommonRequest.getColumns(map, object : IDataCallBack<XMLYColumn> {
                override fun onSuccess(column: XMLYColumn?) {
                    val columns = column?.columns
                    if (columns.isNullOrEmpty()) {
                        return
                    }
                    val id = columns[0].id
                    getColumnContent(id)
                    mRootView.initColumnId(id)

                }

                override fun onError(code: Int, message: String) {
                    ToastUtils.show(message)
                }
            })

        } else {
            // A known id skips the column list and loads that column's content directly.
            getColumnContent(id)
        }

    }

    private fun getColumnContent(id: Int?) {
        val map = hashMapOf<String, String>()
        map["id"] = id.toString()
        map["sort"] = "desc"
        XMLYCommonRequest.getColumnContent(map, object : IDataCallBack<XMLYColumnContent> {
            override fun onSuccess(columnContent: XMLYColumnContent?) {
                val values = columnContent?.values
                val freeCourses = values?.filter { !it.is_paid } ?.toList()
                // Paid entries are dropped first; if nothing free remains, visibility 0 is set and
                // the content list is not updated.
                if (freeCourses.isNullOrEmpty()) {
                    //该栏目没有免费内容
                    mRootView.setCommVisibility(0)
                } else {
                    // At most nine free items are shown, for example 12 free items become the
                    // first 9, while 5 stay as they are.
                    val newList = if (freeCourses.size > 9) freeCourses.subList(0, 9) else freeCourses
                    mRootView.initDataColumnContent(newList)
                    mRootView.setCommVisibility(1)

                }
            }

            override fun onError(code: Int, message: String) {
                ToastUtils.show(message)
            }
        })

    }
}
