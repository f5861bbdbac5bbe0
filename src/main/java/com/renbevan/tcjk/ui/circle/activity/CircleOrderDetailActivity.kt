/*
 * Shows a circle purchase order: cover, name, amounts, order and serial numbers, times, payment
 * method, and the bought and free months. The order first arrives as a parcelable extra set by
 * show and is drawn at once. onCreate then asks the presenter for fresh details by order number.
 * The getCircleOrderDetail callback replaces the held order and redraws every field through the
 * same fitContent path. The presenter is built and wired by hand here rather than through an
 * InitPresenter annotation.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil

/**
 * 圈子订单详情
 */
class CircleOrderDetailActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {

    companion object {

        /**
         * Private, so show is the only place here that writes this extra.
         */
        private const val KEY_CIRCLE_ORDER = "KEY_LIVE_STREAM"

        /**
         * A null order is still passed through; the screen then draws no order fields and sends no
         * request.
         */
        fun show(context: Context, createCircleOrderReq: CreateCircleOrderReq?) {
            val intent = Intent(context, CircleOrderDetailActivity::class.java)
            intent.putExtra(KEY_CIRCLE_ORDER, createCircleOrderReq)
            context.startActivity(intent)
        }
    }

    private var createCircleOrderReq: CreateCircleOrderReq? = null

    /**
     * Returns false; initViews instead pushes the title bar down by the status bar height itself.
     */
    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_order_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createCircleOrderReq = intent.getParcelableExtra(KEY_CIRCLE_ORDER)

        // Wired before the request below, so the presenter has its view and lifecycle provider
        // when the call is made.
        var mPresenter: CircleDetailPresenter = CircleDetailPresenter(this)
        this.mPresenter = mPresenter
        this.mPresenter.lifecycleProvider = this
        this.mPresenter.mRootView = this

        initViews()
        // No request is made without an order, because the order number comes only from the extra.
        createCircleOrderReq?.let {
            mPresenter.getCircleOrderDetail(it.orderNum)
        }
    }

    //初始化布局
    private fun initViews() {
        val titleView: RelativeLayout = findViewById(R.id.rl_title)
        var lp: ViewGroup.MarginLayoutParams = titleView.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = StatusBarUtil.getStatusBarHeight(this)
        fitContent()
    }

    private fun fitContent() {
        // Returns early when no order is held, leaving the views as the layout or a previous fill
        // left them.
        var r = createCircleOrderReq ?: return
        // Formatted once and shown in three places: the paid amount, the actual paid amount and
        // the total.
        var totalAmounStr = LiveStreamUtil.getPriceStr(r.totalAmount, 11, false)

        //封面
        val cover: AppCompatImageView = findViewById(R.id.iv_cover)
        cover.loadCornersWithCenterCrop(r.groupHeadImg, dip2px(3f))

        //圈子名称
        val tv_title: AppCompatTextView = findViewById(R.id.tv_title)
        tv_title.text = r.groupNickName

        //支付金额
        val tv_price: AppCompatTextView = findViewById(R.id.tv_price1)
        tv_price.text = totalAmounStr

        //订单编号
        val tv_order_num: AppCompatTextView = findViewById(R.id.tv_order_num)
        tv_order_num.text = r.orderNum

        //创建时间
        val tv_createTime: AppCompatTextView = findViewById(R.id.tv_createTime)
        tv_createTime.text = r.createTime

        //流水号
        val tv_serial_number: AppCompatTextView = findViewById(R.id.tv_serial_number)
        tv_serial_number.text = r.serialNumber

        //支付时间
        val tv_pay_time: AppCompatTextView = findViewById(R.id.tv_pay_time)
        tv_pay_time.text = r.payTime

        //支付方式
        val tv_pay_way: AppCompatTextView = findViewById(R.id.tv_pay_way)
        // Channels 1 and 2 get the first label; 3, 4 and every other value, including unknown
        // ones, get the second.
        tv_pay_way.text = when (r.payChannel) {
            1, 2 -> {
                "支付宝"
            }
            3, 4 -> {
                "微信支付"
            }
            else -> {
                "微信支付"
            }
        }

        //完成时间
        val tv_complete_time: AppCompatTextView = findViewById(R.id.tv_complete_time)
        tv_complete_time.text = r.updateTime

        //实付
        val tv_price2: AppCompatTextView = findViewById(R.id.tv_price2)
        tv_price2.text = totalAmounStr

        //总计金额
        val tv_total_price: AppCompatTextView = findViewById(R.id.tv_total_price)
        tv_total_price.text = totalAmounStr


        //详情
        var tv_detail: AppCompatTextView = findViewById(R.id.tv_detail)
        // For example, purchaseTime 6 and freeTime 1 read as 6 months of service with 1 month
        // free.
        tv_detail.text = "${r.purchaseTime}个月服务，赠送${r.freeTime}个月"

        //服务套餐
        var tv_set_meal: AppCompatTextView = findViewById(R.id.tv_set_meal)
        tv_set_meal.text = "${r.purchaseTime}个月"

        //赠送
        var tv_give: AppCompatTextView = findViewById(R.id.tv_give)
        tv_give.text = "${r.freeTime}个月"
    }

    override fun getCircleOrderDetail(data: CreateCircleOrderReq?) {
        // A null result clears the held order, so fitContent returns early and the earlier values
        // stay on screen.
        createCircleOrderReq = data
        fitContent()
    }
}
