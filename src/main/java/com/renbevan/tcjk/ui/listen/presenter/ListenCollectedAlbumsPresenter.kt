/*
 * Pages through collected albums through XMLYCommonRequest, fixed to content_type 1 and is_paid 0
 * and optionally narrowed by category and title, appending results to collectedAlbumList.
 * refreshData bumps requestGeneration, resets the page and clears the list before loading, while
 * moreData loads the next page with the current state. Each request captures the generation when
 * it is sent, and callbacks from an older generation are dropped, so a late response cannot land
 * in a newer list. setVisibility(0) shows the empty state and setVisibility(1) shows content.
 */
package com.renbevan.tcjk.ui.listen.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.ui.listen.common.XMLYCommonRequest
import com.renbevan.tcjk.ui.listen.response.XMLYCollectedAlbums
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class ListenCollectedAlbumsPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IListenCollectedAlbumsView>(activity) {

    private var pageNum: Int = 1
    private val pageSize: Int = 20
    private var totalNum: Int? = 0
    /**
     * Only refreshData increments this, so it marks which refresh a response belongs to.
     */
    private var requestGeneration: Int = 0
    var collectedAlbumList: ArrayList<XMLYCollectedAlbums.Albums> = ArrayList()
        private set

    private fun getCollectedAlbums(categoryId: String?, albumTitle: String?) {
        val params = HashMap<String, String>()
        params["page"] = pageNum.toString()
        params["count"] = pageSize.toString()
        if (null != categoryId) {
            /**
             * 运营分类 id?
             */
            params["operation_category_id"] = categoryId
        }
        if (null != albumTitle) {
            params["album_title"] = albumTitle

            // A title that is exactly "+", "_" or " " shows the empty state without sending a
            // request; the params built so far are discarded.
            if (albumTitle == "+" || albumTitle == "_" || albumTitle == " ") {
                mRootView.setVisibility(0)
                return
            }
        }

        params["content_type"] = "1"
        /**
         * 是否收费 0 -> 免费 1 -> 收费
         */
        params["is_paid"] = "0"

        // For example, refresh A sets 1 and sends, then refresh B sets 2; when A's response
        // arrives it sees 1 != 2 and is ignored.
        val generation = requestGeneration
        XMLYCommonRequest.getCollectedAlbums(params, object : IDataCallBack<XMLYCollectedAlbums> {
            override fun onSuccess(collectedAlbums: XMLYCollectedAlbums?) {
                if (generation != requestGeneration) return

                if (null != collectedAlbums) {
                    (mContext.application as HealthApplication).currAlbumsCount =
                        collectedAlbums.total_count
                    // An empty first page means nothing to show; on later pages an empty result
                    // only refreshes the view and keeps the items already loaded.
                    if (pageNum == 1) {
                        if (collectedAlbums.albums.isNullOrEmpty()) {
                            mRootView.setVisibility(0)
                            return
                        }
                    }
                    if (collectedAlbums.albums.isNullOrEmpty()) {
                        mRootView.refreshDataView()
                    } else {
                        mRootView.setVisibility(1)
                        totalNum = collectedAlbums.total_count
                        // The page advances only when albums arrived, so after the last page
                        // moreData keeps asking for the same page.
                        pageNum += 1

                        collectedAlbumList.addAll(collectedAlbums.albums!!)
                        totalNum?.toInt()

                        collectedAlbumList.size

                        mRootView.refreshDataView()
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                if (generation != requestGeneration) return
                // Any error for the current generation shows the empty state, even if earlier
                // pages are listed.
                mRootView.setVisibility(0)
            }

        })
    }

    fun refreshData(categoryId: String?, albumTitle: String?) {
        requestGeneration += 1
        pageNum = 1
        collectedAlbumList.clear()
        getCollectedAlbums(categoryId, albumTitle)
    }

    fun moreData(categoryId: String?, albumTitle: String?) {
        // The generation is not bumped here, so this response is accepted unless a refresh happens
        // before it returns.
        getCollectedAlbums(categoryId, albumTitle)
    }
}
