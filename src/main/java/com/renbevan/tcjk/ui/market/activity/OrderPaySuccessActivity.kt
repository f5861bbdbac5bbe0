/*
 * Confirms a finished order payment. On creation it posts true under KEY_PAY_SUCCESS_UPDATE so
 * observers can refresh. It then offers two exits, to the main screen or the order list, each
 * closing this screen.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.util.LiveDataBus

/**
 * @desces 订单支付成功提示
 */
class OrderPaySuccessActivity : BaseMvpActivity<BasePresenter<BaseView>>() {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_order_pay_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every creation, including recreation after a configuration change, so the
        // flag can be posted more than once.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true

        //带 isZiChu 参数时隐藏查看订单
        val payIsZiChu=intent.getStringExtra("isZiChu")
        // Only the extra's presence matters: any non-null value, even an empty string, hides the
        // view-orders button.
        if(payIsZiChu!=null){
            findViewById<TextView>(R.id.tv_viewOrders).visibility=View.GONE
        }

        findViewById<TextView>(R.id.tvToFirst).singleClick {
            //跳转到首页
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            // Finishing after navigation removes this screen from the back stack, so Back does not
            // return to the success message.
            finish()
        }

        //查看订单
        findViewById<TextView>(R.id.tv_viewOrders).singleClick {
            val intent = Intent(this, OrderListActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
