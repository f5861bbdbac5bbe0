/*
 * Confirmation screen opened through navigation, which passes the order's payment bean as a
 * Parcelable extra. During view setup it posts true on the pay-success LiveDataBus channel and
 * shows the payment method and formatted amount from the bean. It also wires two buttons: one
 * opens the main activity and one opens the order detail screen for the bean's order number.
 */
package com.renbevan.tcjk.ui.prescription.activity

import android.content.Context
import android.content.Intent

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.activity_prescription_pay_success.*

import org.jetbrains.anko.startActivity

@InitPresenter(values = [PrescriptionPresenter::class])
class PrescriptionPaySuccessActivity : BaseMvpActivity<PrescriptionPresenter>(), IPrescriptionView{
    override fun setContentLayoutId() = R.layout.activity_prescription_pay_success

    override fun initActivityView() {

        header_title.text = "支付成功"

        // This is posted every time the view is set up, whether or not the payment bean extra is
        // present.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true

        intent.getParcelableExtra<YfCreatOrderRes>(PrescriptionPaySuccessActivity.KEY_PAY_BEAN)?.let {
            // Only channels 1 to 4 set a label. Any other value leaves the text view as the layout
            // defines it.
            when(it.payChannel){
                1,2 -> {//支付宝支付
                    tv_payChannel.text = "支付宝支付"
                }
                3,4 -> {//微信支付
                    tv_payChannel.text = "微信支付"
                }
            }
            // A null amount is formatted as 0.
            tv_money.text = MoneyUtils.formatSymbolMoney(it.money?:0L)
        }

        tv_continue.singleClick {
            //返回首页
            startActivity<MainActivity>()
        }

        tv_viewOrders.singleClick {
            //返回处方订单详情
            var orderNum = intent.getParcelableExtra<YfCreatOrderRes>(PrescriptionPaySuccessActivity.KEY_PAY_BEAN)?.orderNum?:""
            PrescriptionOrderDetailActivity.navigation(this,orderNum)
        }
    }

    companion object {
        const val KEY_PAY_BEAN = "PayBean"
        fun navigation(context: Context, payBean: YfCreatOrderRes) {
            val intent = Intent(context, PrescriptionPaySuccessActivity::class.java)
            intent.putExtra(KEY_PAY_BEAN, payBean)
            context.startActivity(intent)
        }
    }

}
