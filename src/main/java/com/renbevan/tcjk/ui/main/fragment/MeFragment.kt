/*
 * Drives the "me" profile page: it shows the signed-in user's avatar, name, gender, birthday,
 * labels and follower and following counts, and opens other screens from its rows. onCreate
 * registers for EventBus and builds the presenter; initView shows the cached user from
 * HealthApplication and asks the presenter for full details by id. onStart asks for the counts
 * again each time the page becomes visible. The IMeView callbacks fetchUserInfo and
 * fetchAllNumSuccess, and the UpdateUserInfoEvent handler, write the results into the views.
 * Result codes from launched activities can open a ContentActivity tab after marking the user as
 * tagged.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.request.UserFansOrFacusNumEntity
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.ui.content.activity.ContentActivity
import com.renbevan.tcjk.ui.content.activity.FansPeopleActivity
import com.renbevan.tcjk.ui.content.activity.FocusPeopleActivity
import com.renbevan.tcjk.ui.market.activity.OrderListActivity
import com.renbevan.tcjk.ui.medicine.activity.ChangMedicineListActivity
import com.renbevan.tcjk.ui.person.activity.ConsumerServiceActivity
import com.renbevan.tcjk.ui.person.activity.FamilyWalletActivity
import com.renbevan.tcjk.ui.person.activity.HelpAndFeedbackActivity
import com.renbevan.tcjk.ui.person.activity.PersonalDetailActivity
import com.renbevan.tcjk.ui.person.activity.QrCodeCardActivity
import com.renbevan.tcjk.ui.person.presenter.IMeView
import com.renbevan.tcjk.ui.person.presenter.MeFragmentPresenter
import com.renbevan.tcjk.ui.setting.activity.SettingActivity
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_me_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseMvpFragment<MeFragmentPresenter>(), IMeView {
    companion object {
        /**
         * Request codes checked in onActivityResult; they map to ContentActivity tabs 0, 1 and 2,
         * the same indexes the matching rows in initView open directly.
         */
        const val KEY_CLICK_CONTENT = 0x34
        const val KEY_CLICK_WATCH = 0x35
        const val KEY_CLICK_FAVORITE = 0x36
    }

    override fun isShowLoading(): Boolean {
        return false
    }
    override fun setContentLayout(): Int {
        return R.layout.fragment_me_layout
    }

    override fun fetchAllNumSuccess(entity: UserFansOrFacusNumEntity?) {
        // A null result leaves the counts already on screen unchanged.
        entity ?: return
        this.tv_fans.text = StringUtils.num2Display(entity.fanCount)
        this.focus_num.text = StringUtils.num2Display(entity.followCount)
    }

    override fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes?) {
        personDetailInfoRes?.run {
            // Gender 1 shows male and any other value shows female.
            sex.text = if (gender == 1) { getString(R.string.male) }else{
                getString(R.string.female)
            }
            // Inside run the bare name birthday would resolve to the response's own field, so the
            // TextView needs the fragment qualifier. The date string becomes a timestamp and then
            // a year text.
            this@MeFragment.birthday.text = TimeUtil.StampToChineseYear(
                    TimeUtil.TimeToStamp(personDetailInfoRes.birthday))
            // The listener is set again on every call, so the QR card always opens with the latest
            // response.
            iv_qrcode.singleClick {
                QrCodeCardActivity.newInstance(activity!!, personDetailInfoRes)
            }
            Glide.with(this@MeFragment).load(avatar).into(cv_profile)
            nickname.text = name
            // A null label list passes null to the TextView, which then shows nothing.
            status.text = label?.joinToString(" ")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so UpdateUserInfoEvent can arrive
        // while the view is gone; the handler then skips the update.
        EventBus.getDefault().register(this)
        // onStart calls the presenter, so it has to be assigned here first.
        mPresenter = MeFragmentPresenter(this)
        mPresenter.mRootView = this
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the counts are fetched again when the user comes back from the
        // fans or following lists.
        mPresenter.fetchAllFocusFanNum()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, or unknown request codes, do nothing. Each known code
        // saves the tag flag before opening the tab.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                KEY_CLICK_CONTENT -> {
                    saveTagInfo()
                    ContentActivity.show(activity!!,0)
                }
                KEY_CLICK_WATCH -> {
                    saveTagInfo()
                    ContentActivity.show(activity!!,1)
                }
                KEY_CLICK_FAVORITE -> {
                    saveTagInfo()
                    ContentActivity.show(activity!!,2)
                }
            }
        }

    }

    /**
     * Sets isJoinTag on the user info cached in HealthApplication and writes that object through
     * UserInfoHelper.updateUserInfo. The in-memory flag is set before the write, so both hold the
     * same value.
     */
    private fun saveTagInfo(){
        val application = activity!!
        val app:HealthApplication =application.application as HealthApplication
        app.mUserInfoRes.isJoinTag = true
        app.mUserInfoRes.let {
            UserInfoHelper.updateUserInfo(it,activity!!)
        }
    }

    override fun initView() {

        // The application context is cast to HealthApplication. The cached avatar and nickname
        // show at once, while fetchPersonInfo requests the full details by the cached id.
        context?.applicationContext?.let {
            val app = it as HealthApplication
            Glide.with(app).load(app.mUserInfoRes.headImgUrl).into(cv_profile)
            nickname.text = app.mUserInfoRes.nickName
            mPresenter.fetchPersonInfo(app.mUserInfoRes.id)
        }
        // 设置
        setting.singleClick {
            val intent = Intent(activity, SettingActivity::class.java)
            startActivity(intent)
        }
        // 订单
        ll_order.singleClick {
            val intent = Intent(activity, OrderListActivity::class.java)
            startActivity(intent)
        }
        // 我的测评
        ll_my_content.singleClick {
            ContentActivity.show(activity!!,0)
        }
        // 最近看过
        ll_last_watch.singleClick {
            ContentActivity.show(activity!!,1)
        }
        // 收藏
        ll_favorite.singleClick {
            ContentActivity.show(activity!!,2)
        }
        // 帮助与反馈
        ll_help_feedback.singleClick {
            val intent = Intent(activity, HelpAndFeedbackActivity::class.java)
            startActivity(intent)
        }
        // 我的客服
        ll_consumer_service.singleClick {
            val intent = Intent(activity, ConsumerServiceActivity::class.java)
            startActivity(intent)
        }
        // 我的云钱包
        ll_wallet.singleClick {
            val intent = Intent(activity, FamilyWalletActivity::class.java)
            startActivity(intent)
        }
        // 购车服务
        ll_purchase_car.singleClick {
            // This row and the invite row only show a not-implemented toast.
            ToastUtils.show(R.string.feature_un_accomplished)
        }
        // 我关注的人
        ll_focus.singleClick {
            val application = activity!!
            val app:HealthApplication =application.application as HealthApplication
            // The fans and following lists are opened with userId, while the detail request in
            // initView uses id.
            val userId = app.mUserInfoRes.userId
            FocusPeopleActivity.show(activity!!, userId)
        }
        // 我的粉丝
        ll_fans.singleClick {
            val application = activity!!
            val app:HealthApplication =application.application as HealthApplication
            val userId = app.mUserInfoRes.userId
            FansPeopleActivity.show(activity!!, userId)
        }
        // 邀请好友
        ll_invite_friends.singleClick {
            ToastUtils.show(R.string.feature_un_accomplished)
        }

        //慢病用药
        ll_changeMedicine.singleClick {
            startActivity(Intent(activity,ChangMedicineListActivity::class.java))
        }

        // 编辑资料
        edit_profile.singleClick {
            context?.applicationContext.let {
                val app = it as HealthApplication
                activity!!.let {
                    // The cached userId is converted to Long here, and the cached birthday is
                    // passed along with the ids.
                    PersonalDetailActivity.show("", it, app.mUserInfoRes.id,
                            app.mUserInfoRes.userId.toLong(), true, false, app.mUserInfoRes.birthday)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent:UpdateUserInfoEvent) {
        view ?: return
        // Repeats the field updates of fetchUserInfo from the event's userInfo, but leaves the
        // status label unchanged.
        sex.text = if (myEvent.userInfo.gender == 1) { getString(R.string.male) }else{
            getString(R.string.female)
        }
        birthday.text = TimeUtil.StampToChineseYear(
                TimeUtil.TimeToStamp(myEvent.userInfo.birthday))
        // Replaces the QR click listener so the card uses the updated user info.
        iv_qrcode.singleClick {
            QrCodeCardActivity.newInstance(activity!!, myEvent.userInfo)
        }
        Glide.with(this).load(myEvent.userInfo.avatar).into(cv_profile)
        nickname.text = myEvent.userInfo.name
    }
}
