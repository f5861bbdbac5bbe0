/*
 * Shows a user's recycling summary under a collapsing header with an ad banner. The activity is
 * the presenter's view and also the banner's adapter and click delegate. initData asks for the
 * banner ads and the family's points summary, and the presenter sends them back to getAdByType and
 * getPointsMessage. The header fades as the app bar collapses, and a title appears once it is
 * scrolled far enough. Buttons open the credits exchange screen and the details list.
 */
package com.renbevan.tcjk.ui.environmental.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.bingoogolapple.bgabanner.BGABanner

import com.ashokvarma.bottomnavigation.utils.Utils
import com.bumptech.glide.Glide
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dp2px
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.LocalImg
import com.renbevan.provider.data.healthy.response.NetworkImg
import com.renbevan.provider.data.healthy.response.PointSaveRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.community.activity.CreditsExchangeActivity
import com.renbevan.tcjk.ui.environmental.presenter.EnvironmentPresenter
import com.renbevan.tcjk.ui.environmental.presenter.IEnvironmentView
import com.renbevan.tcjk.ui.web.CommonWebActivity
import kotlinx.android.synthetic.main.activity_environment_protectionss.*

class EnvironmentProtectionActivity : BaseMvpActivity<EnvironmentPresenter>(), IEnvironmentView, BGABanner.Adapter<ImageView, Any>, BGABanner.Delegate<ImageView, Any> {

    // Writes the four figures from the points response into the statistic labels.
    override fun getPointsMessage(res: PointSaveRes) {

        tv_recycleTime.text="${res.recoveryCount}"
        tv_totalAmount.text="${res.productNum}"
        tv_recyclePoints.text=res.points.toString()
        tv_exchange.text="${res.division}"
    }

    // Both image model types load their imgUrl the same way with a placeholder; any other model
    // type leaves the view untouched, and a null itemView throws.
    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: Any?, position: Int) {
        if (model is LocalImg) {
            Glide.with(this)
                    .load(model.imgUrl)
                    .placeholder(R.mipmap.default_glide)
                    .into(itemView!!)
        } else if (model is NetworkImg) {

            Glide.with(this)
                    .load(model.imgUrl)
                    .placeholder(R.mipmap.default_glide)
                    .into(itemView!!)
        }
    }

    override fun setContentLayoutId(): Int = R.layout.activity_environment_protectionss


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = EnvironmentPresenter(this)
        mPresenter.mRootView = this
        initView()
        initData()
        initView()
    }

    override fun getAdByType(res: AdvertizimentRes) {
        // One empty tip per image gives the banner a tip list as long as its data, so no captions
        // appear.
        val topoints = mutableListOf<String>()
        res.networkImg?.forEach { _ ->
            topoints.add("")
        }

        res.networkImg?.let {
            // A single image turns off auto-play; a null image list leaves the flag as it was and
            // passes null to setData.
            if (it.size == 1) {
                banner_guide.setAutoPlayAble(false)
            } else {
                banner_guide.setAutoPlayAble(true)
            }
        }

        banner_guide.setData(res.networkImg, topoints)

    }

    // Only models whose state is "1" open the in-app web page; a null url is passed as an empty
    // string.
    override fun onBannerItemClick(banner: BGABanner?, itemView: ImageView?, model: Any?, position: Int) {
        if (model is LocalImg) {
            if (model.state == "1") {

                CommonWebActivity.startWebActivity(this, 0, "", model.url ?: "")
            }

        } else if (model is NetworkImg) {
            if (model.state == "1") {
                CommonWebActivity.startWebActivity(this, 0, "", model.url ?: "")
            }
        }
    }

    private fun initData() {
        // The two requests are independent and their answers can arrive in either order.
        mPresenter.getAdByType("12")
        mPresenter.getPointsMessage((BaseApplication.context as BaseApplication).mUserInfoRes.familyId)
    }


    private fun initView() {
        banner_guide.setAdapter(this)
        banner_guide.setDelegate(this)

        mBack.singleClick {
            finish()
        }

        ll_exchange.singleClick {
            startActivity(Intent(this, CreditsExchangeActivity::class.java))
        }


        mSetting.singleClick {
            startActivity(Intent(this, EnvironmentDetailsActivity::class.java))
        }


        mCollLayout.setCollapsedTitleTextColor(resources.getColor(R.color.text_757575))

        mPersonalAppbar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 随折叠程度淡出头部
            val f: Float = -verticalOffset.toFloat() / mHeaderRoot.dp2px(192 + 200)

            mHeaderRoot.alpha = (1 - f)

            // Once the bar has scrolled at least 320dp up, the gray title text is shown and the
            // settings label turns gray to match.
            if (verticalOffset <= -Utils.dp2px(this, 320f)) {
                mTitle.visibility = View.VISIBLE
                mTitle.text = "环保志愿者"
                mSetting.visibility = View.VISIBLE
                mSetting.setTextColor(resources.getColor(R.color.gray999))
                mTitle.setTextColor(resources.getColor(R.color.gray999))
            } else {
                // Below that point the title is hidden and cleared, and the settings label stays
                // visible in white.
                mTitle.visibility = View.GONE
                mTitle.text = ""
                mSetting.visibility = View.VISIBLE
                mSetting.setTextColor(resources.getColor(R.color.white))
            }
        }


    }


}
