/*
 * Shows the signed-in user's profile page: avatar, nickname, fan and follow counts,
 * consult-service validity, and rows that open other screens. It first fills views from the cached
 * user on the HealthApplication instance, then asks MeFragmentPresenter for fresh person info and
 * counts. The presenter answers through fetchUserInfo and fetchAllNumSuccess, which update the
 * shared cached user and the views. EventBus registration in initView is paired with
 * unregistration in onDestroy, and UpdateUserInfoEvent and VipInfoRes are handled on the main
 * thread. The presenter is built in onCreate because initView and onResume both call into it.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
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
import com.renbevan.tcjk.ui.expert.activity.ExpertHomePageActivity
import com.renbevan.tcjk.ui.love.activity.GiveLoveRecordActivity
import com.renbevan.tcjk.ui.love.activity.HuoDongOrdersActivity
import com.renbevan.tcjk.ui.person.activity.FeedBackActivity
import com.renbevan.tcjk.ui.person.activity.HelpCentreActivity
import com.renbevan.tcjk.ui.person.activity.PersonalDetailActivity
import com.renbevan.tcjk.ui.person.activity.QrCodeCardActivity
import com.renbevan.tcjk.ui.person.presenter.IMeView
import com.renbevan.tcjk.ui.person.presenter.MeFragmentPresenter
import com.renbevan.tcjk.ui.setting.activity.ServiceAgreeActivity
import com.renbevan.tcjk.ui.setting.activity.SettingActivity
import com.renbevan.tcjk.util.StringUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.fragment_personal.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

// 个人页面
class PersonalFragment : BaseMvpFragment<MeFragmentPresenter>(), IMeView {
    override fun setContentLayout(): Int = R.layout.fragment_personal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = MeFragmentPresenter(this)
        mPresenter.mRootView = this
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counts and person info are re-fetched whenever the page returns
        // to the foreground, not only on first display.
        mPresenter.fetchAllFocusFanNum()
        // 更新个人信息
        context?.applicationContext?.let {
            // The cast assumes the application class is HealthApplication; any other type throws
            // ClassCastException.
            val app = it as HealthApplication
            val id = app.mUserInfoRes.id
            mPresenter.fetchPersonInfo(id)
        }
    }

    override fun initView() {
        super.initView()
        // Paired with the unregister in onDestroy; subscriptions stay live for the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this)
        context?.applicationContext?.let {
            val app = it as HealthApplication
            // Cached avatar and name are shown at once; fetchUserInfo later overwrites them with
            // the fetched data.
            Glide.with(app).load(app.mUserInfoRes.headImgUrl).into(my_avatar)
            tvNickName.text = app.mUserInfoRes.nickName
            // 获取个人信息
            val id = app.mUserInfoRes.id
            mPresenter.fetchPersonInfo(id)
        }

        // 设置
        rl_settingLayout.singleClick {
            startActivity<SettingActivity>()
        }

        //我的活动订单
        rl_activityOrders.singleClick {
            startActivity<HuoDongOrdersActivity>()
        }

        // 赠送爱心
        rl_giverLove.singleClick {
            val intent = Intent(activity, GiveLoveRecordActivity::class.java)
            intent.putExtra("way", "main")
            startActivity(intent)
        }

        //意见反馈
        rl_feedbackLayout.singleClick {
            startActivity<FeedBackActivity>()
        }

        // 关注
        attention_layout.singleClick {
            // Follow and fan lists are keyed by userId, while fetchPersonInfo uses the separate id
            // field of the same cached user.
            FocusPeopleActivity.show(activity!!, (activity!!.application as HealthApplication).mUserInfoRes.userId)
        }

        // 粉丝
        fans_layout.singleClick {
            FansPeopleActivity.show(activity!!, (activity!!.application as HealthApplication).mUserInfoRes.userId)
        }

        //帮助中心
        rl_helpCentreLayout.singleClick {
            startActivity<HelpCentreActivity>()
        }

        //法律声明
        rl_lawStatement.singleClick {
            startActivity<ServiceAgreeActivity>()
        }

        // 康养说
        rl_myContentLayout.singleClick {
            // Records a click on the Umeng analytics event before opening ContentActivity with
            // type 0.
            MobclickAgent.onEvent(context, UmengEvent.mine_content_clickCount)
            ContentActivity.show(activity!!, type = 0)
        }

        // 咨询记录
        rl_recordLayout.singleClick {
            startActivity<InquiryRecordListActivity>()
        }


        //邀请
        rl_invite.singleClick {
            startActivity<ExpertHomePageActivity>()
        }

        //个人信息
        personalInfo.singleClick {
            val app = context?.applicationContext as HealthApplication
            PersonalDetailActivity.show(
                "",
                activity!!,
                app.mUserInfoRes.id,
                app.mUserInfoRes.userId.toLong(),
                isGuardian = true,
                isRemind = false,
                birthday = app.mUserInfoRes.birthday
            )
        }

        //康养会员
        val healthMemberType = SPUtils.getInstance().getInt("member_days_"+(context?.applicationContext as HealthApplication).mUserInfoRes.userId)
        // The type comes from the SharedPreferences key "member_days_" plus userId, e.g. userId 42
        // reads "member_days_42". Types 0, 1 and 2 show the date stored under
        // "member_term_of_validity_42". Type 3 shows the expired text, and any other value leaves
        // tvHealthMember unchanged.
        when(healthMemberType){
            0,1,2->{
                //正常
                val date = SPUtils.getInstance().getString("member_term_of_validity_"+(context?.applicationContext as HealthApplication).mUserInfoRes.userId)
                tvHealthMember.text =  "您的咨询服务有效期：${date}"
            }
            3->{
                //过期
                tvHealthMember.text =  "您的咨询服务已到期"
            }
        }
    }

    // 更新用户信息
    override fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes?) {
        // A null response is ignored, so the views keep their earlier content.
        personDetailInfoRes?.let {
            (BaseApplication.app as HealthApplication).mUserInfoRes?.apply {
                levelImgUrl = it.levelImgUrl
                levelName = it.levelName
                level = it.level
            }
            UserInfoHelper.updateUserInfo((BaseApplication.app as HealthApplication).mUserInfoRes, context!!)
            // The QR card click is bound only after a response arrives, so the card opens with the
            // latest fetched data.
            iv_qrcode.singleClick {
                QrCodeCardActivity.newInstance(activity!!, it)
            }
            Glide.with(this).load(it.avatar).into(my_avatar)
            tvNickName.text = it.name
            // Posts the response for other subscribers. This fragment subscribes only to
            // UpdateUserInfoEvent and VipInfoRes, so the post does not come back here.
            EventBus.getDefault().post(it)
        }

    }

    override fun fetchAllNumSuccess(entity: UserFansOrFacusNumEntity?) {
        // A null result leaves both counters showing their previous text.
        entity ?: return
        fans_count.text = StringUtils.num2Display(entity.fanCount)
        attention_count.text = StringUtils.num2Display(entity.followCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdateUserInfoEvent) {

        // Rebinds the QR card and header from the event, mirroring fetchUserInfo, without touching
        // the cached user.
        iv_qrcode.singleClick {
            QrCodeCardActivity.newInstance(activity!!, myEvent.userInfo)
        }

        Glide.with(this).load(myEvent.userInfo.avatar).into(my_avatar)
        tvNickName.text = myEvent.userInfo.name
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVip(vip: VipInfoRes) {
        //康养会员
        when(vip.type){
            // Uses the same type mapping as initView, but takes type and date from the event
            // instead of SharedPreferences.
            0,1,2->{
                //正常
                tvHealthMember.text =  "您的咨询服务有效期：${vip.date}"
            }
            3->{
                //过期
                tvHealthMember.text =  "您的咨询服务已到期"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the EventBus subscription started in initView.
        EventBus.getDefault().unregister(this)
    }

}
