/*
 * Confirmation screen shown after a payment or a recharge. On creation it posts true to two
 * LiveDataBus keys, picks its headline from the intent, and asks the presenter for the remaining
 * times count. That count arrives in getCardTimes. Its buttons open the main screen, the
 * department list, or VideoRechargeActivity.
 */
package com.renbevan.tcjk.ui.call.activity

import android.os.Bundle

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.presenter.IVideoChargeView
import com.renbevan.tcjk.ui.call.presenter.VideoChargePresenter
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_recharge_success.*

import org.jetbrains.anko.startActivity

/**
 * @packagename:com.renbevan.tcjk.ui.call.activity
 * @classname:RechargeSuccessActivity
 */
@InitPresenter(values = [VideoChargePresenter::class])
class RechargeSuccessActivity : BaseMvpActivity<VideoChargePresenter>(), IVideoChargeView {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_recharge_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true
        LiveDataBus.get().with(LiveDataBus.KEY_KA_MI_RECHARGE_NOTIFI).value = true
        // Any value of the isPay extra selects the payment wording; only its absence gives the
        // recharge wording.
        if (intent.getStringExtra("isPay") != null) {
            tv_txt.text = "支付成功"
        } else {
            tv_txt.text = "充值成功"
        }
        mPresenter.getCardTimes()
        tvToFirst.singleClick {
            // The tab-change flag is posted before MainActivity is started.
            LiveDataBus.get().with(LiveDataBus.KEY_CHANGE_TAB_NOTIFI2).value = true
            startActivity<MainActivity>()
        }
        tv_videoAsk.singleClick {
            startActivity<DepartmentActivity>()
        }
        iv_back.singleClick {
            startActivity<VideoRechargeActivity>()
        }

    }
    /**
     * Does not call super, so the system back action opens VideoRechargeActivity the same way
     * iv_back does, instead of closing this screen.
     */
    override fun onBackPressed() {
        startActivity<VideoRechargeActivity>()
    }
    
    /**
     * The count from the presenter is placed into the remaining-times sentence.
     */
    override fun getCardTimes(res: Int) {
        tv_times.text = "当前视频问诊剩余次数：${res}次"
    }
}
