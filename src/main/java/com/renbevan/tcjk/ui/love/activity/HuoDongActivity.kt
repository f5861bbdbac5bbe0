/*
 * Hosts a three-page ViewPager of HuoDongListFragment pages with matching tab rows, a banner
 * carousel and a pull-to-refresh header. onCreate builds the pages and listeners through
 * initViews, then passes myBanner to BannerUtils.getData. Both getAdByCode and the
 * BannerUrlsConsumer path fill that carousel with images, a delay and click handling, then start
 * it. Tab taps only move the pager, and the page-change listener restyles the tabs, so selection
 * flows one way from pager to tabs.
 */
package com.renbevan.tcjk.ui.love.activity

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.renbevan.basemodule.DesginLottieHeadRefresh
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.AdJumpBean
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.ui.love.fragment.HuoDongListFragment
import com.renbevan.tcjk.ui.love.presenter.HuoDongActivityPresenter
import com.renbevan.tcjk.ui.love.presenter.IHuoDongActivityView
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.banner.listener.OnBannerListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_huo_dong.*
import org.jetbrains.anko.startActivity

@InitPresenter(values = [HuoDongActivityPresenter::class])
class HuoDongActivity : BaseMvpActivity<HuoDongActivityPresenter>(), IHuoDongActivityView {

    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
        // initViews runs first, so the image loader is already set on myBanner when it is handed
        // on here.
        BannerUtils.getData("advertising_tckk_14",myBanner, cv_bannner,this)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_huo_dong
    }

    /**
     * The order of the add calls fixes page indexes: page 0 is newInstance(2), page 1 is
     * newInstance(1) and page 2 is newInstance(3). These indexes match the tab taps and the
     * branches of withPageChanged.
     */
    private fun initViews() {
        //将三个子页面添加到列表中
        fragments.add(HuoDongListFragment.newInstance(2))
        fragments.add(HuoDongListFragment.newInstance(1))
        fragments.add(HuoDongListFragment.newInstance(3))

        myViewPager.adapter = UsualFragmentPagerAdapter(supportFragmentManager, fragments)
        myViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // initViews never calls withPageChanged itself, so the tabs keep their starting look
            // until a page is first selected.
            override fun onPageSelected(position: Int) {
                withPageChanged(position)
            }

            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

        })

        ll_underway.singleClick { myViewPager.currentItem = 0 }
        ll_to_start.singleClick { myViewPager.currentItem = 1 }
        ll_finished.singleClick { myViewPager.currentItem = 2 }

        btn_donate.singleClick {
            startActivity<DonateRequestActivity>()
        }

        // The loader is set only once here; later calls set only images, delay and listener.
        myBanner.setImageLoader(BannerImageLoader())

        //初始化绑定刷新头和数据拉取
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setRefreshHeader(DesginLottieHeadRefresh(this))
        smartRefreshLayout.setOnRefreshListener {
            // Every page refreshes at once, not just the visible one; the cast throws
            // ClassCastException if fragments ever holds another Fragment type.
            fragments.forEach { fragment ->
                (fragment as HuoDongListFragment).refreshData()
            }

            // The header closes after a fixed 2000 ms delay, not on any signal from refreshData.
            smartRefreshLayout?.finishRefresh(2000)
        }

    }

    /**
     * Both lists are filled in the same order from res, so click index i maps to imageEntities[i].
     * A null img becomes an empty string so that positions stay aligned.
     */
    override fun getAdByCode(res: List<AdvertiseRes>) {
        val imageUrls = ArrayList<String>()
        val imageEntities = ArrayList<AdvertiseRes>()
        res.forEach { banner ->
            imageUrls.add(banner.img ?: "")
            imageEntities.add(banner)
        }
        // The first ad's showTime, in seconds, sets the delay for the whole carousel; for example,
        // showTime 5 gives 5000 ms. An empty list or a null showTime keeps the current delay.
        res.firstOrNull()?.showTime?.let { myBanner.setDelayTime(it * 1000) }

        myBanner.setImages(imageUrls)

        myBanner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(i: Int) {
                // Only ads with a jumpAddress react; that string is parsed as JSON into
                // AdJumpBean.
                if (imageEntities[i].jumpAddress != null) {
                    val adJump = GsonUtils.fromJson(imageEntities[i].jumpAddress, AdJumpBean::class.java)
                    BannerUtils.jumpTo(adJump,this@HuoDongActivity)
                }
            }
        })

        myBanner.start()
    }



    //获取banner图片，点击可跳转的图片打开对应网页
    @SuppressLint("CheckResult")
    private fun getBannerUrls() {
        // Observing on the main thread is needed because BannerUrlsConsumer changes myBanner
        // views; errors go to BannerUrlsErrorConsumer and are dropped.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.BANNER_URLS, null)
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BannerUrlsConsumer(this), BannerUrlsErrorConsumer)
    }

    //ViewPager页面改变时，重新设置各个Tab的文字样式和下面的线的可见度
    private fun withPageChanged(pageNum: Int) {
        // Each branch gives one tab color0BC4BE and bold text, resets the other two to black333
        // and normal, and shows only that tab's indicator; a pageNum outside 0..2 changes nothing.
        if (pageNum == 0) {
            tv_underway.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
            tv_underway.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            tv_to_start.setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
            tv_to_start.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_finished.setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
            tv_finished.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);

            indicator_underway.visibility = View.VISIBLE
            indicator_to_start.visibility = View.GONE
            indicator_finished.visibility = View.GONE
        } else if (pageNum == 1) {
            tv_underway.setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
            tv_underway.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_to_start.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
            tv_to_start.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_finished.setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
            tv_finished.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);

            indicator_underway.visibility = View.GONE
            indicator_to_start.visibility = View.VISIBLE
            indicator_finished.visibility = View.GONE
        } else if (pageNum == 2) {
            tv_underway.setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
            tv_underway.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_to_start.setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
            tv_to_start.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_finished.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
            tv_finished.typeface = Typeface.defaultFromStyle(Typeface.BOLD);

            indicator_underway.visibility = View.GONE
            indicator_to_start.visibility = View.GONE
            indicator_finished.visibility = View.VISIBLE
        }
    }
}
