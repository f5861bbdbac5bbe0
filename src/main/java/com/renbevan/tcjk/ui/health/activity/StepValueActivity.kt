/*
 * A screen that shows a family member's step records, a ranking of family members by steps,
 * today's date in the title and an ad banner. onCreate creates the presenter and points it at this
 * view, then asks for banner data. If the launching intent has extras, it also asks the presenter
 * for step records and the family ranking. Results come back through updateStepRecord,
 * updateRankByStep and getAdByType. The rank list is shared with the adapter, so it is filled in
 * place and then the adapter is told to redraw.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.BarChartView.StepData
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRankItem
import com.renbevan.provider.data.healthy.response.StepRecordRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.adapter.StepOfRankAdapter
import com.renbevan.tcjk.ui.health.presenter.IStepValueView
import com.renbevan.tcjk.ui.health.presenter.StepValuePresenter
import com.renbevan.tcjk.ui.web.CommonWebActivity
import com.renbevan.tcjk.util.BannerUtils
import com.renbevan.tcjk.util.glide.BannerImageLoader
import com.renbevan.tcjk.widget.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.activity_step_value.*

class StepValueActivity : BaseMvpActivity<StepValuePresenter>(), IStepValueView {

    companion object {
        private const val KEY_FAMILY_MEMBER_ID = "family_member_id"

        /**
         * Stores the member id as a Long extra under KEY_FAMILY_MEMBER_ID, which onCreate reads
         * back with a default of 0.
         */
        fun newInstance(activity: Activity, familyMemberId: Long) {
            val intent = Intent(activity, StepValueActivity::class.java)
            intent.putExtra(KEY_FAMILY_MEMBER_ID, familyMemberId)
            activity.startActivity(intent)
        }
    }

    /**
     * 排名的 adapter
     */
    private var stepOfRankAdapter: StepOfRankAdapter? = null

    /**
     * 排名的列表数据
     */
    private val familyMemberRankList: ArrayList<FamilyMemberRankItem> = ArrayList<FamilyMemberRankItem>()

    override fun setContentLayoutId(): Int {
        return R.layout.activity_step_value
    }

    // Each call appends to the existing list, because the adapter holds this same list instance.
    // If this runs before onCreate assigns the adapter, the safe call skips the notification, but
    // the adapter built later still sees the filled list. An empty result hides the ranking view
    // entirely.
    override fun updateRankByStep(items: ArrayList<FamilyMemberRankItem>) {
        if (items.size > 0) {
            familyMemberRankList.addAll(items)
            stepOfRankAdapter?.notifyDataSetChanged()
        } else {
            recyclerView.visibility = View.GONE
        }
    }


    /**
     * 行走步数数据
     */
    private val bloodSugarValueList = ArrayList<StepData>()
    // The list is cleared and rebuilt only for a non-empty response, so an empty one leaves
    // earlier data in place. Each record's step is truncated to Int, e.g. a step of 8500 becomes
    // StepData(8500).
    override fun updateStepRecord(list: ArrayList<StepRecordRes>) {
        if (list.size > 0) {
            bloodSugarValueList.clear()

            var currentIndex = list[0]

            for (itemRes in list){
                bloodSugarValueList.add(StepData(itemRes.step.toInt()))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "步数"
        initBanner()
        title_step.text =
            getString(
                R.string.today_step_of_date,
                TimeUtil.StampToChineseDateContain(System.currentTimeMillis(), "MM月dd日")
            )

        // The presenter must exist and have this view set before the fetches below, so its
        // callbacks have a target.
        mPresenter = StepValuePresenter(this)

        mPresenter.mRootView = this

        BannerUtils.getData("advertising_tckk_10", banner_guide, rsl_bannerStep, this)

        val bundle = intent
        if (null != bundle) {
            val extras = bundle.extras
            if (null != extras) {
                // A missing id still triggers both requests, with 0 as the member id.
                val familyMemberId = extras.getLong(KEY_FAMILY_MEMBER_ID, 0)
                // Both requests pair the logged-in user's id from the application with the member
                // id.
                mPresenter.fetchBloodSugarList(
                    (application as HealthApplication).mUserInfoRes.id.toLong(),
                    familyMemberId
                )
                mPresenter.fetchRankOfFamilyStep(
                    (application as HealthApplication).mUserInfoRes.id.toLong(),
                    familyMemberId
                )
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        stepOfRankAdapter = StepOfRankAdapter(this, familyMemberRankList)
        recyclerView.adapter = stepOfRankAdapter
    }

    // Style, loader and indicator are set here, before getAdByType supplies images and calls
    // start.
    private fun initBanner() {
        //设置banner样式
        banner_guide.setBannerStyle(1)
        //设置图片加载器
        banner_guide.setImageLoader(BannerImageLoader())
        //设置指示器位置（当banner模式中有指示器时）
        banner_guide.setIndicatorGravity(6)
    }

    override fun getAdByType(res: AdvertizimentRes) {

        // Network images win whenever networkImg is non-null, even if that list is empty; local
        // images are used only when it is null. Null URLs become empty strings, so image positions
        // stay aligned with the click index.
        val images = ArrayList<String>()
        res.networkImg?.forEach {
            images.add(it.imgUrl ?: "")
        }
        if (res.networkImg == null) {
            res.localImg?.forEach {
                images.add(it.imgUrl ?: "")
            }
        }

        // The interval is in seconds and converted to milliseconds, e.g. 3 becomes 3000.
        banner_guide.setDelayTime(res.timeInterval * 1000)

        banner_guide.setImages(images)
        //设置点击事件
        banner_guide.setOnBannerListener(object : OnBannerListener {
            // The same null check used for the images picks the list here, so index i refers to
            // the picture that was shown. Only state "1" opens the item's url in the web screen.
            override fun OnBannerClick(i: Int) {
                if (res.networkImg != null) {
                    //state 为 1 时打开网页
                    if (res.networkImg?.get(i)?.state == "1") {
                        CommonWebActivity.startWebActivity(
                            this@StepValueActivity,
                            0,
                            "",
                            res.networkImg!![i].url ?: ""
                        )
                    }
                } else if (res.localImg != null) {
                    //state 为 1 时打开网页
                    if (res.localImg?.get(i)?.state == "1") {
                        CommonWebActivity.startWebActivity(
                            this@StepValueActivity,
                            0,
                            "",
                            res.localImg!![i].url ?: ""
                        )
                    }
                }
            }
        })
        //开始轮播
        banner_guide.start()
    }
}
