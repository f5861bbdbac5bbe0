/*
 * Shows a prescription product's detail screen. The id comes in as an intent extra, and the
 * presenter fetches the product. The result arrives in getPrescriptionDetail, which fills the
 * price, sales count, title, status text, the image pager and the image list below.
 * initActivityView must run before that callback, because it creates the lists and the header view
 * that the callback writes into.
 */
package com.renbevan.tcjk.ui.prescription.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.PrescriptionProductDetailDialog
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionGoodsPicAdapter
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import com.renbevan.tcjk.ui.shop.adapter.ShopDetailPageAdapter
import com.renbevan.tcjk.util.PriceUtil
import com.renbevan.tcjk.util.ScreenUtils
import com.renbevan.tcjk.widget.XRecyclerView

@InitPresenter(values = [PrescriptionPresenter::class])
class PrescriptionProductDetailActivity: BaseMvpActivity<PrescriptionPresenter>(), IPrescriptionView {
    companion object{
        /**
         * Starts this screen, passing the commodity id under KEY_COMMODITY, which
         * initActivityDatas reads back.
         */
        fun navigation(context: Context, commodityId: String) {
            val intent = Intent(context, PrescriptionProductDetailActivity::class.java)
            intent.putExtra(KEY_COMMODITY, commodityId)
            context.startActivity(intent)
        }
        const val KEY_COMMODITY = "commodityId"
    }

    /**
     * Built lazily around whatever list mGoodsPicList holds at first access, so mGoodsPicList must
     * be assigned before this adapter is first touched.
     */
    private val mGoodsPicAdapter by lazy {
        PrescriptionGoodsPicAdapter(this, mGoodsPicList)
    }
    /**
     * Assigned in initActivityView, then appended to by getPrescriptionDetail; the adapter and the
     * detail dialog hold this same instance.
     */
    lateinit var mGoodsPicList: ArrayList<String>
    lateinit var mGoodsDetailsList: ArrayList<PrescriptionProductRes.Properties>
    private var mHeaderView: View? = null
    /**
     * Head images for the top ViewPager; the page counter divides by its size.
     */
    private val mPicDatas = ArrayList<Any>()

    override fun setContentLayoutId(): Int {
        return R.layout.activity_prescription_product_detail
    }

    override fun initActivityDatas() {
        // A missing extra is sent to the presenter as an empty id.
        mPresenter.getPrescriptionDetail(intent.getStringExtra(KEY_COMMODITY)?:"")
    }

    override fun initActivityView() {
        mGoodsDetailsList = ArrayList()
        mGoodsPicList = ArrayList()
        val inflater = LayoutInflater.from(this)
        mHeaderView = inflater.inflate(R.layout.prescription_detail_head_layout, null, false)
        // The header becomes the list's leading item, so the images scroll beneath the pager and
        // info block.
        mGoodsPicAdapter.addHeaderView(mHeaderView)
        val screenW = ScreenUtils.getScreen_w(this)
        // The `as` cast throws if the container is missing or its params are not
        // LinearLayout.LayoutParams.
        val params = mHeaderView?.findViewById<RelativeLayout>(R.id.rl_containerHead)?.layoutParams as LinearLayout.LayoutParams

        resources.getDimension(R.dimen.dp_5)
        // Makes the header square at full screen width, e.g. a 1080 px screen gives a 1080×1080
        // area.
        params.width = screenW
        params.height = screenW
        mHeaderView?.findViewById<RelativeLayout>(R.id.rl_containerHead)?.layoutParams = params
        val rvContent = findViewById<XRecyclerView>(R.id.rv_product)
        rvContent.layoutManager = LinearLayoutManager(this)
        rvContent.adapter = mGoodsPicAdapter
        rvContent.setItemViewCacheSize(40)
        mHeaderView?.findViewById<RelativeLayout>(R.id.rl_GoodsDetail)?.singleClick {
            // The dialog gets the live list, so opening it before the data arrives shows no
            // properties.
            PrescriptionProductDetailDialog.newInstance(this, mGoodsDetailsList, 1).show(supportFragmentManager, "CountDialog")
        }
        mHeaderView?.findViewById<ImageView>(com.necer.R.id.iv_back)?.singleClick {
            finish()
        }
    }

    override fun getPrescriptionDetail(res: PrescriptionProductRes) {
        findViewById<TextView>(R.id.tv_money).text = PriceUtil.getPriceStr(res.salePrice?:0L, 18, false)
        findViewById<TextView>(R.id.tv_saleNum).text = "已售出${res.saleNum}"

        // Appends rather than replaces, so a repeated callback adds the images again.
        mGoodsPicList.addAll(res.image?: arrayListOf())
        mGoodsPicAdapter.notifyDataSetChanged()

        mGoodsDetailsList.addAll(res.commodityYfAttributes)
        var spec = ""
        // No break, so the last property with the matching name supplies the spec; none leaves it
        // empty.
        mGoodsDetailsList.forEach {
            if (it.name == "规格") {
                spec = it.value?:""
            }
        }
        findViewById<TextView>(R.id.tv_title).text = "\t\t\t\t\t" + res.name + spec
        val tv_status = findViewById<TextView>(R.id.tv_status)
        //商品状态 1上架,3下架,5无货
        when (res.status) {
            1 -> {
                // A listed product whose stock is exactly 0 still shows the no-stock notice, while
                // a null stock hides it.
                if (res.stock != null && res.stock == 0) {
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "该商品无库存"
                } else {
                    tv_status.visibility = View.GONE
                }

            }
            3 -> {
                tv_status.visibility = View.VISIBLE
                tv_status.text = "该商品已下架"
            }
            5 -> {
                tv_status.visibility = View.VISIBLE
                tv_status.text = "该商品无库存"
            }
            else -> {
                tv_status.visibility = View.GONE
            }
        }

        // With no head images the pager and counter are left untouched.
        res.headImage?.let {
            mPicDatas.addAll(it)
            val pagerAdapter = ShopDetailPageAdapter(this, mPicDatas)
            findViewById<ViewPager>(R.id.vp_pic).adapter = pagerAdapter
            // Clearing first keeps a second callback from stacking a second listener.
            findViewById<ViewPager>(R.id.vp_pic).clearOnPageChangeListeners()
            // With 3 images this shows "1/3", and selecting position 2 later shows "3/3".
            findViewById<TextView>(R.id.tv_tip).text = "1/" + mPicDatas.size
            findViewById<ViewPager>(R.id.vp_pic).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    findViewById<TextView>(R.id.tv_tip).text = (position + 1).toString() + "/" + mPicDatas.size
                }
            })
        }

    }
}
