/*
 * Loads an album's tracks page by page from the Ximalaya open SDK for a dialog view, appends them
 * to the public collectedTrackList, then asks the view to refresh. The page number advances only
 * when a page returns tracks, and setPage lets a caller move it before the next load. The request
 * map is a field that is reused across calls.
 */
package com.renbevan.tcjk.ui.listen.presenter

import com.renbevan.mvplibrary.presenter.BaseDialogPresenter
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.components.support.RxDialogFragment
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList

/**
 * 播放
 */
class DialogPlayPresenter(activity: RxDialogFragment) :
    BaseDialogPresenter<IListenDetailView>(activity) {

    private var pageNum: Int = 1
    private val pageSize: Int = 20
    private var totalNum: Int? = 0// 总条数

    private var param = HashMap<String, String>()

    var collectedTrackList: ArrayList<Track> = ArrayList()

    /**
     * 获取当前专辑下的 track
     */
    fun getAlbumTrackList(currAlbumId: String?) {
        // A null album id sends no request, and the view is not notified.
        if (currAlbumId != null) {
            param["album_id"] = currAlbumId
            param["page"] = pageNum.toString()
            param["count"] = pageSize.toString()
            CommonRequest.getTracks(param, object : IDataCallBack<TrackList> {
                override fun onSuccess(trackObject: TrackList?) {
                    // After an empty page the number stays the same, so the next call asks for
                    // that page again.
                    if (!trackObject?.tracks.isNullOrEmpty()) {
                        pageNum += 1
                    }
                    totalNum = trackObject?.totalCount
                    // If the response or its track list is null, the !! throws inside the
                    // callback.
                    collectedTrackList.addAll(trackObject?.tracks!!)
                    totalNum?.toInt()

                    collectedTrackList.size

                    mRootView.refreshDataView()
                }

                override fun onError(code: Int, message: String) {
                    // Errors only show a toast, and the view is not refreshed.
                    ToastUtils.show(message)
                }
            })
        }
    }

    fun setPage(page: Int) {
        pageNum = page
    }
}
