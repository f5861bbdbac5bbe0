/*
 * Shows a renewal screen for one circle. onCreate reads the group id from the launching intent,
 * asks CircleDetailPresenter to fetch the circle's details, and sets up the price list and the pay
 * button. The presenter then calls updateCircleDetail, which stores the detail and the current
 * plan and fills in the portrait, name, expiry text and pay amount. For type 3 it also fills the
 * price list so a tap can switch plans. Pay hands the stored detail and plan to the settlement
 * screen, and any NotifiUpdateDataEvent closes this screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.MealRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.NotifiUpdateDataEvent
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.circle.viewadpater.ExpertCirclePriceAdapter
import com.renbevan.tcjk.util.NumberUtils
import com.renbevan.tcjk.widget.CommonItemDecorationHorizontal
import com.renbevan.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_circle_renew.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleRenewActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {

    /**
     * Set only in updateCircleDetail, so it stays null until the fetch returns and pay does
     * nothing before then.
     */
    private var mCircleDetailRes: CircleDetailRes? = null

    /**
     * The plan sent to settlement: first it is the first entry of mealList, then whichever price
     * the user taps.
     */
    private var  mMealRes: MealRes? = null

    /**
     * This same list object backs mPriceAdapter, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter on the old one.
     */
    private var mPrices = arrayListOf<MealRes>()

    private val mPriceAdapter = ExpertCirclePriceAdapter(mPrices)

    companion object {
        const val KEY_GROUP_ID = "group_id"

        // The group id travels under KEY_GROUP_ID, which onCreate reads back.
        fun show(activity: Activity, groupId: String) {
            val intent = Intent(activity, CircleRenewActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_renew
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The presenter and its root view are wired before fetchCircleDetail runs, so the result
        // can reach updateCircleDetail.
        mPresenter = CircleDetailPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.mRootView = this
        header_title.text = "圈子续费"
        var groupId: String? = null
        intent?.let {
            val extras = it.extras
            // Without extras no fetch is made and the screen keeps its empty layout.
            if (extras != null) {
                groupId = extras.getString(KEY_GROUP_ID)
                mPresenter.fetchCircleDetail(groupId!!)
            }
        }

        //价格
        rl_price.run {
            RecyclerViewUtil.initNoDecorationHorizontal(this@CircleRenewActivity, this, mPriceAdapter)
            addItemDecoration(
              CommonItemDecorationHorizontal(
                    resources.getDp2Px(R.dimen.dp_10),
                    resources.getDp2Px(R.dimen.dp_15)
            ))
            // The horizontal list does not take part in nested scrolling with a parent.
            isNestedScrollingEnabled = false
        }

        //支付
        tv_pay.singleClick {
            mCircleDetailRes?.let{
                // 2: renewal order
                CircleOrderSettlementActivity.show(this@CircleRenewActivity, it, mMealRes, 2)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifiUpdateDataEvent) {
        // Any event of this type closes the screen, whoever posts it.
        finish()
    }

    override fun updateCircleDetail(detail: CircleDetailRes) {
        mCircleDetailRes = detail

        // Status 0 shows a toast and closes the screen before any view is filled.
        if(detail.status == 0) {
            ToastUtils.show("圈子已下架，不能续费")
            finish()
            return
        }
        circle_portrait.loadAliCirclePortrait(detail.groupUrl)
        circle_name.text = detail.groupName
        // A missing expiry and a value that fails to parse both show the same expired text.
        if (detail.expireTime.isNullOrEmpty()) {
            tv_expireTime.text = "圈子服务已到期，请重新购买"
        } else {
            try{
                val stampTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(detail.expireTime).time
                tv_expireTime.text = "圈子服务${TimeUtil.StampToTime(stampTime)}到期，购买后有效期顺延"
            }catch (e: Exception) {
                tv_expireTime.text = "圈子服务已到期，请重新购买"
            }
        }

        tvSpecialistFlag.text = if(detail.profession.isNullOrEmpty()) "专家" else detail.profession
        mMealRes = detail.mealList[0]

        // The price is divided by 100.0 before formatting, so a stored 19900 is shown as 199 in
        // the money format.
        tv_pay.text = "支付¥${NumberUtils.getMoneyFormat().format(detail.mealList[0]!!.prices / 100.0)} 续费圈子"

        // 套餐内容
        if(detail.mealList[0]?.projectContent.isNullOrEmpty()) {
            tv_project_title.visibility = View.GONE
            tv_project_content.visibility = View.GONE
        }else{
            tv_project_title.visibility = View.VISIBLE
            tv_project_content.visibility = View.VISIBLE
        }
        tv_project_content.text = detail.mealList[0]?.projectContent

        // 3: circle type with selectable price plans
        if(detail.type == 3){
            mPrices.clear()
            mPrices.addAll(detail.mealList)
            mPriceAdapter.notifyDataSetChanged()
            // The tapped position indexes both mealList and mPrices, which hold the same entries
            // since mPrices was just refilled from mealList.
            mPriceAdapter.setOnClickListener{
                mMealRes = detail.mealList[it]
                this.tv_pay.text = "支付¥${NumberUtils.getMoneyFormat().format(mPrices[it]!!.prices / 100.0)} 续费圈子"
                // 套餐内容
                if(detail.mealList[it]?.projectContent.isNullOrEmpty()) {
                    tv_project_title.visibility = View.GONE
                    tv_project_content.visibility = View.GONE
                }else{
                    tv_project_title.visibility = View.VISIBLE
                    tv_project_content.visibility = View.VISIBLE
                }
                tv_project_content.text = detail.mealList[it]?.projectContent
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in onCreate, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
