/*
 * A two-step screen for adding a family member by phone number. At step 1 the user types an
 * 11-digit number, and Next validates it and asks the presenter to look that user up. If the
 * lookup returns a user id, the response is kept and the presenter checks family membership, and a
 * true answer opens relationship selection. Otherwise the screen moves to step 2, where Next sends
 * an SMS invite instead. The back arrow and system back return step 2 to step 1, or close the
 * screen at step 1, and family-update or invite broadcasts close it too.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.FamilyGetUserByTelRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.presenter.AddFamilyMemberPresenter
import com.renbevan.tcjk.ui.family.presenter.IAddFamilyMemberView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_add_family_phone_input.*
import org.json.JSONObject

@InitPresenter(values = [AddFamilyMemberPresenter::class])
class AddFamilyPhoneInputActivity : BaseMvpActivity<AddFamilyMemberPresenter>(),IAddFamilyMemberView{

    companion object{
        const val FAMILY_ITEM_KEY = "family_ID"

        /**
         * The optional family item is read back with getSerializableExtra only after an SMS invite
         * succeeds, then forwarded to the success screen.
         */
        fun show(activity: Activity,familyItem: FamilyItem? = null){
            val intent = Intent(activity,AddFamilyPhoneInputActivity::class.java)
            intent.putExtra(FAMILY_ITEM_KEY,familyItem)
            activity.startActivity(intent)
        }
    }


    /**
     * Step marker: 1 is phone entry and 2 is the SMS-invite confirmation. iv_back and
     * onBackPressed both branch on it.
     */
    var mCrruentIndex: Int = 1
    /**
     * Set only when the lookup returns a user id and read later in getIsExist, so getIsExist
     * depends on getUserByTel having run first.
     */
    private lateinit var mData: FamilyGetUserByTelRes
    override fun setContentLayoutId(): Int {
        return R.layout.activity_add_family_phone_input
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers are tied to this activity's lifecycle. Any value posted on either key
        // closes the screen, and the Boolean itself is ignored.
        LiveDataBus.get().with(LiveDataBus.KEY_FAMILY_UPDATE, Boolean::class.java).observe(this,
            Observer { t -> finish() })
        LiveDataBus.get().with(LiveDataBus.KEY_INVITE_FAMILY, Boolean::class.java).observe(this,
            Observer { t -> finish() })


        et_phone.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Next is enabled only at exactly 11 characters, so 10 digits keep it disabled.
                // The regex check on click does the actual validation.
                tv_next.isEnabled =  et_phone.length() == 11
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tv_next.singleClick {
            //拿取手机号下一步
            //先校验手机号
            if(!NumberUtils.checkPhoneReg(et_phone.getTrimText() ?: "")){
                ToastUtils.setView(R.layout.toast_password_change)
                ToastUtils.show("您输入的手机号错误\n请重新输入")
                return@singleClick
            }
            // The lookup result arrives later through the getUserByTel callback, not as a return
            // value.
            mPresenter.getUserByTel(et_phone.getTrimText())
        }

        tv_noPhone.singleClick {
            val intent = Intent(this,AddFamilyMemberNewActivity::class.java)
            startActivity(intent)
        }

        iv_back.singleClick {
            if(mCrruentIndex == 2){
                mCrruentIndex = 1
                tv_txt1.text = "输入要添加的手机号码"
                tv_txt2.text = "已注册的用户可邀请加入家庭，未注册的用户将发送家庭邀请短信"
                tv_next.text = "下一步"
                // Rebinding replaces the SMS-send handler set for step 2, so Next performs a
                // lookup again.
                tv_next.singleClick{
                    //拿取手机号下一步

                    mPresenter.getUserByTel(et_phone.getTrimText())
                }
                tv_noPhone.visibility = View.VISIBLE

            }else{
                finish()
            }
        }

        trackEvent(ZGEvent.family_phone_event)
    }

    private fun trackEvent(eventName: String) {
        // Every event carries the signed-in user's phone from HealthApplication's user info, not
        // the number typed on this screen.
        ZGEvent.track(applicationContext,eventName,JSONObject().put(ZGEvent.family_phone,(application as HealthApplication).mUserInfoRes.tel))
    }

    override fun getUserByTel(it: FamilyGetUserByTelRes) {
        if(it.userId !=null){
            //是存在的手机号判断是否是自己家庭的人
            mData = it
            // Membership is checked against the signed-in user's family id and the entered number.
            // The answer comes back through getIsExist.
            mPresenter.getIsExist((BaseApplication.context as HealthApplication).mUserInfoRes.familyId,et_phone.getTrimText())
        }else{

            trackEvent(ZGEvent.family_send_event)

            mCrruentIndex = 2
            tv_txt1.text = "发送邀请短信"
            tv_txt2.text = "${et_phone.getTrimText()} 该手机未注册，发送短信邀请加入家庭"
            tv_next.text = "发送邀请"
            // This swaps Next's handler to send the invite SMS. Success returns through
            // familySendSms.
            tv_next.singleClick{
                mPresenter.familySendSms(et_phone.getTrimText())
                trackEvent(ZGEvent.family_send_click_event)
            }
            tv_noPhone.visibility = View.GONE
        }
    }

    override fun getUserByTelNull() {
    }
    override fun familySendSms() {
        ToastUtils.show("已发送邀请")
        // The cast is nullable because show may have been called without a family item.
        val mFamilyItem = intent.getSerializableExtra(FAMILY_ITEM_KEY) as FamilyItem?
        CreateFamilySuccessActivity.show(this,CreateFamilySuccessActivity.TYPE_HAVE_PHONE,mFamilyItem)
        finish()
    }

    override fun updataFamilyInviteError(msg: String) {
        super.updataFamilyInviteError(msg)
    }

    override fun onBackPressed() {
        // This mirrors the iv_back handler, so changes to the step texts or to Next's binding must
        // be made in both places.
        if(mCrruentIndex == 2){
            mCrruentIndex = 1
            tv_txt1.text = "输入要添加的手机号码"
            tv_txt2.text = "已注册的用户可邀请加入家庭，未注册的用户将发送家庭邀请短信"
            tv_next.text = "下一步"
            tv_next.singleClick{
                //拿取手机号下一步

                mPresenter.getUserByTel(et_phone.getTrimText())
            }
            tv_noPhone.visibility = View.VISIBLE

        }else{
            finish()
        }
    }

    override fun getIsExist(it: Boolean) {
        // A false answer leaves the screen as it is.
        if(it){
            if(mData != null){
                SelectFamilyRelationshipActivity.show(this,"phoneInput",mData)
            }
        }
    }
}
