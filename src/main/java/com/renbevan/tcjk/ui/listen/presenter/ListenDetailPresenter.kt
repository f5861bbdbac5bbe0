/*
 * Looks up one album by id, shows its details, then loads its tracks page by page and stamps the
 * album's cover URLs onto each track. searchAlbumV2 has to run first: it sets currAlbumId and
 * currAlbum, which getAlbumTrackList reads, and it requests the first track page itself. Tracks
 * build up in collectedTrackList, while tempTrackList holds only the latest page. The album id,
 * the total count and the next page are also written into the HealthApplication instance.
 */
package com.renbevan.tcjk.ui.listen.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.toast.ToastUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.album.Album
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList

class ListenDetailPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IListenDetailView>(activity) {

    private var currAlbum: Album? = null

    var currAlbumId: String? = null
        private set

    private var totalNum: Int = 0 //总条数

    private var pageNum: Int = 1

    private val pageSize: Int = 20

    /**
     * The same map is sent with both requests, so the track request also carries "id" and "desc",
     * and keys stay between calls.
     */
    private var param = HashMap<String, String?>()

    private var collectedTrackList: ArrayList<Track> = ArrayList()
    private var tempTrackList: ArrayList<Track> = ArrayList()

    private val application: HealthApplication by lazy {
        mContext.application as HealthApplication
    }

    /**
     * 根据专辑id获取专辑内容
     */
    fun searchAlbumV2(albumId: String?) {
        currAlbumId = albumId
        application.currAlbumId = albumId
        param["id"] = albumId
        param["desc"] = "false"
        CommonRequest.searchAlbumV2(param, object : IDataCallBack<SearchAlbumList> {
            override fun onSuccess(albumObject: SearchAlbumList?) {
                // When the search finds no album (totalCount 0), neither the view setup nor the
                // track load happens.
                if (null != albumObject && albumObject.totalCount > 0) {
                    // Only the first result is used as the current album.
                    currAlbum = albumObject.albums?.get(0)
                    mRootView.initDataAlbumDetailView(currAlbum)
                    getAlbumTrackList()
                }
            }

            override fun onError(code: Int, message: String) {
                ToastUtils.show(message)
            }
        })
    }

    /**
     * 获取当前专辑下的 track
     */
    fun getAlbumTrackList() {
        param["album_id"] = currAlbumId
        param["page"] = pageNum.toString()
        param["count"] = pageSize.toString()
        // This is cleared before sending, so getTempTrackList is empty until the response arrives.
        tempTrackList.clear()
        CommonRequest.getTracks(param, object : IDataCallBack<TrackList> {
            override fun onSuccess(trackObject: TrackList?) {
                // A null response makes !! throw here.
                totalNum = trackObject?.totalCount!!
                application.currPlayAllCount = totalNum
                if (!trackObject.tracks.isNullOrEmpty()) {
                    pageNum += 1
                    // This holds the page the next load will request; for example, after page 1
                    // returns tracks it becomes 2.
                    application.nextPage = pageNum
                    for (track in trackObject.tracks!!) {
                        // If currAlbum is still null, each cover URL is set to null.
                        track.coverUrlLarge = currAlbum?.coverUrlLarge
                        track.coverUrlMiddle = currAlbum?.coverUrlMiddle
                        track.coverUrlSmall = currAlbum?.coverUrlSmall
                    }
                }

                // Both lists receive the page even when it is empty; the !! throws if tracks is
                // null.
                collectedTrackList.addAll(trackObject.tracks!!)
                tempTrackList.addAll(trackObject.tracks!!)
                totalNum.toInt()

                collectedTrackList.size

                mRootView.refreshDataView()
            }

            override fun onError(code: Int, message: String) {
                ToastUtils.show(message)
            }
        })
    }

    /**
     * The backing list is returned, so pages loaded later appear in it.
     */
    fun getCollectedTrackList(): List<Track> {
        return collectedTrackList
    }

    fun getTempTrackList(): List<Track> {
        return tempTrackList
    }

    /**
     * This returns the next page to request, not the last one loaded.
     */
    fun getPage(): Int {
        return pageNum
    }
}
