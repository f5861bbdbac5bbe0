/*
 * Shows a four-column grid of extra services whose list comes from the presenter, and launches a
 * service's screen when its cell is tapped. onCreate builds the presenter and the grid before it
 * requests the config. updataMoreServiceConfig then refills mDatas, the very list the adapter
 * reads.
 */
package com.renbevan.tcjk.ui.main.activity

import android.Manifest
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.utils.ScreenUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.LocalHtmlConstant
import com.renbevan.provider.data.healthy.response.MainItemRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.honghua.activity.HongHuaActivity
import com.renbevan.tcjk.ui.main.adapter.MoreServiceAdapter
import com.renbevan.tcjk.ui.main.presenter.MoreServicePresenter
import com.renbevan.tcjk.ui.main.view.IMoreServiceView

class MoreServiceActivity : BaseMvpActivity<MoreServicePresenter>(), IMoreServiceView {
    override fun onError(errorMessage: String) = super<BaseMvpActivity>.onError(errorMessage)

    /**
     * The adapter holds this same list, so updates must change it in place rather than assign a
     * new list.
     */
    val mDatas: ArrayList<MainItemRes> = arrayListOf()
    /**
     * The click callback routes on the suffix of path_Android. DingDangQuickActivity needs both
     * location permissions before GlobalHelper opens it with the map. HongHuaActivity needs
     * location, camera and storage before a web screen opens on LocalHtmlConstant.ADDRESS, and it
     * does not use the map. Any other path opens at once, with no permission request.
     */
    val mAdapter: MoreServiceAdapter = MoreServiceAdapter(mDatas) { data ->
        val map = hashMapOf<String, String>()
        map["url"] = data.content
        map["title"] = data.title
        map["open_url"] = "true"
        map["show_title"] = "false"
        if (data.path_Android.endsWith("DingDangQuickActivity")) {
            requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) { GlobalHelper.startActivity(this, data.path_Android, map) }
        } else if (data.path_Android.endsWith("HongHuaActivity")) {
            requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                HongHuaActivity.startWebActivity(this, 0, "", LocalHtmlConstant.ADDRESS)
            }
        } else {
            GlobalHelper.startActivity(this, data.path_Android, map)
        }

    }

    /**
     * The presenter must exist before getMoreServiceConfig, and the adapter is attached before the
     * request so a reply has a grid to fill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initPresenter()
        this.initView()
        this.mPresenter.getMoreServiceConfig()
    }

    override fun setContentLayoutId(): Int = R.layout.activity_more_service


    fun initPresenter() {
        this.mPresenter = MoreServicePresenter(this)
        this.mPresenter.lifecycleProvider = this
        this.mPresenter.mRootView = this
    }

    fun initView() {
        // A span count of 4 matches the 4 columns passed to the spacing decoration, whose 12 dp
        // gap is converted to pixels for this screen.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(GridSpacingItemDecoration(4, ScreenUtil.dp2px(this, 12f), false))
        findViewById<RecyclerView>(R.id.recyclerview).adapter = this.mAdapter
    }

    /**
     * Clear, then add, then notify: an empty list leaves an empty grid.
     */
    override fun updataMoreServiceConfig(list: List<MainItemRes>) {
        this.mDatas.clear()
        this.mDatas.addAll(list)
        this.mAdapter.notifyDataSetChanged()
    }

}
