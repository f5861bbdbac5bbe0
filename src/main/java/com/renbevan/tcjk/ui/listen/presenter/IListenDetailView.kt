/*
 * View callbacks for album detail. initDataAlbumDetailView has an empty default body, so
 * implementers may leave it out.
 */
package com.renbevan.tcjk.ui.listen.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.ximalaya.ting.android.opensdk.model.album.Album

interface IListenDetailView : BaseView {

    /**
     * 专辑的数据初始化
     */
    fun initDataAlbumDetailView(mAlbum: Album?) {}

    fun refreshDataView()
}
