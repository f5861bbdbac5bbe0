/*
 * Shows one points-exchange product: onCreate builds the presenter, wires the views and dialog in
 * initView, then initData asks the presenter for the product detail and default address, whose
 * answers come back through the view callbacks below. The chosen quantity lives in mCount, and the
 * unit price is read back from tv_points text, so the buttons and exchangeProduct depend on
 * getPointProductDetail having filled it. The "points" intent extra is the balance compared
 * against quantity times unit price. An address picked elsewhere arrives as a LiveDataBus event
 * and is read as JSON from SPUtils under a key built from the user id.
 */
package com.renbevan.tcjk.ui.community.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.ExchangeProductReq
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.OrderDetailRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.community.Presenter.CreditsExchangeDetailPresenter
import com.renbevan.tcjk.ui.community.Presenter.ICreditsExchangeDetailView
import com.renbevan.tcjk.ui.community.adapter.CreditPicAdapter
import com.renbevan.tcjk.ui.dialog.ExchangeDetailDialog
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

/**
 * Also serves as the banner's adapter, so each banner page is drawn by fillBannerItem.
 */
class CreditsExchangeDetailActivity : BaseMvpActivity<CreditsExchangeDetailPresenter>(), ICreditsExchangeDetailView,
    BGABanner.Adapter<ImageView, OrderDetailRes.BannerUrl> {
    var mDialog: ExchangeDetailDialog? = null

    /**
     * Quantity to exchange; the add and delete buttons keep it between 1 and 99.
     */
    var mCount = 1

    var mGoodsPicList = arrayListOf<OrderDetailRes.DetailUrl>()

    /**
     * Lazy, so the adapter is built on first use in initView; it holds mGoodsPicList itself, so
     * later additions only need a notify.
     */
    private val mCreditPicAdapter by lazy {
        CreditPicAdapter(this, this.mGoodsPicList)
    }


    override fun setContentLayoutId(): Int {
        return R.layout.layout_credits_exchange_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "商品详情"
        // The presenter is set up before initView and initData, because initData calls it straight
        // away.
        mPresenter = CreditsExchangeDetailPresenter(this)
        mPresenter.mRootView = this
        intent?.extras?.apply {
        }
        initView()
        initData()

    }

    override fun fillBannerItem(
        banner: BGABanner?,
        itemView: ImageView?,
        model: OrderDetailRes.BannerUrl?,
        position: Int
    ) {
        // itemView!! throws if the banner ever passes a null view.
        Glide.with(this)
            .load(model?.url)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ease_default_image).error(R.mipmap.default_glide)
            )
            .dontAnimate()
            .centerCrop()
            .into(itemView!!)
    }

    /**
     * Total price is unit points times quantity, both parsed from the views: 200 and 3 give "600".
     * toInt throws if either text is not a whole number.
     */
    fun exchangeProduct(exchangeProductReq: ExchangeProductReq) {
        val points = findViewById<TextView>(R.id.tv_points).text.toString().toInt()
        val count = findViewById<TextView>(R.id.tv_count).text.toString().toInt()
        exchangeProductReq.exchangePoint = (points * count).toString()
        exchangeProductReq.pointsCommodityId = this.intent.getStringExtra("id")
        exchangeProductReq.exchangeNum = findViewById<TextView>(R.id.tv_count).text.toString()
        mPresenter.exchangeProduct(
            exchangeProductReq
        )
    }


    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_goodsImg).apply {
            layoutManager = LinearLayoutManager(this@CreditsExchangeDetailActivity)
            adapter = mCreditPicAdapter
        }

        findViewById<BGABanner>(R.id.banner_guide).setAdapter(this)
        mDialog = ExchangeDetailDialog.newInstance(this)

        findViewById<Button>(R.id.bt_delete).singleClick {
            // Stops at 1, then re-checks affordability. With a balance of 500 and a unit of 200, 2
            // gives 400 and enables the button, while 3 gives 600 and disables it. If tv_points is
            // not numeric, toIntOrNull yields null and the button is disabled.
            if (mCount > 1) {
                mCount -= 1
            }
            findViewById<TextView>(R.id.tv_count).text = mCount.toString()
            findViewById<Button>(R.id.bt_exchange).isEnabled =
                findViewById<TextView>(
                    R.id.tv_points
                ).text.toString().toIntOrNull()?.let { intent.getIntExtra("points", 0) >= mCount * it } ?: false
        }

        findViewById<Button>(R.id.bt_add).singleClick {
            // Capped at 99, followed by the same affordability check as the delete button.
            if (mCount < 99) {
                mCount += 1
            }
            findViewById<TextView>(R.id.tv_count).text = mCount.toString()
            findViewById<Button>(R.id.bt_exchange).isEnabled =
                findViewById<TextView>(
                    R.id.tv_points
                ).text.toString().toIntOrNull()?.let { intent.getIntExtra("points", 0) >= mCount * it } ?: false
        }


        findViewById<Button>(R.id.bt_exchange).singleClick {
            // The dialog receives the total as text, e.g. 3 × 200 gives "600".
            mDialog?.show(
                (mCount * findViewById<TextView>(R.id.tv_points).text.toString().toInt()).toString()
            )
        }

    }

    private fun initData() {
        mPresenter.getPointProductDetail(intent.getStringExtra("id"))
        mPresenter.getDefaultAddress()
        // Tied to this activity's lifecycle, and the Boolean payload is ignored. When nothing is
        // stored under the user's key, the dialog keeps its current address.
        LiveDataBus.get().with("delivery_address_selected", Boolean::class.java).observe(this, {
            val value = SPUtils.getInstance()
                .getString("selected_address_" + (BaseApplication.context as HealthApplication).mUserInfoRes.userId, null)
            if (value != null) {
                val gson = Gson()
                val addressRes = gson.fromJson(value, DefaultAddressRes::class.java)
                mDialog?.setDefaultAddress(addressRes)
            }

        })
    }

    override fun getPointProductDetail(res: OrderDetailRes) {
        this.findViewById<TextView>(R.id.tv_title).text = res.salesName
        this.findViewById<TextView>(R.id.tv_detail).text = res.subtitle
        // Later read back as the unit price by the quantity buttons and exchangeProduct.
        this.findViewById<TextView>(R.id.tv_points).text = res.environmentalPoint.toString()
        res.detailUrl?.apply {
            mGoodsPicList.addAll(this)
            mCreditPicAdapter.notifyDataSetChanged()
        }
        findViewById<BGABanner>(R.id.banner_guide).setData(
            res.bannerUrl, arrayListOf<String>().apply {
                res.bannerUrl.forEach {
                    this.add(it.name)
                }
            })
        // Checks a single unit against the balance; environmentalPoint!! throws if it is null.
        findViewById<Button>(R.id.bt_exchange).isEnabled =
            intent.getIntExtra("points", 0) >= res.environmentalPoint!!

    }

    override fun getDefaultAddress(res: DefaultAddressRes) {
        // Depends on initView having created the dialog; otherwise the !! throws.
        mDialog!!.setDefaultAddress(res)
    }

    override fun exchangeProductReq() {
        ToastUtils.show("兑换成功,物流预计15-20日送货上门")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the dialog reference after the activity is destroyed.
        mDialog = null
    }

}
