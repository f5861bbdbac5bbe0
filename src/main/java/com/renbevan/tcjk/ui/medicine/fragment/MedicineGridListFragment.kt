/*
 * Shows content items in a two-column staggered grid, fed either by a recommendation feed or by a
 * local-city feed, chosen by the key passed to newInstance. Requests go through
 * ContentDisplayPresenter, whose successFetchData callback replaces or extends contentLists, the
 * list the adapter renders. onResume and pull-to-refresh restart at page 1, while load-more
 * derives the next page from how many items are already held. Like and collect taps send a request
 * and update the item's local counts straight away, and GreatClickEvent messages copy like state
 * onto matching items.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.GreatClickEvent
import com.renbevan.tcjk.helper.LocationHelper
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.content.adapter.BaseContentViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ContentDisplayPresenter
import com.renbevan.tcjk.ui.content.presenter.IContentDisplayView
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MedicineGridListFragment:
    BaseMvpFragment<ContentDisplayPresenter>(),
    IContentDisplayView {

    /**
     * Total item count from the latest successful fetch; load-more stops once contentLists holds
     * this many. It starts at 0, so a load-more before the first response finishes at once.
     */
    private var totalNum: Int = 0

    override fun successUpdate() {

    }

    override fun deleteSuccess(message: String?) {
        super.deleteSuccess(message)
    }
    override fun fetchAllPeopleContents(page: Int, dataList: DataListRes<PersonContentSummary>) {
        super.fetchAllPeopleContents(page, dataList)
    }

    override fun readContentOperation() {

    }

    companion object {
        const val KEY_CONTENT_KEY = "key_content"
        /**
         * The key becomes pageType in onCreate: 1 selects the recommendation feed and any other
         * value the local-city feed.
         */
        fun newInstance(contentkey: Int): MedicineGridListFragment {
            val args = Bundle().apply {
                putInt(KEY_CONTENT_KEY, contentkey)
            }

            return MedicineGridListFragment().apply { arguments = args }
        }
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    /**
     * 1-based page for the next request; pageSize is used both as the request size and to work out
     * the next page in load-more.
     */
    private var pageNum: Int = 1
    private var pageSize = 20
    private var pageType = 1

    /**
     * Handed to the adapter in initView; fetch results and like/collect updates change it in place
     * and then notify the adapter.
     */
    private var contentLists = ArrayList<ContentBaseEntity>()
    private var contentViewAdapter: BaseContentViewAdapter? = null

    override fun setContentLayout(): Int {
        return R.layout.fragment_content_display
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts a location update early so coordinates may already be available when the
        // local-city feed loads.
        var helper = LocationHelper(activity!!.application as HealthApplication)
        helper.updateLocation()

        // Falls back to 1 (recommendations) when no arguments or no key were supplied.
        pageType = arguments?.getInt(KEY_CONTENT_KEY, 1) ?: 1

        // mPresenter has to be set here, before onResume calls loadData, which uses it.
        setMPresenter(ContentDisplayPresenter(this))
        mPresenter.setMRootView(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page, so successFetchData clears the list instead of
        // appending.
        pageNum = 1
        loadData()
    }

    override fun initView() {

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            setOnRefreshListener { refreshLayout ->
                pageNum = 1
                loadData()
            }
            setOnLoadMoreListener { refreshLayout ->
                if (contentLists.size >= totalNum) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                } else {
                    // Integer division turns the held count into the following page, e.g. 40 items
                    // with pageSize 20 gives 40 / 20 + 1 = 3.
                    pageNum = contentLists.size / pageSize + 1
                    loadData()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Two vertical columns whose cells may differ in height.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)


            // The third argument is true only for pageType 2.
            contentViewAdapter =
                BaseContentViewAdapter(activity!!, contentLists, this@MedicineGridListFragment.pageType == 2)

            contentViewAdapter?.apply {
                setOnImageItemClickListener(object : BaseContentViewAdapter.OnImageItemClickListener {
                    override fun onImageItemClick(view: View, contentBaseEntity: ContentBaseEntity, position: Int) {
                        activity?.also {
                            ContentDetailActivity.start(it,
                                contentId = contentBaseEntity.id,
                                contentType = contentBaseEntity.type)
                        }
                    }

                    override fun clickfavorite(
                        clickStatus: Boolean,
                        contentID: String,
                        indexOfList: Int,
                        position: Int,
                    ) {
                        // Type 2 marks a like; operateType is 1 when setting and 2 when clearing.
                        // The local update below runs without waiting for the server's reply.
                        mPresenter.contentOperation(
                            indexOfList,
                            position,
                            clickStatus,
                            true,
                            ContentOperationReq(contentID, type = 2, operateType = if (clickStatus) 1 else 2)
                        )
                        updateContentOperation(indexOfList, position, clickStatus, true)
                    }

                    override fun clickCollect(
                        clickStatus: Boolean,
                        contentID: String,
                        indextOfList: Int,
                        position: Int,
                    ) {
                        // Same flow as likes, but type 3 marks a collect, and the local update
                        // changes the collect fields.
                        mPresenter.contentOperation(
                            indextOfList,
                            position,
                            clickStatus,
                            true,
                            ContentOperationReq(contentID, type = 3, operateType = if (clickStatus) 1 else 2)
                        )
                        updateContentOperation(indextOfList, position, clickStatus, false)
                    }

                    override fun onAddPictureClick() {
                    }
                })
            }

            adapter = contentViewAdapter
        }
    }

    /**
     * Only postion is used to index contentLists, so it must be a valid index there. The flag is
     * set to result, then the matching count moves by one in that direction; a null count stays
     * null. For example, greatCount 5 with result true becomes 6. Only that cell is redrawn.
     */
    fun updateContentOperation(positionIndex: Int, postion: Int, result: Boolean, favorite: Boolean) {
        if (favorite) {
            contentLists[postion].isGreat = result
            if (contentLists[postion].isGreat!!) {
                if (contentLists[postion].greatCount == null) {
                } else {
                    contentLists[postion].greatCount = (contentLists[postion].greatCount ?: 0) + 1
                }
            } else {
                if (contentLists[postion].greatCount == null) {
                } else {
                    contentLists[postion].greatCount = (contentLists[postion].greatCount ?: 0) - 1
                }
            }
        } else {
            contentLists[postion].isCollect = result
            if (contentLists[postion].isCollect!!) {
                if (contentLists[postion].collectCount == null) {
                } else {
                    contentLists[postion].collectCount = (contentLists[postion].collectCount ?: 0) + 1
                }
            } else {
                if (contentLists[postion].collectCount == null) {
                } else {
                    contentLists[postion].collectCount = (contentLists[postion].collectCount ?: 0) - 1
                }
            }
        }
        contentViewAdapter?.notifyItemChanged(postion)
    }
    /**
     * The pageNum parameter shadows the field and tells whether this response is a first page. A
     * null list adds nothing, but totalNum is still updated.
     */
    override fun successFetchData(pageNum: Int, res: DataListRes<ContentBaseEntity>) {
        this@MedicineGridListFragment.totalNum = res.totalNum
        if (pageNum == 1) {
            //下拉刷新
            contentLists.clear()
        }
        res.list?.also { contentLists.addAll(it) }
        contentViewAdapter?.notifyDataSetChanged()
        // A successful load shows the grid again and hides the no-location panel that
        // fetchLocalCityContent may have shown.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.no_location).visibility = View.GONE
        // Refresh and load-more indicators are closed 2000 ms later; view? is used because the
        // fragment's view may be gone by then.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed(object : Runnable {
            override fun run() {
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
            }
        }, 2000)
    }

    /**
     * Handled on the main thread: every item whose id matches takes the event's like flag and
     * count, then the whole grid is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: GreatClickEvent) {
        contentLists.forEach {
            if (it.id == myEvent.id) {
                it.isGreat = myEvent.isGreatClick
                it.greatCount = myEvent.greatInt
            }
        }
        contentViewAdapter?.notifyDataSetChanged()
    }

    fun loadData() {
        // Any pageType other than 1 goes to the local-city feed.
        if (pageType == 1) {
            fetchRecommendContent()
        } else {
            fetchLocalCityContent()
        }
    }

    fun fetchLocalCityContent() {
        // With no location yet, a new update is requested, the grid is hidden and the no-location
        // panel is shown instead of sending a request.
        if ((activity!!.application as HealthApplication).aMapLocation == null) { //尚未获取到定位
            (activity!!.application as HealthApplication).also {
                LocationHelper(it).updateLocation()
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.no_location).visibility = View.VISIBLE
            //点击后延迟两秒重新获取
            requireView().findViewById<LinearLayout>(R.id.no_location).singleClick {
                // Each tap waits two seconds, giving the location update time, then re-runs this
                // method, which repeats the same check; bindToLifecycle ties the timer to the
                // fragment's lifecycle.
                Observable.timer(2, TimeUnit.SECONDS)
                    .compose(bindToLifecycle())
                    .doOnComplete {
                        fetchLocalCityContent()
                    }.subscribe()
            }
        } else {
            // Sends the area code and the latitude/longitude as strings, together with the current
            // page and pageSize.
            mPresenter.fetchLocalCityContents(
                1,
                (activity!!.application as HealthApplication).aMapLocation.adCode,
                (activity!!.application as HealthApplication).aMapLocation.latitude.toString(),
                (activity!!.application as HealthApplication).aMapLocation.longitude.toString(),
                pageNum,
                pageSize
            )
        }
    }

    fun fetchRecommendContent() {
        // The recommendation feed is requested for the family id stored in the application's user
        // info.
        var familyId = (activity!!.application as HealthApplication).mUserInfoRes.familyId
        mPresenter.fetchRecommendContent(familyId, pageNum, pageSize)
    }

}
