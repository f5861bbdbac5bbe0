/*
 * Runs the shop home screen: a two-column goods grid with pull-to-refresh and paging, a header
 * view holding the main banner, a paged category menu with dot indicators, a cart-count badge and
 * a second ad banner. onCreate creates the goods list, initView inflates the header and wires the
 * listeners, and initData asks the presenter for the cart count, the categories and page one of
 * the recommendations. The IShopView callbacks receive those results and update the lists and
 * views. The paging fields mPageIndex, mPageSize and mIsCanLoadMore are shared by the refresh and
 * load-more listeners and by getShopRecommend.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.GsonUtils
import com.example.photopicker.view.GridSpacingItemDecoration
import com.google.gson.Gson
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.widgets.GridItemDecorationForShop
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes2
import com.renbevan.provider.data.healthy.response.BannerItemRes
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.ImageEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.ui.shop.adapter.ShopGoodsHomeAdapter
import com.renbevan.tcjk.ui.shop.adapter.ShopMenuPageAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopView
import com.renbevan.tcjk.ui.shop.presenter.ShopPresenter
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.banner.Banner
import com.renbevan.tcjk.widget.banner.listener.OnBannerListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_shop_home_page.*

@InitPresenter(values = [ShopPresenter::class])
class ShopHomePageActivity : BaseMvpActivity<ShopPresenter>(), IShopView {
    /**
     * 每页数
     */
    var mPageSize = 20
    /**
     * 页码
     */
    var mPageIndex = 1

    // The order matters: mGoodsList must exist before initView first touches mShopGoodsAdapter,
    // whose lazy initializer reads it. initView must run before initData, because initData reads
    // mHeaderView.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGoodsList = ArrayList()
        initView()
        initData()
    }

    // Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
    lateinit var mGoodsList: ArrayList<Any>

    // Turns false once a page comes back shorter than mPageSize; only a pull-to-refresh sets it
    // back to true.
    private var mIsCanLoadMore: Boolean = true

    private val mMenuDatas: ArrayList<GetShopFirstClassRes> = ArrayList()

    // The adapter holds this same list object, so changing mGoodsList and then calling
    // notifyDataSetChanged updates the grid.
    private val mShopGoodsAdapter by lazy {
        ShopGoodsHomeAdapter(R.layout.item_shop_home_goods, mGoodsList)
    }

    // Page one replaces the list and later pages append to it. With mPageSize 20, a page of 13
    // items sets mIsCanLoadMore to false, so the next load-more ends with no-more-data. A full
    // page of 20 keeps it true, so one more request may return an empty page.
    override fun getShopRecommend(res: GetShopRecommendRes) {
        if (mPageIndex == 1) {
            mGoodsList.clear()
        }
        mGoodsList.addAll(res.list)
        mIsCanLoadMore = !(res.list.size < mPageSize)
        mShopGoodsAdapter.notifyDataSetChanged()
        // The same callback serves both refresh and load-more, so both finish calls are made.
        smartRefreshLayout.finishLoadMore(2000)
        smartRefreshLayout.finishRefresh(2000)
    }

    override fun getShopFirstClass(res: List<GetShopFirstClassRes>) {
        mMenuDatas.clear()
        mMenuDatas.addAll(res)
        if (mMenuDatas.isNotEmpty()) {
            ll_indicator.visibility = View.VISIBLE
            ll_indicatorContainer.visibility = View.VISIBLE
            //根据数据多少动态设置viewpager高度
            val params = vp_menu.layoutParams
            // Up to 5 categories get the 110dp height; 6 or more get 220dp.
            if (mMenuDatas.size <= 5) {
                params.height = resources.getDp2Px(R.dimen.dp_110)
            } else {
                params.height = resources.getDp2Px(R.dimen.dp_220)
            }
            val menuPageAdapter = ShopMenuPageAdapter(this@ShopHomePageActivity, mMenuDatas, true)
            vp_menu.adapter = menuPageAdapter
            //初始化页数的小圆点
            //总页数 = 总菜单/每页显示的菜单
            var pageCount = mMenuDatas.size / 10
            if (mMenuDatas.size % 10 > 0) {
                pageCount += 1
            }
            if (pageCount <= 1) {
                ll_indicator.visibility = View.GONE
                ll_indicatorContainer.visibility = View.GONE
            } else {
                ll_indicator.visibility = View.VISIBLE
                ll_indicatorContainer.visibility = View.VISIBLE
            }
            // A refresh calls getShopFirstClass again, so old listeners are cleared first to keep
            // them from stacking.
            vp_menu.clearOnPageChangeListeners()
            //为menuViewPager添加页改变监听
            vp_menu.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Each dot's child index equals a page position, so exactly one dot gets the
                // selected background.
                override fun onPageSelected(position: Int) {
                    //遍历内层圆点，改变手指选中的底圆角矩形
                    for (i in 0 until ll_indicator.childCount) {
                        //当前选中的一页
                        if (i == position) {
                            ll_indicator.getChildAt(i).setBackgroundResource(R.drawable.indicator_shop_selected)
                        } else {//其他
                            ll_indicator.getChildAt(i).setBackgroundResource(R.drawable.indicator_shop_unselected)
                        }
                    }
                }
            })
            // The dots are rebuilt from scratch on every category load, so a refresh does not
            // append duplicates.
            ll_indicator.removeAllViews() //删除所有圆点
            //动态添加圆点
            for (i in 0 until pageCount) {
                val imageView = ImageView(this)
                if (i == 0) { //第一个默认为选中状态
                    imageView.setBackgroundResource(R.drawable.indicator_shop_selected)
                } else {
                    imageView.setBackgroundResource(R.drawable.indicator_shop_unselected) //其他默认为未选中状态的背景
                }

                ll_indicator.addView(imageView) //给容器添加imageView
                //初始化宽高
                val params = imageView.layoutParams as LinearLayout.LayoutParams
                params.width = resources.getDimension(R.dimen.dp_5).toInt() //宽度
                // The 30dp total is split evenly across the dots with integer division: 3 pages
                // give each dot a third of the pixel value of 30dp.
                params.width = dip2px(30f)/pageCount
                params.height = resources.getDimension(R.dimen.dp_4).toInt() //高度
                imageView.layoutParams = params
            }
        } else {
            ll_indicator.visibility = View.GONE
            ll_indicatorContainer.visibility = View.GONE
        }
    }
    // Zero hides the badge; any other count is shown as text.
    override fun getShopCarCount(res: Long) {
        if(res== 0L){
            tv_buyCarCount.visibility = View.GONE
        }else{
            tv_buyCarCount.visibility = View.VISIBLE
            tv_buyCarCount.text = "$res"
        }
    }


    // initBanner configures the header banner before BannerUtils fills it. The !! lookups throw if
    // the header lacks those views.
    private fun initData() {
        initBanner()
        getMPresenter().getShopCarCount()
        getMPresenter().getShopFirstClass()
        getMPresenter().getShopRecommend(mPageIndex, mPageSize)
        //商城页banner
        BannerUtils.getData("advertising_tckk_13", mHeaderView?.findViewById(R.id.banner)!!, mHeaderView?.findViewById(R.id.rl_banner)!!, this)
    }
    // The URL list and the ad list are filled in step so that a click position indexes the
    // matching ad. A null img becomes an empty string so that the indexes stay aligned.
    override fun getAdByCode(res: List<AdvertiseRes>) {
        val list= ArrayList<String>()
        val imageEntities= ArrayList<AdvertiseRes>()
        for (res in res) {
            list.add(res.img?: "")
            imageEntities.add(res)
        }
        // The delay comes from the first ad only, converted from seconds to milliseconds; an empty
        // list or a null showTime keeps the current delay.
        res.firstOrNull()?.showTime?.let { banner_guide_shop.setDelayTime(it * 1000) }
        banner_guide_shop.setImages(list)
        banner_guide_shop.setOnBannerListener { position ->
            if(imageEntities[position].jumpAddress != null){
                // jumpAddress holds JSON that is parsed into an AdJumpBean and handed to
                // BannerUtils.jumpTo.
                val jumpBean: AdJumpBean = GsonUtils.fromJson(imageEntities[position].jumpAddress, AdJumpBean::class.java)
                BannerUtils.jumpTo(jumpBean, this)
            }
        }
        banner_guide_shop.start()
    }
    // Fetches the banner configuration directly over HTTP on the io scheduler and updates
    // banner_guide_shop on the main thread. Parse failures and null responses are caught and
    // printed, and request errors are ignored.
    private fun getBannerUrls() {

        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.BANNER_URLS, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    try {
                        val gson = Gson()
                        val bannerItemRes: BannerItemRes? = gson.fromJson(res, BannerItemRes::class.java)
                        // A null parse result makes !! throw, which the surrounding catch handles.
                        val healthRecommendation = bannerItemRes!!.healthRecommendation
                        if (healthRecommendation != null) {
                            val list: ArrayList<String?> = ArrayList()
                            // timeInterval is in seconds: a missing value falls back to 3000 ms,
                            // and 5 becomes 5000 ms.
                            banner_guide_shop.setDelayTime(if (healthRecommendation.timeInterval == null) 3000 else healthRecommendation.timeInterval!! * 1000)
                            val resList = healthRecommendation.localImg
                            // An empty or missing image list returns before setImages, so the
                            // banner keeps its images but already has the new delay.
                            if (resList == null || resList.isEmpty()) return@subscribe
                            for (res in resList) {
                                list.add(res.imgUrl)
                            }
                            banner_guide_shop.setImages(list)
                            banner_guide_shop.setOnBannerListener { position ->
                                if (healthRecommendation.localImg!![position].state == true && healthRecommendation.localImg!![position].goodsId != null) {
                                    val goodId = healthRecommendation.localImg!![position].goodsId
                                    ShopDetailsActivity.show(this@ShopHomePageActivity, goodId)
                                }
                            }
                            banner_guide_shop.start()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, {

                })
    }

    // Network images are preferred. Local images are used only when networkImg is null, so an
    // empty but non-null network list leaves the banner with no images.
    override fun getAdByType2(res: AdvertizimentRes2) {

        val list: ArrayList<String> = ArrayList()
        val networkImgList: ArrayList<ImageEntity> = ArrayList()
        res.apply {
            networkImg?.forEach { img ->
                list.add(img.imgUrl)
                networkImgList.add(img)
            }
        }
        if (res.networkImg == null) {
            res.apply {
                localImg?.forEach { img ->
                    list.add(img.imgUrl)
                    networkImgList.add(img)
                }
            }
        }
        // timeInterval is converted from seconds to milliseconds.
        banner_guide_shop.setDelayTime(res.timeInterval * 1000)
        banner_guide_shop.setImages(list)
        banner_guide_shop.setOnBannerListener(OnBannerListener { position ->
            if (networkImgList[position].state == "1") {

                return@OnBannerListener

            }
        })
        banner_guide_shop.start()

    }

    private fun initView() {
        // Sets the refresh header's primary color.
        smartRefreshLayout.setPrimaryColors(resources.getColor(R.color.color_0CDCD4));
        // The header is inflated without a parent and added to the adapter; initBanner and
        // initData find the banner views inside it.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.shop_head_layout, null, false)
        mShopGoodsAdapter.addHeaderView(mHeaderView)

        // Any post on KEY_SHOP_COUNT_UPDATE re-requests the cart count. The observer is bound to
        // this activity's lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE, Boolean::class.java)
                .observe(this, Observer {
                    mPresenter.getShopCarCount()
                })

        // The grid uses two columns, and the header sits in the adapter ahead of the goods.
        RecyclerViewUtil.initGrid(this, rv_goods, mShopGoodsAdapter, 2)
        val spacingInPixels = resources.getDp2Px(R.dimen.dp_0)
        val itemDecoration = GridSpacingItemDecoration(
            2, spacingInPixels,
            false
        )
        val gridItemDecoration = GridItemDecorationForShop.Builder(this)
                .size(dip2px(4f))
                .color(R.color.white)
                .isExistHead(true)
                .showHeadDivider(false)
                .showLastDivider(false)
                .margin(28, 28)
                .build()
        rv_goods.addItemDecoration(gridItemDecoration)
        // A pull-to-refresh resets paging, reloads the categories and requests page one again.
        smartRefreshLayout.setOnRefreshListener {

            mIsCanLoadMore = true
            mPageIndex = 1
            mPresenter.getShopFirstClass()
            refreshData(mPageIndex, mPageSize)
        }
        // Load-more advances the page only when the previous page was full; otherwise it ends with
        // the no-more-data state without making a request.
        smartRefreshLayout.setOnLoadMoreListener {
            if (mIsCanLoadMore) {
                mPageIndex += 1
                refreshData(mPageIndex, mPageSize)
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        ll_search.singleClick {
            startActivity(Intent(this, ShopSearchActivity::class.java))
        }

        rl_shopCar.singleClick {
            startActivity(Intent(this, ShopCarActivity::class.java))
        }
    }

    // Page one clears the grid at once, before the response arrives; getShopRecommend then refills
    // the list.
    fun refreshData(pageNum: Int, pageSize: Int) {
        if (pageNum == 1) {
            mGoodsList.clear()
            mShopGoodsAdapter.notifyDataSetChanged()
        }
        getMPresenter().getShopRecommend(pageNum, pageSize)
    }

    // Stays null until initView inflates the header.
    private var mHeaderView: View? = null


    override fun setContentLayoutId(): Int {
        return R.layout.activity_shop_home_page
    }


    // Configures the header banner's style, image loader and indicator position. If the header has
    // no R.id.banner view, the safe calls do nothing.
    private fun initBanner() {
        val banner = mHeaderView?.findViewById<Banner>(R.id.banner)
        banner?.setBannerStyle(1);
        //设置图片加载器
        banner?.setImageLoader(BannerImageLoader());
        banner?.setIndicatorGravity(6);
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }


}
