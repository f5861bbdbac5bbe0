/*
 * Shows the signed-in user's profile page: avatar, nickname, follow and fan counts,
 * consult-service status, and rows that open related screens. onCreate builds the presenter and
 * then calls initView. initView registers with EventBus, fills the header from the user info
 * cached on HealthApplication, asks the presenter for fresh profile data and sets up the click
 * handlers. The presenter answers through fetchUserInfo and fetchAllNumSuccess. EventBus events
 * for user-info and VIP changes update the same views until onDestroy unregisters the screen.
 */
package com.renbevan.tcjk.ui.main.activity

import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.UserFansOrFacusNumEntity
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.eventbus.VipInfoRes
import com.renbevan.tcjk.ui.consult.activity.InquiryRecordListActivity
import com.renbevan.tcjk.ui.content.activity.ContentActivity
import com.renbevan.tcjk.ui.content.activity.FansPeopleActivity
import com.renbevan.tcjk.ui.content.activity.FocusPeopleActivity
import com.renbevan.tcjk.ui.love.activity.GiveLoveRecordActivity
import com.renbevan.tcjk.ui.love.activity.HuoDongOrdersActivity
import com.renbevan.tcjk.ui.person.activity.FeedBackActivity
import com.renbevan.tcjk.ui.person.activity.HelpCentreActivity
import com.renbevan.tcjk.ui.person.activity.PersonalDetailActivity
import com.renbevan.tcjk.ui.person.activity.QrCodeCardActivity
import com.renbevan.tcjk.ui.person.presenter.IMeView
import com.renbevan.tcjk.ui.person.presenter.MeActivityPresenter
import com.renbevan.tcjk.ui.setting.activity.ServiceAgreeActivity
import com.renbevan.tcjk.ui.setting.activity.SettingActivity
import com.renbevan.tcjk.util.StringUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_personal.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的页面
 */
class PersonalActivity : BaseMvpActivity<MeActivityPresenter>(),IMeView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before initView runs, because initView calls
        // mPresenter?.fetchPersonInfo; with a null presenter the safe call would skip the request
        // without any error.
        mPresenter = MeActivityPresenter(this)
        mPresenter?.mRootView = this
        initView()
    }
    private fun initView() {
        // Registration is paired with the unregister in onDestroy. EventBus rejects registering
        // the same subscriber twice, so initView should run only once per instance.
        EventBus.getDefault().register(this)

        // The cast to HealthApplication is not a safe cast, so these ?.let blocks only guard
        // against null; any other Application type would throw.
        applicationContext?.let { ctx ->
            (ctx as HealthApplication)?.let { healthApplication ->
                Glide.with(healthApplication)
                    .load(healthApplication.mUserInfoRes.headImgUrl)
                    .into(my_avatar)
                tvNickName.text = healthApplication.mUserInfoRes.nickName
                // The cached header shows at once, and the profile request uses mUserInfoRes.id,
                // while the follow and fan screens below use userId.
                mPresenter?.fetchPersonInfo(healthApplication.mUserInfoRes.id)
            }
        }

        rl_settingLayout.singleClick {
            startActivity(Intent(this@PersonalActivity, SettingActivity::class.java))
        }
        rl_activityOrders.singleClick {
            startActivity(Intent(this@PersonalActivity, HuoDongOrdersActivity::class.java))
        }

        rl_giverLove.singleClick {
            startActivity(Intent(this@PersonalActivity, GiveLoveRecordActivity::class.java).apply { putExtra("way","main") })
        }

        // 意见反馈
        rl_feedbackLayout.singleClick {
            startActivity(Intent(this@PersonalActivity, FeedBackActivity::class.java))
        }
        // 点击关注
        attention_layout.singleClick {
            val userId = (application as HealthApplication).mUserInfoRes.userId
            FocusPeopleActivity.show(this@PersonalActivity, userId)
        }
        // 点击粉丝
        fans_layout.singleClick {
            val userId = (application as HealthApplication).mUserInfoRes.userId
            FansPeopleActivity.show(this@PersonalActivity, userId)
        }
        // 客服中心
        rl_helpCentreLayout.singleClick {
            startActivity(Intent(this@PersonalActivity, HelpCentreActivity::class.java))
        }

        // 法律声明
        rl_lawStatement.singleClick {
            startActivity(Intent(this@PersonalActivity, ServiceAgreeActivity::class.java))
        }

        // 我的内容
        rl_myContentLayout.singleClick {
            // Records the content-click count with Umeng analytics before opening the content list
            // with argument 0.
            MobclickAgent.onEvent(
                this@PersonalActivity,
                UmengEvent.mine_content_clickCount
            )
            ContentActivity.show(this@PersonalActivity, 0)

        }

        rl_recordLayout.singleClick {
            startActivity(
                Intent(
                    this@PersonalActivity,
                    InquiryRecordListActivity::class.java
                )
            )
        }
        iv_back.singleClick {
            finish()
        }
        personalInfo.singleClick {
            (applicationContext as HealthApplication).let { app ->
                PersonalDetailActivity.show(
                    "",
                    this,
                    app.mUserInfoRes.id,
                    app.mUserInfoRes.userId.toLong(),
                    true,
                    false,
                    app.mUserInfoRes.birthday
                )
            }
        }
        // The preference key is built per user, so userId 42 reads "member_days_42". Values 0–2
        // show the stored validity date and 3 shows the expired text. Any other value, including
        // the -1 that SPUtils returns for a missing key, leaves the layout's text unchanged.
        when(SPUtils.getInstance().getInt("member_days_${(application as HealthApplication).mUserInfoRes.userId}")){
            0,1,2->{
                val validDate = SPUtils.getInstance().getString("member_term_of_validity_${(application as HealthApplication).mUserInfoRes.userId}")
                tvHealthMember.text = "您的咨询服务有效期：${validDate}"
            }
            3->{
                tvHealthMember.text = "您的咨询服务已到期"
            }
        }
    }

    /**
     * Counts and profile are refreshed every time the screen returns, so on first launch the
     * profile is requested twice: once from initView and once here.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.fetchAllFocusFanNum()
        applicationContext?.let { ctx ->
            (ctx as HealthApplication).let { healthApplication ->
                mPresenter?.fetchPersonInfo(healthApplication.mUserInfoRes.id)
            }
        }
    }

    // 用户个人信息
    override fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes?) {
        // The lambda parameter holds the PersonDetailInfoRes, not the application. Only the level
        // fields are copied into the cached user info before it is saved through UserInfoHelper.
        personDetailInfoRes?.let { healthApplication ->

            (BaseApplication.app as HealthApplication)?.mUserInfoRes?.let {
                it.levelImgUrl = healthApplication.levelImgUrl
                it.levelName = healthApplication.levelName
                it.level = healthApplication.level
            }

            UserInfoHelper.updateUserInfo(
                (BaseApplication.app as HealthApplication).mUserInfoRes,
                this@PersonalActivity
            )

            // The QR handler is rebound on every response, so the click captures the newest
            // details instead of the ones from an earlier load.
            iv_qrcode.singleClick {
                QrCodeCardActivity.newInstance(this@PersonalActivity, personDetailInfoRes)
            }


            Glide.with(this)
                .load(healthApplication?.avatar)
                .into(my_avatar)
            tvNickName.text = healthApplication?.name

            // Passes the fresh details to other EventBus subscribers. This screen has no
            // subscriber method for PersonDetailInfoRes, so it does not receive its own post.
            EventBus.getDefault().post(personDetailInfoRes)
        }
    }

    override fun fetchAllNumSuccess(entity: UserFansOrFacusNumEntity?) {
        // A null result leaves the previous counts on screen.
        entity ?: return
        fans_count.text = StringUtils.num2Display(entity.fanCount)
        attention_count.text = StringUtils.num2Display(entity.followCount)
        // tv_collect is filled from followCount, the same value shown in attention_count.
        tv_collect.text = StringUtils.num2Display(entity.followCount)
    }


    /**
     * MAIN thread mode delivers the event on the UI thread whatever thread posted it, so the view
     * writes here are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdateUserInfoEvent) {
        iv_qrcode.singleClick {
            QrCodeCardActivity.newInstance(this@PersonalActivity, myEvent.userInfo)
        }
        Glide.with(this)
            .load(myEvent.userInfo.avatar)
            .into(my_avatar)
        tvNickName.text = myEvent.userInfo.name
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVip(vip: VipInfoRes) {
        // Uses the same 0–2 and 3 mapping as the stored member_days value in initView; any other
        // type leaves the text unchanged.
        when(vip.type){
            0,1,2->{
                tvHealthMember.text = "您的咨询服务有效期：${vip.date}"
            }
            3->{
                tvHealthMember.text = "您的咨询服务已到期"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the subscription stops the bus from keeping a reference to this destroyed
        // activity and from delivering events to its views.
        EventBus.getDefault().unregister(this)
    }

    override fun keepStatusBarHeight() = false

    override fun setContentLayoutId(): Int = R.layout.activity_personal
}
