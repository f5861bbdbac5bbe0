/*
 * Shows one product's detail screen and lets the user add it to the cart or buy it now. When the
 * screen is created, the presenter is asked for the product detail and the cart count, and the
 * results come back through getGoodsDetail and getBuyCarCount. Adding to the cart flies a red dot
 * along a curve to the cart icon and sends an add request. A successful add re-fetches the count
 * and posts on LiveDataBus, and the observer registered in initData then fetches it again.
 * mPresenter must be set before initData, and mGoodsPicList must be assigned before the lazy
 * adapter is first read in initView.
 */
package com.renbevan.tcjk.ui.market.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.bgabanner.BGABanner

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.MarketGoodsDetail
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.GoodsDetailDialog
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import com.renbevan.tcjk.ui.market.adapter.GoodsPicAdapter
import com.renbevan.tcjk.ui.market.presenter.IMarketGoodsDetailView
import com.renbevan.tcjk.ui.market.presenter.MarketGoodsDetailPresenter
import com.renbevan.tcjk.util.LiveDataBus

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_goods_detaill.*

import org.jetbrains.anko.startActivity

/**商品详情*/
class GoodsDetaillActivity : BaseMvpActivity<MarketGoodsDetailPresenter>(),
    BGABanner.Adapter<ImageView, MarketGoodsDetail.BannerUrl>, IMarketGoodsDetailView {

    /**
     * This same list instance is shared with mGoodsPicAdapter, so addAll followed by
     * notifyDataSetChanged is enough to show new detail pictures.
     */
    lateinit var mGoodsPicList: ArrayList<MarketGoodsDetail.DetailUrl>

    /**
     * Reassigned on every addCart call; the update listener reads the field, not a local.
     */
    var mPathMeasure: PathMeasure? = null //动画
    /**
     * Holds an empty DTO until the detail arrives, so opening the dialog before then shows default
     * values.
     */
    var mGoodsDetail: MarketGoodsDetail.CommodityMallParameterDTO = MarketGoodsDetail.CommodityMallParameterDTO()
    /**
     * Each getGoodsDetail call appends one entry; this whole list is what "buy now" sends to the
     * order screen.
     */
    var mGoodList: MutableList<BuyCarListBean.Data> = mutableListOf()
    /**
     * Stays at 1 until the response supplies the product type, which is passed to
     * GoodsDetailDialog.
     */
    private var type:Int = 1
    /**
     * Reused output buffer: getPosTan writes x into index 0 and y into index 1 on each frame.
     */
    private val mCurrentPosition = FloatArray(2)

    /**
     * Lazy so the adapter is built only after initData has assigned mGoodsPicList.
     */
    private val mGoodsPicAdapter: GoodsPicAdapter by lazy {
        GoodsPicAdapter(this, mGoodsPicList)
    }

    override fun getGoodsDetail(res: MarketGoodsDetail) {
        // Builds a single cart-style entry from the response, using the commodity id from the
        // launching intent, or an empty string if it is absent.
        mGoodList.add(BuyCarListBean.Data(
            true,
            intent.getStringExtra("commodityId") ?: "",
            res.headImgUrl.url,
            BuyCarListBean.Data.HeadImgUrl(res.headImgUrl.length, res.headImgUrl.name, res.headImgUrl.url),
            res.mallCrossedPrice,
            res.mallPrice,
            1,
            1,
            res.salesName,
            "",
            1,
            res.type.toLong()
        ))
        type = res.type
        tv_title.text = res.salesName
        tv_detail.text = res.subtitle
        // Prices arrive in cents and are divided as floats, so 1999 shows "￥19.99" and 1000 shows
        // "￥10.0".
        tv_money.text = "￥${res.mallPrice.toFloat() / 100}"
        tv_money2.text = "￥${res.mallCrossedPrice.toFloat() / 100}"
        tv_money2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv_frieght.text = "运费：${res.freight}元"
        // Pictures are appended, not replaced, so a second response would duplicate them.
        mGoodsPicList.addAll(res.detailUrl)
        mGoodsPicAdapter.notifyDataSetChanged()

        // Captions follow the banner order, one name per banner item.
        val msgs = arrayListOf<String>()
        for (item in res.bannerUrl) {
            msgs.add(item.name)
        }
        // Auto-play is turned off only for exactly one image; an empty banner list takes the else
        // branch.
        if (res.bannerUrl.size == 1) {
            banner_guide.setAutoPlayAble(false)
        } else {
            banner_guide.setAutoPlayAble(true)
        }
        banner_guide.setData(res.bannerUrl, msgs)
        mGoodsDetail = res.commodityMallParameterDTO
    }


    /**
     * Called after an add succeeds; the count is fetched here and again by the
     * KEY_SHOP_COUNT_UPDATE observer that this post triggers.
     */
    override fun addBuyCarData() {
        mPresenter.getBuyCarCount((applicationContext as HealthApplication).mUserInfoRes.id)
        //刷新
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
    }

    override fun getBuyCarCount(number: Long) {
        tv_shopCarCount.text = "$number"
    }

    /**
     * Assigning the presenter must come before initData, because initData issues requests through
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "商品详情"
        mPresenter = MarketGoodsDetailPresenter(this)
        mPresenter.mRootView = this
        initData()
        initView()
    }

    fun initView() {
        rv_goodsImg.layoutManager = LinearLayoutManager(this)
        rv_goodsImg.adapter = mGoodsPicAdapter

        //加入购物车
        tv_addToBuyCar.singleClick {
            //开启动画
            val loc = IntArray(2)
            // Example: with the button at screen (600,1800), the start passed on is (550,1700);
            // addCart then adds w and h/2, giving (600,1725) before subtracting the container's
            // offset.
            tv_addToBuyCar.getLocationOnScreen(loc)
            val locaPosition = intArrayOf(loc[0] - 50, loc[1] - 100)
            addCart(
                "http://f.hiphotos.baidu.com/zhidao/pic/item/8ad4b31c8701a18bcab7e37a9d2f07082838fea3.jpg",
                locaPosition,
                50,
                50
            )
            // Sends a request with the commodity id and the current user id; the count refresh
            // happens in the addBuyCarData callback.
            mPresenter.addBuyCarData(
                AddBuyCarReq(
                    intent.getStringExtra("commodityId") ?: "",
                    (applicationContext as HealthApplication).mUserInfoRes.id,
                    1,
                    1
                )
            )
        }

        banner_guide.setAdapter(this)
        // The dialog reads mGoodsDetail and type at click time, so it reflects whatever detail has
        // arrived by then.
        ll_GoodsDetail.singleClick {
            GoodsDetailDialog.newInstance(this, mGoodsDetail,type).show()
        }
        tv_teacherLead.singleClick {
            HealthBaseDialog.newInstance(
                null,
                this.getString(R.string.confirm_view_teacher),
                true,
                onClick = {
                    startActivity<DepartmentActivity>()
                }).apply {
                show(supportFragmentManager, "medicine")
            }
        }

        tv_buyCar.singleClick {
            startActivity(Intent(this, BuyCarActivity::class.java))
        }

        // mGoodList is passed as a Serializable extra, so the order screen receives a copy of the
        // entries collected from detail responses.
        tv_buy.singleClick {
            val intent = Intent(this, ComfirmOrderActivity::class.java)
            intent.putExtra("goodList", mGoodList as Serializable)
            startActivity(intent)
        }
    }

    fun initData() {
        mPresenter.getGoodsDetail(intent.getStringExtra("commodityId") ?: "")
        mPresenter.getBuyCarCount((applicationContext as HealthApplication).mUserInfoRes.id)
        mGoodsPicList = arrayListOf()
        //购物车变化时刷新数量
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                mPresenter.getBuyCarCount((applicationContext as HealthApplication).mUserInfoRes.id)
            })
    }

    /**
     * 加入购物车的动画
     */
    private fun addCart(imgUrl: String, location: IntArray, w: Int, h: Int) {
        // A 40x40 dot with no layout rules sits at the container's top-left, so its translation
        // equals its coordinates within the container.
        val goods = ImageView(this)
        goods.setImageResource(R.drawable.bg_red_dot)
        val lp = RelativeLayout.LayoutParams(40, 40)
        rl_container.addView(goods, lp)
        //自定义遮罩曾的动画
        val containerLocation = IntArray(2)
        rl_container.getLocationInWindow(containerLocation)

        val buyCarLocation = IntArray(2)
        tv_buyCar.getLocationInWindow(buyCarLocation)

        //小球开始的x坐标
        val startX = (location[0] - containerLocation[0] + w).toFloat()
        val startY = (location[1] - containerLocation[1] + h / 2).toFloat()

        //小球要结束的位置坐标
        val endX = (buyCarLocation[0] - containerLocation[0] - tv_buyCar.width).toFloat() + 100

        val endY = startY //终点与起点同高
        //计算曲线path
        val startValue = floatArrayOf(startX, startY)
        val endValue = floatArrayOf(endX, endY)
        val mPath = Path()
        mPath.moveTo(startValue[0], startValue[1])
        // The control point sits midway in x at height startY/2+150. With startY 1725 it is at
        // 1012.5, so the curve peaks at 0.25·1725 + 0.5·1012.5 + 0.25·1725 = 1368.75 and arcs
        // upward on screen.
        mPath.quadTo((startValue[0] + endValue[0]) / 2, startValue[1] / 2 + 150, endValue[0], endValue[1])
        mPathMeasure = PathMeasure(mPath, false)

        //属性动画
        val valueAnimator = ValueAnimator.ofFloat(0f, mPathMeasure!!.length)
        valueAnimator.duration = 500
        valueAnimator.interpolator = LinearInterpolator()

        valueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            mPathMeasure!!.getPosTan(value, mCurrentPosition, null)
            //移动的商品图片（动画图片）的坐标设置为该中点的坐标
            goods.translationX = mCurrentPosition[0]
            goods.translationY = mCurrentPosition[1]
        }

        //动画结束一系列事件
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            // The dot is removed when the flight ends, and the badge then pulses from 1 to 1.3 and
            // back to 1 in 200 ms.
            override fun onAnimationEnd(animation: Animator) {
                //移除图片
                rl_container.removeView(goods)
                //购物车数量角标缩放
                val set = AnimatorSet()
                val animatorX = ObjectAnimator.ofFloat(tv_shopCarCount, "scaleX", 1.0f, 1.3f, 1.0f)
                val animatorY = ObjectAnimator.ofFloat(tv_shopCarCount, "scaleY", 1.0f, 1.3f, 1.0f)
                set.duration = 200
                set.interpolator = DecelerateInterpolator()
                set.play(animatorX).with(animatorY)
                set.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }
        })
        valueAnimator.start()

        //开始掉落的动画
        val set = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(goods, "scaleX", 1.0f, 0.0f)
        val scaleY = ObjectAnimator.ofFloat(goods, "scaleY", 1.0f, 0.0f)
        set.duration = 1000
        set.interpolator = DecelerateInterpolator()
        set.play(scaleX).with(scaleY)
        set.start()
    }

    /**
     * itemView is force-unwrapped, so a null view from the banner throws; the image is
     * center-cropped without a fade.
     */
    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: MarketGoodsDetail.BannerUrl?, position: Int) {
        Glide.with(this)
            .load(model?.url)
            .apply(RequestOptions()
                .error(R.mipmap.default_glide)
                .error(R.mipmap.default_glide)
            ).dontAnimate().centerCrop()
            .into(itemView!!)
    }

    /**
     * This layout supplies every synthetic view reference used above.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.activity_goods_detaill
    }
}
