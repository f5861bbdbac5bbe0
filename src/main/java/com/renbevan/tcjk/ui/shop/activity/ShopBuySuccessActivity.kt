/*
 * Shows the purchase-success screen and routes the user onward based on the "from" extra. "expert"
 * and "doorCare" lead to those sections' home or order pages, and any other value, including a
 * missing extra, leads to the shop's. On creation it sets the pay-success flag on LiveDataBus so
 * observers of that key can refresh.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareHomePageActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrdersActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertHomePageActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderListActivity
import com.renbevan.tcjk.util.LiveDataBus

class ShopBuySuccessActivity : BaseMvpActivity<BasePresenter<BaseView>>() {

    override fun setContentLayoutId() = R.layout.activity_shop_buy_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, on the main thread, so assigning value directly is allowed.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value=true

        val tvToFirst:TextView= findViewById(R.id.tvToFirst)
        tvToFirst.singleClick {
            // The condition reads the activity's intent; the local val intent in each branch only
            // shadows it to start the new screen.
            if (intent.getStringExtra("from") == "expert"){
                val intent = Intent(this, ExpertHomePageActivity::class.java)
                startActivity(intent)
            }else if (intent.getStringExtra("from") == "doorCare"){
                val intent = Intent(this, DoorCareHomePageActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this, ShopHomePageActivity::class.java)
                startActivity(intent)
            }
            // Finishing after the start call removes this screen, so back navigation does not
            // return to it.
            finish()
        }

        val tv_viewOrders:TextView= findViewById(R.id.tv_viewOrders)
        tv_viewOrders.singleClick {
            // Same routing as above, but to each section's order list instead of its home page.
            if (intent.getStringExtra("from") == "expert"){
                val intent = Intent(this, ExpertOrderListActivity::class.java)
                startActivity(intent)
            }else if (intent.getStringExtra("from") == "doorCare"){
                val intent = Intent(this, DoorCareOrdersActivity::class.java)
                startActivity(intent)
            }else {
                val intent = Intent(this, ShopMyOrdersActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
    }
}
