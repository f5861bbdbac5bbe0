/*
 * Builds the market home page as one RecyclerView over a mixed list holding a banner, a first-kind
 * category block and a second-kind tabbed block. onCreate creates the presenter, initView wires
 * clicks and two LiveDataBus observers, and initData attaches the adapter, requests the cart count
 * and both category types, and adds three placeholder entries. Presenter callbacks fill those
 * placeholders by index and publish results on LiveDataBus. Adding an item posts a cart-count
 * update, the observer turns it into a new count request, and that callback refreshes and pulses
 * the badge.
 */
package com.renbevan.tcjk.ui.market.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.provider.data.healthy.response.MarketGoodsRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.MultiTypeAdapter
import com.renbevan.tcjk.ui.market.bean.MarketBannerBean
import com.renbevan.tcjk.ui.market.bean.MarketFirstKindBean
import com.renbevan.tcjk.ui.market.bean.MarketSecondKindBean
import com.renbevan.tcjk.ui.market.event.MarketGoosEvent
import com.renbevan.tcjk.ui.market.presenter.IMarketFirstPageView
import com.renbevan.tcjk.ui.market.presenter.MarketFirstPagePresenter
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_market_first_page.*

class MarketFirstPageActivity : BaseMvpActivity<MarketFirstPagePresenter>(),
    IMarketFirstPageView {

    companion object {
        private const val TYPE_FOOT_LAYOUT = 4
    }

    // Shows the count as plain text, then pulses the badge, so every count that arrives is
    // visible, including the first one requested in initData.
    override fun getBuyCarCount(number: Long) {tv_buyCarCount.text = "$number"
        startAddToShopCarAnim(tv_buyCarCount)
    }

    override fun addBuyCarData() {
        // Nothing is refreshed here directly; posting true reaches the observer registered in
        // initView, which requests the count again.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
    }

    private val mDataList = ArrayList<Any>()
    // The adapter gets this same list object, so the adds in initData and the index writes in
    // getMarketFirstPage appear after notifyDataSetChanged without passing it a new list.
    val mMultiTypeAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter(mDataList, this) }
    private val strArray = arrayOf("关注", "推荐", "视频", "直播", "图片", "段子", "精华", "热门")

    private fun startAddToShopCarAnim(view: View) {
        val animatorSet = AnimatorSet()
        // Each axis goes from 1.0 to 1.3 and back to 1.0, so the view ends at its normal size, and
        // both scales run together so it grows evenly.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f, 1.0f)
        animatorSet.duration = 200
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
    }

    override fun setContentLayoutId(): Int = R.layout.activity_market_first_page

    override fun getMarketGoodsByType(
        firstTypeName: String,
        secondTypeName: String?,
        res: List<MarketGoodsRes.Data>
    ) {
        Log.e("TAG", "首页发送数据")
        // Goods are not shown here; they are forwarded, with both type names, to whatever observes
        // the goods key.
        LiveDataBus.get().with(LiveDataBus.KEY_MARKET_GOODS, MarketGoosEvent::class.java)
            .value = MarketGoosEvent(firstTypeName, secondTypeName, res)
    }

    // Slot 1 holds the type-1 kind list and slot 2 the type-2 one; the result replaces a
    // placeholder added in initData. An empty list, like any other type, only
    // triggers a refresh.
    override fun getMarketFirstPage(res: List<MarketFirstTypeRes>) {
        if (res.firstOrNull()?.type == 1)
            mDataList[1] = MarketFirstKindBean(res.toMutableList())
        else if (res.firstOrNull()?.type == 2)
            mDataList[2] = MarketSecondKindBean(res.toMutableList())
        mMultiTypeAdapter.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and its root view must be set before initView and initData, because both
        // call mPresenter, either directly or from observers.
        mPresenter = MarketFirstPagePresenter(this)
        mPresenter.mRootView = this

        initView()
        initData()
    }

    private fun initView() {
        parentRecyclerView.initLayoutManager()
        ll_search.singleClick {
            startActivity(Intent(this, MarketSearchActivity::class.java))
        }
        iv_buyCar.singleClick {
            startActivity(Intent(this, BuyCarActivity::class.java))
        }

        //初始化购物车数据，然后在要刷新购物车数据的时候发送一条通知。然后接受这条通知，重新请求购物车数据
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_COUNT_UPDATE, Boolean::class.java)
            .observe(this, object : androidx.lifecycle.Observer<Boolean> {
                override fun onChanged(p0: Boolean?) {
                    // The user id is read from the application each time an update arrives, not
                    // captured when the observer is registered.
                    mPresenter.getBuyCarCount((this@MarketFirstPageActivity.applicationContext as HealthApplication).mUserInfoRes.id)
                }
            })

        //监听添加到购物车事件
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_TO_CAR_HOME, String::class.java)
            .observe(this, object : androidx.lifecycle.Observer<String> {
                override fun onChanged(commodityId: String) {
                    // Each commodity id posted on the home add-to-cart key becomes one add
                    // request, and the two trailing arguments are fixed at 1.
                    mPresenter.addBuyCarData(
                        AddBuyCarReq(
                            commodityId,
                            ((this@MarketFirstPageActivity.applicationContext as HealthApplication).applicationContext as HealthApplication).mUserInfoRes.id,
                            1, 1
                        )
                    )
                }
            })
    }

    private fun initData() {
        parentRecyclerView.setAdapter(mMultiTypeAdapter)

        mPresenter.getBuyCarCount((this.applicationContext as HealthApplication).mUserInfoRes.id)
        mPresenter.getMarketFirstPage(1)
        mPresenter.getMarketFirstPage(2)

        mDataList.add(MarketBannerBean("123"))
        // getMarketFirstPage writes to indexes 1 and 2, so these adds fix the order as banner,
        // first kind, second kind, and all three must be in the list before a category result is
        // applied.
        mDataList.add(MarketFirstKindBean(null))
        mDataList.add(MarketSecondKindBean(null)
            .apply {
                tabTitleList.clear()
                tabTitleList.addAll(strArray.toList())
            })
    }

    override fun onDestroy() {
        // Before teardown the goods key receives an event with empty names and no goods, which
        // replaces the last goods event published there.
        LiveDataBus.get().with(LiveDataBus.KEY_MARKET_GOODS, MarketGoosEvent::class.java)
            .value = MarketGoosEvent("", "", ArrayList())
        super.onDestroy()
    }


}
