/*
 * Runs a product search screen that shows saved search terms as tags, fetches matching goods page
 * by page through MarketSearchPresenter, and shows a cart count badge. A search from the keyboard
 * or a history tag clears mDataList, resets mPageIndex to 1 and asks the presenter for page one;
 * the presenter's results return through getMarketSearch or getMarketSearchRecommend, which append
 * to mDataList, the list MarketGoodsAdapter displays. When a search returns nothing, the screen
 * shows a header and switches paging to recommendations through mIsRecommend. Cart changes travel
 * over LiveDataBus: addBuyCarData posts KEY_SHOP_COUNT_UPDATE, and the observer set in initView
 * then refetches the count, which getBuyCarCount shows with a short pulse.
 */
package com.renbevan.tcjk.ui.market.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.jacksen.taggroup.ITag
import com.jacksen.taggroup.ITagBean
import com.jacksen.taggroup.OnTagClickListener
import com.jacksen.taggroup.SimpleTagListener
import com.jacksen.taggroup.SuperTagUtil
import com.renbevan.basemodule.basedata.MarketSearchEntity
import com.renbevan.basemodule.basedata.MarketSearchHelper
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.data.healthy.response.MarketGoodsRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.MarketGoodsAdapter
import com.renbevan.tcjk.ui.market.presenter.IMarketSearchView
import com.renbevan.tcjk.ui.market.presenter.MarketSearchPresenter
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_market_search.*

import java.util.Random
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class MarketSearchActivity : BaseMvpActivity<MarketSearchPresenter>(), IMarketSearchView {

    private val mNames = arrayOf("\u6f14\u5458", "\u6d77\u9614\u5929\u7a7a", "\u53d8\u4e86")
    var headerView: View? = null
    /**
     * When true, load-more pages come from the recommendation request instead of the search; set
     * only when a recommendation result reports a positive total.
     */
    private var mIsRecommend: Boolean = false
    /**
     * Total reported by the last result with a positive totalNum; load-more stops once mDataList
     * holds this many items.
     */
    private var mTotalNum: Int = 0
    private var mPageSize = 10
    /**
     * One-based page number; reset to 1 before each new search.
     */
    private var mPageIndex = 1
    /**
     * Shared by reference with MarketGoodsAdapter, so changes here show after
     * notifyDataSetChanged.
     */
    private val mDataList by lazy { ArrayList<Any>() }

    override fun getBuyCarCount(number: Long) {
        tv_buyCarCount.text = number.toString()
        startAddToShopCarAnim(tv_buyCarCount)
    }

    /**
     * 加入购物车动画
     */
    private fun startAddToShopCarAnim(view: View?) {
        // The view scales from 1 to 1.3 and back to 1 on both axes together within 200 ms.
        val animatorSet = AnimatorSet()

        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f)

        animatorSet.duration = 200
        animatorSet.interpolator = DecelerateInterpolator()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
    }

    override fun getMarketSearch(marketGoodsRes: MarketGoodsRes) {
        // A zero total leaves the previous mTotalNum in place.
        if (marketGoodsRes.totalNum > 0) {
            mTotalNum = marketGoodsRes.totalNum
        }
        smartRefreshLayout.visibility = View.VISIBLE
        ll_searchHistory.visibility = View.GONE
        // An empty page swaps in the no-data header and asks for the first recommendation page;
        // its result arrives through getMarketSearchRecommend.
        if (marketGoodsRes.list.isNotEmpty()) {
            (rv_medicine.adapter as MarketGoodsAdapter).removeHeaderView(headerView)
            mDataList.addAll(marketGoodsRes.list)
            mIsRecommend = false
        } else {
            (rv_medicine.adapter as MarketGoodsAdapter).setHeaderView(headerView)
            mPresenter.getMarketSearchRecommend(1, mPageSize)
        }
        (rv_medicine.adapter as MarketGoodsAdapter).notifyDataSetChanged()
        smartRefreshLayout.finishLoadMore()
    }

    override fun addBuyCarData() {
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE).value = true
    }

    override fun getMarketSearchRecommend(marketGoodsRes: MarketGoodsRes) {
        if (marketGoodsRes.totalNum > 0) {
            mTotalNum = marketGoodsRes.totalNum
            mIsRecommend = true
        }
        // Results are appended, so paging keeps earlier pages; callers clear mDataList before a
        // new search.
        mDataList.addAll(marketGoodsRes.list)
        (rv_medicine.adapter as MarketGoodsAdapter).notifyDataSetChanged()
        smartRefreshLayout.finishLoadMore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mPresenter must exist before initData, which calls it directly.
        mPresenter = MarketSearchPresenter(this)
        mPresenter.mRootView = this
        initView()
        initData()
    }

    private fun initData() {
        getDaoData()
        mPresenter.getBuyCarCount((applicationContext as HealthApplication).mUserInfoRes.id)
        rv_medicine.adapter?.notifyDataSetChanged()
        // Each String posted under this key becomes an add-to-cart request for the current user; a
        // success comes back through addBuyCarData.
        LiveDataBus.get().with(LiveDataBus.KEY_ADD_TO_CAR_SEARCH, String::class.java)
                .observe(this, Observer { t ->
                    mPresenter.addBuyCarData(AddBuyCarReq(t, ((applicationContext as HealthApplication).applicationContext as HealthApplication).mUserInfoRes.id, 1, 1))
                })
    }

    /**
     * Appends one styled tag per saved search entry; a null list adds nothing, and callers clear
     * tag_group first to avoid duplicates.
     */
    private fun getDaoData() {
        val list: List<MarketSearchEntity>? = MarketSearchHelper.getMarketSearchEntitysFromDao(this)
        list?.let { list1 ->
            (0 until list1.size).forEach { i ->
                val iTagBean = ITagBean.Builder()
                        .setTag(list1[i].searchText)
                        .setCornerRadius(SuperTagUtil.dp2px(this, 70f))
                        .setHorizontalPadding(SuperTagUtil.dp2px(this, 10f))
                        .setBgColor(Color.parseColor("#F1F1F1"))
                        .setTextColor(Color.parseColor("#999999")).create()
                tag_group.appendTag(iTagBean)
            }
        }

    }

    private fun initView() {

        // Inflated once with no parent, then added to or removed from the adapter as results turn
        // empty or non-empty.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_market_search_no_data, null, false)

        tag_group.setOnTagClickListener(object : SimpleTagListener(), OnTagClickListener {

            override fun onSelected(map: SparseArray<View>) {
                super.onSelected(map)
            }


            override fun onAppendTagClick(position: Int, tag: ITag) {
            }

            // Runs a search for the tapped history term without saving it again; setText also
            // fires the text watcher.
            override fun onNormalTagClick(position: Int, tag: ITag) {
                mDataList.clear()
                et_medicineName.setText(tag.text)
                mPageIndex = 1
                mPresenter.getMarketSearch(et_medicineName.text.toString(), mPageIndex, mPageSize)
            }

        })

        // Clears both the saved entries and the tags already on screen.
        tv_clearSeachInfo.singleClick {
            MarketSearchHelper.clearMarketSearchInfo(this)
            tag_group.removeAllViews()
        }
        iv_dismissSearch.singleClick {
            // Emptying the field sends the text watcher into its empty branch, which hides results
            // and shows history.
            et_medicineName.setText("")
        }

        et_medicineName.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The action is handled once: for an IME search action with a null event, or for
                // the key-down of Enter. Returning false leaves default handling in place.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    // Saving the term before getDaoData lets the rebuilt tag list include it.
                    if (et_medicineName.text.isNotEmpty()) {
                        mPageIndex = 1
                        MarketSearchHelper.updateMarketSearchInfo(MarketSearchEntity(et_medicineName.text.toString(), et_medicineName.text.toString()), this)
                        mDataList.clear()
                        mPresenter.getMarketSearch(et_medicineName.text.toString(), mPageIndex, mPageSize)
                        tag_group.removeAllViews()
                        getDaoData()
                    }
                }
            }
            false
        }

        et_medicineName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Characters outside the allowed set are stripped; setText then runs this watcher
                // again with the filtered text, which now matches and falls through to the
                // visibility branch. For example "ab@c " becomes "abc".
                val textStr = et_medicineName.text.toString()
                val afterChanged = stringFilter(textStr)
                if (textStr != afterChanged) {
                    et_medicineName.setText(afterChanged)
                    et_medicineName.setSelection(afterChanged.length)
                } else {
                    if (et_medicineName.text.toString().isNotEmpty()) {
                        iv_dismissSearch.visibility = View.VISIBLE
                    } else {
                        iv_dismissSearch.visibility = View.GONE
                        smartRefreshLayout.visibility = View.GONE
                        ll_searchHistory.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Two columns in a vertical staggered grid.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_medicine.layoutManager = manager
        rv_medicine.adapter = MarketGoodsAdapter(R.layout.item_market_goods, mDataList)

        smartRefreshLayout.setEnableRefresh(false)
        // With 25 total items and a page size of 10, pages 2 and 3 are requested at 10 and 20
        // items; at 25 the layout reports no more data.
        smartRefreshLayout.setOnLoadMoreListener {
            if (mDataList.size < mTotalNum) {
                mPageIndex += 1
                if (mIsRecommend) {
                    mPresenter.getMarketSearchRecommend(mPageIndex, mPageSize)
                } else {
                    mPresenter.getMarketSearch(et_medicineName.text.toString(), mPageIndex, mPageSize)
                }
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }

        }

        iv_buyCar.singleClick {
            startActivity(Intent(this, BuyCarActivity::class.java))
        }
        // Triggered by addBuyCarData and by any other poster of this key; each event refetches the
        // cart count.
        LiveDataBus.get().with(LiveDataBus.KEY_SHOP_COUNT_UPDATE, Boolean::class.java)
                .observe(this, Observer { aBoolean ->
                    mPresenter.getBuyCarCount((applicationContext as HealthApplication).mUserInfoRes.id)
                })
    }

    @Throws(PatternSyntaxException::class)
    fun stringFilter(str: String): String {
        // Keeps ASCII letters, digits, one fixed Unicode range, parentheses, '*', '+' and the
        // range ',' to '.', which covers ',', '-' and '.'; everything else is removed.
        val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5()*+,-.]")
        val matcher = pattern.matcher(str)
        // The trim drops leading and trailing characters whose code is at or below a space.
        return matcher.replaceAll("").trim { it <= ' ' }
    }

    private fun addOneNewTag() {
        // Uses the same styling as the history tags in getDaoData, with text taken from mNames.
        val iTagBean = ITagBean.Builder()
                .setTag(mNames[Random().nextInt(mNames.size - 1)])
                .setCornerRadius(SuperTagUtil.dp2px(this, 70f))
                .setHorizontalPadding(SuperTagUtil.dp2px(this, 10f))
                .setBgColor(Color.parseColor("#F1F1F1"))
                .setTextColor(Color.parseColor("#999999")).create()
        tag_group.appendTag(iTagBean)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_market_search
    }
}
