/*
 * Shows a second-level goods category screen for the first-level type name passed in the
 * "firstTypeName" extra. Start-up installs the presenter, wires the buttons and the LiveDataBus
 * observers, then puts a placeholder row into the shared list and asks the presenter for that
 * type's sub-kinds, which later replace the placeholder. Adding to the cart runs as a loop: a
 * KEY_ADD_TO_CAR_SECOND event calls addBuyCarData on the presenter, its callback posts
 * KEY_SHOP_COUNT_UPDATE, and the observer of that key asks for the cart count, which updates and
 * pulses the badge. Goods results are passed on through KEY_MARKET_GOODS_SECOND.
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
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.provider.data.healthy.response.MarketGoodsRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.MultiTypeAdapter
import com.renbevan.tcjk.ui.market.bean.MarketSecondKindBean
import com.renbevan.tcjk.ui.market.event.MarketGoosEvent
import com.renbevan.tcjk.ui.market.presenter.IMarketSecondKindsView
import com.renbevan.tcjk.ui.market.presenter.MarketSecondKindPresenter
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_second_kind_goods.*

class SecondKindGoodsActivity : BaseMvpActivity<MarketSecondKindPresenter>(), IMarketSecondKindsView {

    // The adapter holds this same list, so changes show only after a notify call; index 0 holds
    // the category row and is added in initData.
    private val mDataList = ArrayList<Any>()
    private val strArray = arrayOf("关注", "推荐", "视频", "直播", "图片", "段子", "精华", "热门")

    // Shows the count as plain text (for example 3 becomes "3"), then pulses the badge.
    override fun getBuyCarCount(number: Long) {
        tv_buyCarCount.text = "$number"
        startAddToShopCarAnim(tv_buyCarCount)
    }

    // Posting true fires the KEY_SHOP_COUNT_UPDATE observer set up in initView, which requests a
    // fresh cart count, so the badge refreshes after each add.
    override fun addBuyCarData() {
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
    }

    // Both axes grow from 1.0 to 1.3 and back to 1.0 together over 200 ms, so the view ends at its
    // original size.
    private fun startAddToShopCarAnim(targetView: View) {
        val animatorSet = AnimatorSet()
        val objectAnimatorScaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 1.3f, 1.0f)
        val objectAnimatorScaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 1.3f, 1.0f)
        animatorSet.duration = 200
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(objectAnimatorScaleX).with(objectAnimatorScaleY)
        animatorSet.start()
    }

    // Passes the goods on to any observer of KEY_MARKET_GOODS_SECOND; secondTypeName may be null.
    override fun getMarketGoodsByType(firstTypeName: String, secondTypeName: String?, res: List<MarketGoodsRes.Data>) {
        Log.e("TAG","第二分类发送数据")
        LiveDataBus.get().with(LiveDataBus.KEY_MARKET_GOODS_SECOND).value = MarketGoosEvent(firstTypeName,secondTypeName,res)
    }

    // Each returned kind is set to type 1, and the whole list then replaces the placeholder row.
    override fun getMarketSecondKinds(res: List<MarketFirstTypeRes>) {
        //第一个list是一级分类，直接赋值为选择状态1就行了
        res.forEach {
            it.type = 1
        }
        // Setting index 0 needs the placeholder added in initData; on an empty list this set would
        // throw IndexOutOfBoundsException.
        mDataList[0] = MarketSecondKindBean(res.toMutableList())
        mMultiTypeAdapter.notifyDataSetChanged()
    }

    // Built lazily on first use, wrapping the same mDataList instance.
    val mMultiTypeAdapter by lazy {
        MultiTypeAdapter(mDataList, this)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_second_kind_goods
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must be in place before initView and initData, because both call
        // mPresenter.
        setMPresenter(MarketSecondKindPresenter(this))
        mPresenter.mRootView = this
        initView()
        initData()
    }

    private fun initView() {
        parentRecyclerView.initLayoutManager()
        tv_title.text = intent.getStringExtra("firstTypeName")
        iv_search.singleClick {
            startActivity(Intent(this, MarketSearchActivity::class.java))
        }
        iv_buyCar.singleClick {
            startActivity(Intent(this, BuyCarActivity::class.java))
        }
        // Bound to this activity's lifecycle, so the observer stops when the screen is destroyed.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE,Boolean::class.java).observe(this){
            Log.e("TAG","第二分类获取购物车数量")
            mPresenter.getBuyCarCount((applicationContext as HealthApplication).mUserInfoRes.id)
        }
        // The event's string payload is the first AddBuyCarReq argument, and the last two
        // arguments are fixed at 1 and 1.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_TO_CAR_SECOND,String::class.java).observe(this){
            val app = applicationContext as HealthApplication
            val mHealthApplication = app.applicationContext as HealthApplication
            mPresenter.addBuyCarData(AddBuyCarReq(it, mHealthApplication.mUserInfoRes.id, 1, 1))
        }
    }

    private fun initData() {
        mPresenter.getBuyCarCount((applicationContext as HealthApplication).mUserInfoRes.id)
        // The placeholder starts with no kinds and shows only the fixed tab titles until the
        // presenter answers.
        val item = MarketSecondKindBean(null)
        item.tabTitleList.clear()
        item.tabTitleList.addAll(strArray.toList())
        mDataList.add(item)
        // The adapter is attached and index 0 filled before the request, so the response always
        // finds a row to replace.
        parentRecyclerView.adapter = mMultiTypeAdapter
        mMultiTypeAdapter.notifyDataSetChanged()
        //初始化第一个列表
        val firstTypeName = intent.getStringExtra("firstTypeName")
        mPresenter.getMarketSecondKinds(firstTypeName)
    }

    override fun onDestroy() {
        // Replaces the value held on this key with an empty event before the screen goes away.
        LiveDataBus.get().with(LiveDataBus.KEY_MARKET_GOODS_SECOND,MarketGoosEvent::class.java).value = MarketGoosEvent("","", mutableListOf())
        super.onDestroy()
    }
}
