/*
 * Runs a three-step profile form, hosting one fragment per step in a single container and shared
 * Next and Back controls. The fragments are created or recovered by tag, added hidden, and
 * switchFragment shows one at a time while tracking currentFragmentIndex. The Next button checks
 * the fields of userInfo for the current step. If they pass, it sends them to the presenter. The
 * presenter calls updateUserInfo, which saves the result and either moves to the next step or
 * opens the main screen. A fresh launch starts at step 2, then goes to step 0, then step 1, then
 * the main screen.
 */
package com.renbevan.tcjk.ui.completematerial.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment

import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.common.UserInfo
import com.renbevan.provider.data.healthy.request.CompleteUserInfoVO
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.completematerial.fragment.ImproveHeightAndWeightFragment
import com.renbevan.tcjk.ui.completematerial.fragment.ImproveNameAndProfileFragment
import com.renbevan.tcjk.ui.completematerial.fragment.ImproveSexAndBirthdayFragment
import com.renbevan.tcjk.ui.completematerial.presenter.DataImprovementPresenter
import com.renbevan.tcjk.ui.completematerial.presenter.IDataImprovementView
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_data_improvement.*

import org.json.JSONObject

class DataImprovementActivity : BaseMvpActivity<DataImprovementPresenter>(), IDataImprovementView {

    private var tel: String?=null
    private var token: String?=null
    private var userId: String?=null
    private var type: Int = 0
    private var thirdPlatformType: Int = 0//第三方平台类型
    /**
     * Indexed by step number: 0 is sex and birthday, 1 is height and weight, 2 is name and
     * profile.
     */
    private val fragments = arrayOfNulls<Fragment>(3)

    /**
     * Shared form state. The validation methods and updateTxtButtonStatus read it, and it is sent
     * to the presenter in modifyUserInfo.
     */
    var userInfo = UserInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        type = intent.getIntExtra(KEY_TYPE, TYPE_ADD_FAMILY_MEMBER)
        thirdPlatformType = intent.getIntExtra(KEY_THIRD_PLATFORM, 0)
        userId = intent.getStringExtra(KEY_USER_ID)
        token = intent.getStringExtra(KEY_TOKEN)
        tel = intent.getStringExtra(KEY_TEL)
        mPresenter = DataImprovementPresenter(this)
        mPresenter.setMRootView(this)
        // Since TYPE_NEW_USER and TYPE_ADD_FAMILY_MEMBER are both 0, the default type from the
        // intent takes the else branch.
        if (type != TYPE_NEW_USER) {
            top_layout.visibility = View.GONE
        } else {
            top_layout.visibility = View.GONE
            // The back icon is only visible on step 1, and it returns to step 0.
            iv_back.singleClick {
                switchFragment(0)
            }
            //注册事件埋点
            val jsonObject = JSONObject()
            // tel comes from the launching intent and may be null when show was called without it.
            jsonObject.put(ZGEvent.register_phone, tel)
            ZGEvent.track(applicationContext, ZGEvent.register_event, jsonObject)
        }
        txtNext.singleClick {
            // Each step's check passes the page to open next, so step 2 leads to 0, step 0 leads
            // to 1, and step 1 finishes.
            when (currentFragmentIndex) {
                0 -> updateSexAndAge()
                1 -> {
                    MobclickAgent.onEvent(this, "register_complete_with_height_count")
                    updateHeightAndWeight()
                }
                2 -> {
                    MobclickAgent.onEvent(this, UmengEvent.forminformationPage_confirm_ClickCount)
                    //点击完成,注册结束埋点
                    val jsonObject = JSONObject()
                    jsonObject.put(ZGEvent.register_phone, tel)
                    ZGEvent.track(applicationContext, ZGEvent.register_click_event, jsonObject)
                    updateAvatarAndNickname()
                }
            }
        }
        fragments[0] = ImproveSexAndBirthdayFragment.newInstance(false)
        fragments[1] = ImproveHeightAndWeightFragment.newInstance(false)
        val bundle = Bundle()
        bundle.putInt(KEY_THIRD_PLATFORM, thirdPlatformType)
        fragments[2] = ImproveNameAndProfileFragment.newInstance(false).apply {
            arguments = bundle
        }
        // After recreation, the fragment manager still holds fragments tagged with their class
        // name. Swapping them in here stops a second copy from being added.
        fragments.forEachIndexed { i, f ->
            supportFragmentManager.findFragmentByTag(f!!.javaClass.name)?.let { fragments[i] = it }
        }
        supportFragmentManager.beginTransaction().apply {
            fragments.forEach {
                // Only fragments not already attached are added, and each starts hidden so that
                // switchFragment controls which one is visible.
                if (!it!!.isAdded) {
                    add(R.id.fragment, it, it.javaClass.name)
                    hide(it)
                }
            }
            commit()
        }
        // On a fresh start the bundle is null, so step 2 opens. While currentFragmentIndex is
        // still 0, switchFragment hides fragment 0 and shows fragment 2.
        switchFragment(savedInstanceState?.getInt(SAVE_CURRENT_FRAGMENT_INDEX, 2) ?: 2)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SAVE_CURRENT_FRAGMENT_INDEX, currentFragmentIndex)
        super.onSaveInstanceState(outState)
    }

    private fun switchFragment(nextFragmentIndex: Int) {
        // Hides the step being left before showing the next one. This relies on the fragments
        // array already being filled in onCreate.
        val fragment = fragments[currentFragmentIndex]
        if (fragment != null) {
            supportFragmentManager.beginTransaction().hide(fragment)
                    .show(fragments[nextFragmentIndex]!!)
                    .commit()
        }
        currentFragmentIndex = nextFragmentIndex
        // Step 1 is the only step that shows the top bar with a back arrow. It also hides the
        // title and the other header icons.
        if (nextFragmentIndex == 1) {
            top_layout.visibility = View.VISIBLE
            iv_back.visibility = View.VISIBLE
            header_title.visibility = View.GONE
            ivMesDisturb.visibility = View.GONE
            right_title.visibility = View.GONE
        } else {
            top_layout.visibility = View.GONE
        }
        if (currentFragmentIndex == 2 || currentFragmentIndex == 1) {
            txtNext.text = "完成"
        } else {
            txtNext.text = "下一步"
        }
        // Refreshes the Next button's enabled state for the step just shown.
        updateTxtButtonStatus()

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back on step 1 returns to step 0 and consumes the key. On any other step, back falls
        // through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentFragmentIndex == 1) {
            switchFragment(0)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * The index is written to the bundle and read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putInt(SAVE_CURRENT_FRAGMENT_INDEX, currentFragmentIndex)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * 更新完资料后需要更新用户信息、切换页面或进入主页
     */
    override fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity, nextPage: Int) {

        //1.更新用户信息
        UserInfoHelper.updateUserInfo(peopleInfoEntity, this)
        (application as HealthApplication).updateToken(token)
        (application as HealthApplication).loginEaseMob(this, peopleInfoEntity.userId)

        //2.切换页面或关闭、显示主页
        if (nextPage != COMPLETE) {
            // Here nextPage is a fragment index, 0 or 1, passed on by modifyUserInfo.
            switchFragment(nextPage)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing removes the form from the back stack once the main screen is open.
            finish()
        }
    }

    /**
     * 完成头像和昵称设置
     */
    private fun updateAvatarAndNickname() {
        //需要有头像
        if (userInfo.headImgUrl.isNullOrEmpty()) {
            //提示上传头像
            ToastUtils.show("请上传您的头像")
            return
        }
        //需要有称呼
        if (userInfo.nickName.isNullOrEmpty()) {
            //提示设置称呼
            ToastUtils.show("请输入您的称呼")
            return
        }
        //update
        modifyUserInfo(COMPLETE_1)
    }


    /**
     * 更新性别和年龄
     */
    private fun updateSexAndAge() {
        //需要有性别
        if (userInfo.sex != 1 && userInfo.sex != 2) {
            //提示设置性别
            ToastUtils.show("请选择您的性别")
            return
        }
        //需要有年龄
        if (userInfo.birthday.isNullOrEmpty()) {
            //提示设置出生日期
            ToastUtils.show("请选择您的出生年月日")
            return
        }
        //update
        modifyUserInfo(COMPLETE_2)
    }

    /**
     * Like the other steps, a zero height or weight shows a toast and no request goes out.
     */
    private fun updateHeightAndWeight() {
        //需要身高>0
        if (userInfo.height == 0) {
            //提示设置身高
            ToastUtils.show("请设置您的身高")
            return
        }
        //需要体重>0
        if (userInfo.weight == 0) {
            //提示设置体重
            ToastUtils.show("请设置您的体重")
            return
        }
        modifyUserInfo(COMPLETE)
    }

    /**
     * Falls back to the user id held by the application when the intent did not supply one. The id
     * string is converted with toLong, so it must be numeric.
     */
    private fun modifyUserInfo(nextPage: Int) {
        if (userId == null) {
            userId = (application as BaseApplication).mUserInfoRes.userId
        }
        mPresenter.completeInfo(
                CompleteUserInfoVO(userInfo.birthday,"ca", userInfo.headImgUrl, userInfo.height, userInfo.nickName, userInfo.sex, userId?.toLong(), userInfo.weight), nextPage)
    }

    /**
     * Starts at 0, which is the index hidden by the first switchFragment call in onCreate.
     */
    private var currentFragmentIndex = TYPE_NEW_USER

    fun updateTxtButtonStatus() {
        if (currentFragmentIndex <= 2) {
            when (currentFragmentIndex) {
                0 -> txtNext.isEnabled = (userInfo.sex != null && userInfo.birthday != null)
                1 -> txtNext.isEnabled = (userInfo.weight != null && userInfo.height != null)
                // The avatar URL must be non-empty and the nickname 2 to 10 characters long. For
                // example, "Al" enables the button, while "A" or a null nickname (length 0)
                // disables it.
                2 -> txtNext.isEnabled = (!userInfo.headImgUrl.isNullOrEmpty() && (userInfo.nickName?.length ?: 0) in 2..10)
                else -> txtNext.isEnabled = false
            }
        }

    }

    override fun setContentLayoutId(): Int = R.layout.activity_data_improvement

    companion object {
        private const val SAVE_CURRENT_FRAGMENT_INDEX = "SAVE_CURRENT_FRAGMENT_INDEX"
        private const val KEY_TYPE = "key_type"
        const val KEY_THIRD_PLATFORM = "key_third_platform"
        private const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_TOKEN = "KEY_TOKEN"
        private const val KEY_TEL = "KEY_TEL"

        /**
         * COMPLETE is a marker and not a fragment index: updateUserInfo opens the main screen for
         * it. COMPLETE_1 and COMPLETE_2 are the fragment indices 0 and 1.
         */
        private const val COMPLETE = 998
        private const val COMPLETE_1 = 0
        private const val COMPLETE_2 = 1
        private const val COMPLETE_3 = 2

        const val TYPE_ADD_FAMILY_MEMBER = 0

        /*
        新用户
         */
        const val TYPE_NEW_USER = 0

        //微信第三方平台类型
        const val THIRD_PLATFORM_TYPE_WECHAT = 1

        /**
         * Passes every argument as an intent extra. onCreate reads them back with defaults of
         * TYPE_ADD_FAMILY_MEMBER, 0, or null.
         */
        fun show(context: Context, type: Int,thirdPlatformType:Int = 0,userId:String? = null,token:String? = null,tel:String? = null) {
            val intent = Intent(context, DataImprovementActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
                putExtra(KEY_THIRD_PLATFORM,thirdPlatformType)
                putExtra(KEY_USER_ID,userId)
                putExtra(KEY_TOKEN,token)
                putExtra(KEY_TEL,tel)
            }
            context.startActivity(intent)
        }
    }
}
