/*
 * Shows a two-column staggered grid of content items from one of two feeds, chosen by the integer
 * passed to newInstance: a recommended feed for 1, a local-city feed for any other value.
 * Pull-to-refresh resets to page 1 and load-more steps through pages; the presenter requests each
 * page and returns it through successFetchData, which replaces or extends the shared list the
 * adapter draws. Like and collect taps change the list at once and send a request through the
 * presenter, while GreatClickEvent posts on EventBus update like state for items shown here. The
 * local feed needs a location cached on the application; if there is none, it asks for one and
 * offers the location settings when that fails.
 */
package com.renbevan.tcjk.ui.content.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.GreatClickEvent
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.content.adapter.BaseContentViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ContentDisplayPresenter
import com.renbevan.tcjk.ui.content.presenter.IContentDisplayView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.fragment_content_display.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContentDisplayFragment : BaseMvpFragment<ContentDisplayPresenter>(), IContentDisplayView {
    var locationRequestDialog: AlertDialog? = null
    /**
     * Marks the return from the system location settings screen, so that onActivityResult knows to
     * retry the local feed.
     */
    val locationRequestCode: Int = 998 // 请求定位的code

    /**
     * Read from the arguments in onCreate; it also picks the page size and is passed to the
     * adapter as a flag when equal to 2.
     */
    private var pageType: Int = 1
    /**
     * Total from the last response, which load-more uses to decide when the last page has been
     * reached.
     */
    private var totalNum: Int = 0

    private val contentLists = ArrayList<ContentBaseEntity>()
    private var contentViewAdapter: BaseContentViewAdapter? = null
    private var pageNum = 1
    /**
     * Pages hold 20 items, except the recommended feed, whose size onCreate lowers to 10.
     */
    private var pageSize: Int = 20

    /**
     * Set by loadData and never reset here, so onResume only fetches the first page once per
     * fragment instance.
     */
    private var isLoaded = false

    override fun isShowLoading(): Boolean = false

    override fun dismissLoading() {
        super.dismissLoading()
        // Stops both the refresh and load-more indicators after two seconds, whichever of them was
        // running.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)

    }

    /**
     * 更新点赞收藏
     */
    fun updateContentOperation(positionIndex: Int, position: Int, result: Boolean, favorite: Boolean) {
        // True updates the like state and count, false the collect state and count; a count
        // changes only when it is non-null, so greatCount 5 with result true becomes 6.
        if (favorite) {
            // 点赞
            contentLists[position].isGreat = result
            if (contentLists[position].isGreat!!) {
                // 增加一
                if (contentLists[position].greatCount != null) {
                    contentLists[position].greatCount = (contentLists[position].greatCount ?: 0) + 1
                }

            } else {
                // 减少一
                if (contentLists[position].greatCount != null) {
                    contentLists[position].greatCount = (contentLists[position].greatCount ?: 0) - 1
                }

            }
        } else {
            // 收藏
            contentLists[position].isCollect = result
            if (contentLists[position].isCollect!!) {
                // 增加一
                if (contentLists[position].collectCount != null) {
                    contentLists[position].collectCount = (contentLists[position].collectCount ?: 0) + 1
                }

            } else {
                // 减少一
                if (contentLists[position].collectCount != null) {
                    contentLists[position].collectCount = (contentLists[position].collectCount ?: 0) - 1
                }

            }
        }
        // Redraws only the cell that changed, since the list size is the same.
        contentViewAdapter?.notifyItemChanged(position)
    }

    override fun readContentOperation() {
        // 阅读详情
    }

    override fun successUpdate() {

    }


    /**
     * Page 1 replaces the list and any later page appends to it, so the second page of 20 items
     * lands at indexes 20 to 39.
     */
    override fun successFetchData(pageNum: Int, it: DataListRes<ContentBaseEntity>) {
        totalNum = it.totalNum
        // 刷新了
        if (pageNum == 1) {
            contentLists.clear()
        }
        if (it.list != null) {
            contentLists.addAll(it.list!!)
        }
        contentViewAdapter?.notifyDataSetChanged()
        // Brings the grid back in case the no-location placeholder was showing.
        smartRefreshLayout.visibility = View.VISIBLE
        no_location.visibility = View.GONE
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_content_display
    }

    override fun initView() {
        smartRefreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // With totalNum 45 and pageSize 20, page 1 gives 20 < 45, so page 2 loads; 40 < 45
            // loads page 3; then 60 >= 45 ends paging.
            if (pageNum * pageSize >= totalNum) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                pageNum++
                loadData()
            }
        }
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The adapter holds the same contentLists instance, so changes made here appear after a
        // notify call.
        contentViewAdapter = BaseContentViewAdapter(activity!!, this.contentLists, this.pageType == 2, true)
        contentViewAdapter?.setOnImageItemClickListener(object : BaseContentViewAdapter.OnImageItemClickListener {
            override fun onAddPictureClick() {
            }

            override fun onImageItemClick(view: View, contentBaseEntity: ContentBaseEntity, position: Int) {
                activity?.let {
                    ContentDetailActivity.start(it, contentBaseEntity.id, contentBaseEntity.type)
                }
            }

            override fun clickfavorite(flag: Boolean, id: String, indexOfList: Int, position: Int) {
                // Sends type 2 for a like with 1 when set and 2 when cleared, then updates the
                // item locally without waiting for the reply.
                mPresenter.contentOperation(indexOfList, position, flag, true, ContentOperationReq(id, 2, if (flag) 1 else 2))
                updateContentOperation(indexOfList, position, flag, true)
            }

            override fun clickCollect(flag: Boolean, id: String, indextOfList: Int, position: Int) {
                // Collect uses type 3 in the same way and updates the item's collect fields.
                mPresenter.contentOperation(indextOfList, position, flag, true, ContentOperationReq(id, 3, if (flag) 1 else 2))
                updateContentOperation(indextOfList, position, flag, false)
            }
        })
        recyclerView.adapter = contentViewAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts a location update early so a cached location may already exist when the local
        // feed loads.
        LocationHelper(activity!!.application as HealthApplication).updateLocation()
        // Falls back to the recommended feed when no arguments or key are given.
        pageType = arguments?.getInt(KEY_CONTENT_KEY, 1) ?: 1
        if (pageType == 1) {
            pageSize = 10
        }
        mPresenter = ContentDisplayPresenter(this)
        // Requests are tied to the host activity's lifecycle when it is an RxAppCompatActivity,
        // otherwise to this fragment's.
        if (activity != null && activity is RxAppCompatActivity) {
            mPresenter.setLifecycleProvider(activity as RxAppCompatActivity)
        } else {
            mPresenter.setLifecycleProvider(this)
        }
        // The presenter and subscription are set up here, before onResume first calls loadData.
        mPresenter.mRootView = this
        //注册订阅者
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads; later resumes keep the current list.
        if (!isLoaded) {
            pageNum = 1
            loadData()
        }
    }

    /**
     * Unregisters before super, pairing with the register in onCreate.
     */
    override fun onDestroy() {
        //解注册
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retries whatever the result code, since the user may have turned location on.
        if (requestCode == locationRequestCode) {
            fetchLocalCityContent()
        }
    }

    /**
     * Runs on the main thread; only the first item with a matching id changes, and its count is
     * taken from the event as given.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: GreatClickEvent) {
        // eventBus收到事件的处理
        for (item in contentLists) {
            if (item.id == myEvent.id) {
                item.isGreat = myEvent.isGreatClick
                item.greatCount = myEvent.greatInt
                break
            }
        }
        contentViewAdapter?.notifyDataSetChanged()
    }

    private fun loadData() {
        // Set before the request, so even a failed first load is not repeated on the next resume.
        isLoaded = true
        if (pageType == 1) {
            fetchRecommendContent()
        } else {
            fetchLocalCityContent()
        }
    }

    internal fun fetchLocalCityContent() {
        requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION),{

        })
        // Without a cached location the method asks for one first; otherwise it requests the
        // current page with that location.
        if ((activity?.application as HealthApplication).aMapLocation == null) {
            LocationHelper((activity?.application as HealthApplication)).updateLocation {
                // An errorCode of 0 re-enters this method to try the request again.
                if (it.errorCode == 0) {
                    fetchLocalCityContent()
                } else {
                    // 定位失败
                    if (locationRequestDialog == null) {
                        // The dialog is built once and reused; later failures only show it again
                        // if it is hidden.
                        locationRequestDialog = AlertDialog.Builder(context!!)
                                .setMessage(resources.getString(R.string.location_service_notice))
                                .setNegativeButton("取消") { _, _ ->
                                    smartRefreshLayout.visibility = View.GONE
                                    // Cancelling swaps the grid for a placeholder that retries the
                                    // local feed when tapped.
                                    no_location.visibility = View.VISIBLE
                                    no_location.singleClick {
                                        fetchLocalCityContent()
                                    }
                                }
                                .setPositiveButton("去设置") { _, _ ->
                                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                    // The result comes back through onActivityResult with
                                    // locationRequestCode.
                                    startActivityForResult(intent, locationRequestCode)
                                }
                                .create()
                        locationRequestDialog?.show()
                    } else {
                        if (locationRequestDialog?.isShowing == false) {
                            locationRequestDialog?.show()
                        }
                    }
                }
            }
        } else {
            // Passes the area code, latitude and longitude as strings, plus the current page
            // number and size.
            mPresenter.fetchLocalCityContents(1, (activity!!.application as HealthApplication).aMapLocation.adCode,
                    (activity!!.application as HealthApplication).aMapLocation.latitude.toString(),
                    (activity!!.application as HealthApplication).aMapLocation.longitude.toString(), pageNum, pageSize)
        }
    }

    private fun fetchRecommendContent() {
        // Uses an empty family id when the user info has none.
        mPresenter.fetchRecommendContent((activity!!.application as HealthApplication).mUserInfoRes.familyId ?: "", pageNum, pageSize)
    }

    companion object {
        const val KEY_CONTENT_KEY: String = "key_content"

        /**
         * Stores the feed type in the arguments, where onCreate reads it back.
         */
        fun newInstance(contentkey: Int): ContentDisplayFragment {
            val args = Bundle()
            args.putInt(KEY_CONTENT_KEY, contentkey)
            val fragment = ContentDisplayFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
