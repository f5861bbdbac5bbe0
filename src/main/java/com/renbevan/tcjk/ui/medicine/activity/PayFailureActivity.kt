/*
 * Shows a failed-withholding screen whose single button sends the incoming order on to a follow-up
 * screen. A guardian whose user info has a medicine box goes to the market payment screen, and any
 * other user goes to the order-submitted screen. Both paths copy the "order" extra and, when
 * present, the "isUseMedicine" string unchanged.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.MarketOrderPayActivity
import com.renbevan.tcjk.ui.market.activity.OrderSubmitSuccessActivity
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter

class PayFailureActivity : BaseMvpActivity<MedicineManagePresenter>(), View.OnClickListener {
    override fun setContentLayoutId()=R.layout.fragment_pay_failed_withholding_no_account

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.gotopay).setOnClickListener(this)
    }

    /**
     * Only gotopay is registered with this listener, so other ids fall through without action.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.gotopay->{
                //跳转代付支付
                val userInfo = (BaseApplication.context as HealthApplication).mUserInfoRes
                // Both conditions must hold: a guardian without a medicine box, or a non-guardian
                // with one, takes the else branch.
                if (userInfo.isGuardian && (userInfo.medicineBoxId != null)){
                    val intent = Intent(this, MarketOrderPayActivity::class.java)
                    val bundle = Bundle()
                    // The order is passed on as the same Serializable without a cast, and a
                    // missing extra is forwarded as null.
                    bundle.putSerializable("order",getIntent().getSerializableExtra("order"))
                    intent.putExtras(bundle)
                    // Added only when the caller supplied it; otherwise the next screen gets no
                    // such extra.
                    getIntent().getStringExtra("isUseMedicine")?.let { intent.putExtra("isUseMedicine", it) }
                    startActivity(intent)
                }else{
                    val intent = Intent(this, OrderSubmitSuccessActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("order",getIntent().getSerializableExtra("order"))
                    intent.putExtras(bundle)
                    getIntent().getStringExtra("isUseMedicine")?.let { intent.putExtra("isUseMedicine", it) }
                    startActivity(intent)
                }

            }
        }
    }
}
