/*
 * Shows the signed-in user's giving record: a header with the avatar and nickname from the
 * application's user info, a paged list of order records loaded through
 * ActivityOrderDetailPresenter, and a share button. onCreate binds the presenter to this view
 * before initView sends the first page request. Results return through getGiverOrderList, which
 * appends to mOrderList and updates the adapter and header totals. More pages load from the
 * refresh layout's load-more callback, which compares the loaded count with mTotalNum. Sharing
 * opens a dialog that hands back a bitmap, which share posts to the chosen platform.
 */
package com.renbevan.tcjk.ui.love.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GiverOrderRecoedRes
import com.renbevan.provider.data.healthy.response.ShareDataRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.OfferingLoveShareDialog
import com.renbevan.tcjk.ui.love.adapter.OfferingLoveRecordAdapter
import com.renbevan.tcjk.ui.love.presenter.ActivityOrderDetailPresenter
import com.renbevan.tcjk.ui.love.presenter.IActivityOrderDetailView
import com.renbevan.toast.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import kotlinx.android.synthetic.main.activity_give_love_record_layout.*

class GiveLoveRecordActivity : BaseMvpActivity<ActivityOrderDetailPresenter>(),
    IActivityOrderDetailView {

    // Total record count reported by the server; it is set only from a non-empty response and is
    // used both to stop paging and to compute the header counts.
    private var mTotalNum: Int = 0
    var mShareData : ShareDataRes? = null
    val mAdapter: OfferingLoveRecordAdapter by lazy {
        OfferingLoveRecordAdapter(R.layout.item_offering_love_record)
    }
    // Holds every page loaded so far; it is cleared only when page 1 is requested, and the adapter
    // is given this list on each response.
    var mOrderList:MutableList<GiverOrderRecoedRes.Data> = mutableListOf()
    var mPageSize: Int = 10
    // Page number starting at 1; refreshData sends this field rather than its own argument, so it
    // must be updated before refreshData is called.
    var mPageIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root view must be set before initView runs, because initView sends the first request
        // and its result calls back into this activity.
        setMPresenter(ActivityOrderDetailPresenter(this))
        getMPresenter().setMRootView(this)
        initView()
        initListener()
        initPresenter()
    }

    private fun initView() {
        (applicationContext as? HealthApplication)?.let {
            Glide.with(it).load(it.mUserInfoRes.headImgUrl).into(ivCircle)
            tvName.text = it.mUserInfoRes.nickName
        }
        mShareData = ShareDataRes("","","","","")

        refreshData(mPageIndex,mPageSize)

        // Pull-to-refresh is disabled, so only load-more paging is active.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener {
            // Example: with 10 records loaded and mTotalNum at 23, page 2 is requested; once all
            // 23 are loaded, the footer switches to its no-more-data state.
            if (mOrderList.size < mTotalNum) {
                mPageIndex ++
                refreshData(mPageIndex,mPageSize)
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        rvOfferRecord.layoutManager = LinearLayoutManager(this)
        rvOfferRecord.setHasFixedSize(true)
        rvOfferRecord.adapter = mAdapter
        tvShare.singleClick {
            // The dialog gets the total count and returns a bitmap for each platform choice, and
            // each choice is routed to share with the matching SHARE_MEDIA.
            val offeringLoveShareDialog = OfferingLoveShareDialog.newInstance(mTotalNum,object : OfferingLoveShareDialog.OnClickListener {
                override fun onWeChat(bitmap: Bitmap) {
                    share(SHARE_MEDIA.WEIXIN,bitmap)
                }

                override fun onWeChatCircle(bitmap: Bitmap) {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE,bitmap)
                }

                override fun onQQ(bitmap: Bitmap) {
                    share(SHARE_MEDIA.QQ,bitmap)
                }

                override fun onDismiss() {
                }
            })
            offeringLoveShareDialog.showDialog(supportFragmentManager, "")
        }
    }

    fun share(type: SHARE_MEDIA,bitmap: Bitmap?) {
        // The same bitmap serves as both the shared image and its thumbnail; the callback only
        // reports the outcome with a toast.
        val image=UMImage(this,bitmap)//分享的图标
        image.thumb = UMImage(this,bitmap)//分享的缩略图
        ShareAction(this)
            .setPlatform(type)
            .withMedia(image)
            .setCallback(object :UMShareListener{
                override fun onStart(p0: SHARE_MEDIA?) {
                }

                override fun onResult(p0: SHARE_MEDIA?) {
                    ToastUtils.show("分享成功了")
                }

                override fun onCancel(p0: SHARE_MEDIA?) {
                    ToastUtils.show("您取消了分享")

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    ToastUtils.show("发生了未知错误，分享失败了")
                }
            }).share()
    }


    override fun getGiverOrderList(res: GiverOrderRecoedRes) {

        // A null or empty list shows zero counts and replaces the list with the empty layout;
        // mTotalNum is left unchanged in that case.
        if (res.list.isNullOrEmpty()) {
            tvPersonNum.text = Html.fromHtml(getString(R.string.offer_love_txt_1, "0"))
            tv_count.text = Html.fromHtml(getString(R.string.offer_love_txt_2, "0"))
            smartRefreshLayout.visibility = View.GONE
            layout_empty.visibility = View.VISIBLE
        } else {
            smartRefreshLayout.visibility = View.VISIBLE
            layout_empty.visibility = View.GONE
            mTotalNum = res.totalNum
            // Appends rather than replaces, relying on refreshData having cleared the list when
            // page 1 was requested.
            mOrderList.addAll(res.list)
            mAdapter.replaceData(mOrderList)
            tvPersonNum.text = Html.fromHtml(getString(R.string.offer_love_txt_1,mTotalNum.toString()))
            // The second count is mTotalNum times 50, so 3 records give 150; both strings are
            // parsed as HTML before display.
            tv_count.text = Html.fromHtml(getString(R.string.offer_love_txt_2,(mTotalNum*50).toString()))
            mAdapter.notifyDataSetChanged()
        }
        // Ends the loading indicators with a 2000 ms delay after either outcome.
        smartRefreshLayout?.finishLoadMore(2000)
        smartRefreshLayout?.finishRefresh(2000)
    }

    private fun initListener() {
    }

    private fun initPresenter() {
    }

    /**
     * 根据当前的状态刷新订单数据
     */
    fun refreshData(currentPage: Int, pageSize: Int) {
        // Requesting page 1 means a fresh load, so earlier records are dropped before the request
        // is sent.
        if (currentPage == 1) {
            mOrderList.clear()
        }
        getMPresenter().getGiverOrderList(mPageIndex, mPageSize)
    }


    override fun keepStatusBarHeight() = false

    override fun setContentLayoutId() = R.layout.activity_give_love_record_layout
}
