/*
 * Runs a two-step card-key recharge screen. In step one the user types a card number, and the next
 * button asks the presenter for that card's details. The presenter answers through getCardInfo,
 * which swaps to the second panel and shows the card's serial, price, uses and end date. There the
 * user enters the password, and confirm sends both fields to rechargeCard. Its callback broadcasts
 * the result and opens the success screen. mCrruentIndex tracks the panel so back navigation can
 * undo step two before leaving.
 */
package com.renbevan.tcjk.ui.call.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.CardRechargeReq
import com.renbevan.provider.data.healthy.response.VideoCardInfoRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.presenter.IVideoChargeView
import com.renbevan.tcjk.ui.call.presenter.VideoChargePresenter
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog2
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PriceUtil

/**
 * @ClassName:      KamiRechargeActivity
 * @Description:    卡密充值页面
 */
@InitPresenter(values = [VideoChargePresenter::class])
class KamiRechargeActivity : BaseMvpActivity<VideoChargePresenter>(), IVideoChargeView {

    // 1 = card number input step, 2 = card info / password step
    private var mCrruentIndex = 1

    override fun setContentLayoutId(): Int {
        return R.layout.activity_kami_recharge
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_rule).singleClick {
            HealthBaseDialog2.newInstance(
                    "充值规则",
                    "1. 在线充值后实时到账，如遇系统网络等问题发生延迟，将在24小时内处理\n2. 充值成功后无法退回，无法折现，永不过期。可通过“充值记录”查询视频问诊次数\n3. 过程中若有其他问题，欢迎拨打本公司服务热线4000-000-000\n",
                    false,
                    "我知道了"
            ) {
            }.show(supportFragmentManager, "medicine")
        }
        // Casts the application context to HealthApplication and shows the phone number from its
        // stored user info, which must already be loaded when this screen opens.
        findViewById<TextView>(R.id.tv_tel).text = (BaseApplication.getContext() as HealthApplication).mUserInfoRes.tel
        findViewById<TextView>(R.id.tv_confirmRecharge).singleClick {
            // Reads both fields trimmed at click time and puts the password first and the number
            // second in the request.
            mPresenter.rechargeCard(CardRechargeReq(findViewById<EditText>(R.id.et_password).getTrimText(), findViewById<EditText>(R.id.et_number).getTrimText()))
        }
        findViewById<EditText>(R.id.et_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Next is enabled whenever the number field holds any character, so a field of
                // only spaces still enables it.
                findViewById<TextView>(R.id.tv_nextStep).isEnabled = findViewById<EditText>(R.id.et_number).text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Same gating for confirm, keyed on the password field.
                findViewById<TextView>(R.id.tv_confirmRecharge).isEnabled = findViewById<EditText>(R.id.et_password).text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        findViewById<TextView>(R.id.tv_nextStep).singleClick {
            // Sends the number untrimmed, unlike the recharge request.
            mPresenter.getCardInfo(findViewById<EditText>(R.id.et_number).text.toString())
        }
    }

    override fun onBackPressed() {
        // In step two, back returns to the number panel instead of closing; entered text stays in
        // both fields, so going forward again keeps it.
        if (mCrruentIndex == 2) {
            mCrruentIndex = 1
            findViewById<LinearLayout>(R.id.ll_firstStep).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_secondStep).visibility = View.GONE
        } else {
            finish()
        }
    }

    /**
     * Presenter callback after a successful card lookup; setting the index to 2 first makes back
     * return to step one.
     */
    override fun getCardInfo(res: VideoCardInfoRes) {
        mCrruentIndex = 2
        findViewById<LinearLayout>(R.id.ll_firstStep).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_secondStep).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_seriseNumber).text = res.serialNumber
        findViewById<TextView>(R.id.tv_singlePrice).text = PriceUtil.getPriceStrNoMoney(res.price)
        // Shows the use count with a suffix, e.g. cardTimes 5 displays "5次".
        findViewById<TextView>(R.id.tv_times).text = "${res.cardTimes}次"
        findViewById<TextView>(R.id.tv_endTime).text = res.endDate
    }

    override fun rechargeCard(res: Int) {
        // Posts true on the shared bus key so observers elsewhere can react to the recharge.
        LiveDataBus.get().with(LiveDataBus.KEY_KA_MI_RECHARGE_NOTIFI).value = true
        startActivity(Intent(this, RechargeSuccessActivity::class.java))
        // Finishing removes this screen, so back from the success screen does not return here.
        finish()
    }
}
