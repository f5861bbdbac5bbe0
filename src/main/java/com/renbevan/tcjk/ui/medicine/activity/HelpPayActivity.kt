/*
 * Shows a request to pay for an order on behalf of a family member, and lets the user refuse or go
 * on to pay. The CreateOrderRes arrives as the serializable "order" extra. initView caches it in
 * mCreateOrderRes, and it drives the amount text and both buttons. After setup, the presenter
 * fetches the family members, and updateFamilyItemList matches them against the order's userId to
 * name the requester. Refusing goes through the presenter, whose refusePay callback toasts and
 * closes the screen; paying hands the same order to PaidOrderDetailActivity.
 */
package com.renbevan.tcjk.ui.medicine.activity

import com.renbevan.tcjk.util.MoneyUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.MedicineListRes
import com.renbevan.provider.data.healthy.response.OrderLisrRes
import com.renbevan.provider.data.healthy.response.SelectedItemRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.presenter.IMarketOrdersView
import com.renbevan.tcjk.ui.market.presenter.MarketOrdersPresenter
import com.renbevan.toast.ToastUtils

class HelpPayActivity : BaseMvpActivity<MarketOrdersPresenter>(), IMarketOrdersView {
    override fun setContentLayoutId(): Int = R.layout.activity_help_pay
    companion object {
        private const val FAMILY_ID = "familyId"
        /**
         * Starts this screen from any Context: NEW_TASK allows a caller that is not an activity,
         * and CLEAR_TOP reuses an existing instance by dropping the activities above it.
         */
        fun navigation(
            context: Context,
            res: CreateOrderRes
        ) {
            val intent = Intent(context, HelpPayActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            val bundle = Bundle()
            bundle.putSerializable("order", res)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    /**
     * Stays null unless initView finds a CreateOrderRes extra; while null, both buttons do nothing
     * and no family member can match.
     */
    var mCreateOrderRes: CreateOrderRes? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = MarketOrdersPresenter(this)
        mPresenter.mRootView = this
        StatusBarUtil.setRootViewFitsSystemWindows(this, keepStatusBarHeight())
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this)
        if (!StatusBarUtil.setStatusBarDarkTheme(this, isDarkTheme())) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }
        // initView runs before the fetch, so mCreateOrderRes is already set when
        // updateFamilyItemList compares user ids.
        initView()
        mPresenter.fetchAllFamilyMember((application as HealthApplication).mUserInfoRes.familyId,(application as HealthApplication).mUserInfoRes.userId)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).singleClick {
            finish()
        }

        intent.getSerializableExtra("order")
            ?.run {
                if (this is CreateOrderRes) {
                    mCreateOrderRes = this
                    findViewById<TextView>(R.id.tv_money).text = MoneyUtils.formatMoney(payAmount?.toLongOrNull()) // the order keeps cents
                    findViewById<TextView>(R.id.tv_medicineList).text =
                        ""
                }
            }

        findViewById<TextView>(R.id.tv_refuse).singleClick {
            mCreateOrderRes?.let {
                mPresenter.refusePay(it)
            }
        }

        findViewById<TextView>(R.id.tv_toPay).singleClick {
            mCreateOrderRes?.let {
                val intent = Intent(this@HelpPayActivity, PaidOrderDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("order", it)
                intent.putExtras(bundle)
                startActivity(intent)
                // Closing here keeps Back on the detail screen from returning to this request.
                finish()
            }
        }
    }

    override fun updateFamilyItemList(familyMemberShipList: ArrayList<FamilyMemberShipItem>) {
        familyMemberShipList?.forEach {
            // If several members share the order's userId, the last one's name wins; with no
            // match, the tip keeps its layout text.
            if (it.userId == mCreateOrderRes?.userId) {
                findViewById<TextView>(R.id.tv_tip).text = "家人${it.name}购买商品请您付款"
            }
        }

    }

    override fun refusePay() {
        ToastUtils.show("已拒绝代付")
        finish()
    }
}
