/*
 * Runs a keyword search for shop goods, showing past keywords as tappable tags and results in a
 * two-column grid loaded page by page, with a cart-count badge. Both the editor's search action
 * and a tag tap call the presenter with a page index. The presenter answers through
 * shopSearchGood, which fills mDataList, the list the grid adapter displays. mPageIndex,
 * mIsCanLoadMore, mDataList and mSelectedTags are shared by every listener. initView has to run
 * before initData, because getDaoData refreshes the tag adapter that initView sets up.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.example.photopicker.view.GridSpacingItemDecoration
import com.renbevan.basemodule.basedata.MarketSearchEntity
import com.renbevan.basemodule.basedata.MarketSearchHelper
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.ShopSearchRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.adapter.ShopGoodsAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopView
import com.renbevan.tcjk.ui.shop.presenter.ShopPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_shop_search.*

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

@InitPresenter(values = [ShopPresenter::class])
class ShopSearchActivity : BaseMvpActivity<ShopPresenter>(), IShopView {
    /**
     * Backs the TagAdapter and is created in initView before that adapter. getDaoData refills it
     * in place so the adapter keeps the same list.
     */
    private lateinit var mSelectedTags: ArrayList<MarketSearchEntity>
    private var mPageSize = 20
    private var mPageIndex = 1
    /**
     * Recomputed from each result. When false, load-more stops requesting and marks the list
     * finished.
     */
    private var mIsCanLoadMore = true
    /**
     * Handed to ShopGoodsAdapter, so it is only changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private val mDataList = ArrayList<Any>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun getShopCarCount(res: Long) {
        val buyCarCount = findViewById<TextView>(R.id.tv_buyCarCount)
        // A zero count hides the badge; any other count is shown as its number.
        if (res == 0L) {
            buyCarCount.visibility = View.GONE
        } else {
            buyCarCount.visibility = View.VISIBLE
            buyCarCount.text = res.toString()
        }
    }

    private fun initData() {
        mPresenter.getShopCarCount()
        getDaoData()
    }

    override fun shopSearchGood(res: ShopSearchRes) {
        // With a page size of 20, a page of 20 items allows another request, while 7 items or a
        // null list turn load-more off. A final page of exactly 20 costs one more request, which
        // comes back empty.
        mIsCanLoadMore = (res.list?.size ?: 0) >= mPageSize
        ll_searchHistory.visibility = View.GONE
        ll_noResult.visibility = View.GONE
        // Page 1 replaces the results and decides between the grid and the no-result view; later
        // pages only append.
        if (mPageIndex == 1) {
            //第一页没数据就显示无数据
            if (res.list.isNullOrEmpty()) {
                ll_noResult.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.GONE
            } else {
                ll_noResult.visibility = View.GONE
                smartRefreshLayout.visibility = View.VISIBLE
            }

            mDataList.clear()
            try {
                rv_medicine.scrollToPosition(0)
            } catch (e: Exception) {
            }
        }
        res.list?.let { mDataList.addAll(it) }

        rv_medicine.adapter?.notifyDataSetChanged()

        //刷新完成
        smartRefreshLayout?.finishLoadMore(2000)
        smartRefreshLayout?.finishRefresh(2000)
    }

    private fun initView() {
        // The cart count is fetched again whenever KEY_SHOP_COUNT_UPDATE is posted, observed with
        // this activity as lifecycle owner.
        LiveDataBus.get()
            .with(LiveDataBus.KEY_SHOP_COUNT_UPDATE, Boolean::class.java).observe(this) {
                mPresenter.getShopCarCount()
            }
        iv_dismiss.setOnClickListener {
            et_search_key.setText("")
        }
        tv_clearSeachInfo.singleClick {
            MarketSearchHelper.clearMarketSearchInfo(this)
            tag_group.removeAllViews()
        }
        rl_shopCar.singleClick {
            startActivity(Intent(this, ShopCarActivity::class.java))
        }
        mSelectedTags = ArrayList()
        et_search_key.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A search action is handled with or without a KeyEvent; IME_NULL only when a
                // KeyEvent comes with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && event != null)) {
                    // An empty box only shows a toast. Otherwise the code resets to page 1, stores
                    // the keyword in history, clears the old results, requests new ones and
                    // reloads the tags so the keyword shows among them.
                    if (et_search_key.text.toString().isNotEmpty()) {
                        mPageIndex = 1
                        val entity = MarketSearchEntity(et_search_key.text.toString(), et_search_key.text.toString())
                        MarketSearchHelper.updateMarketSearchInfo(entity, this@ShopSearchActivity)
                        mDataList.clear()
                        rv_medicine.adapter?.notifyDataSetChanged()
                        mPresenter.shopSearchGood(mPageIndex, mPageSize, et_search_key.text.toString())
                        tag_group.removeAllViews()
                        getDaoData()
                    } else {
                        ToastUtils.show("关键字不能为空")
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's own handling still
                // runs.
                return false
            }
        })

        val tagAdapter = object : TagAdapter<MarketSearchEntity>(mSelectedTags) {
            override fun getView(parent: FlowLayout?, position: Int, tag: MarketSearchEntity?): View {
                val view = LayoutInflater.from(this@ShopSearchActivity).inflate(R.layout.item_shop_search_select_tag, parent as ViewGroup?, false);
                val tv = view.findViewById<TextView>(R.id.tagName)
                tv.text = tag!!.searchText
                return view
            }
        }

        tag_group.adapter = tagAdapter;
        // A tapped tag's text goes into the box, which passes through the TextWatcher filter, and
        // page 1 is requested. Unlike the editor action, this does not write to history.
        tag_group.setOnTagClickListener(TagFlowLayout.OnTagClickListener { view, position, parent ->
            mDataList.clear()
            rv_medicine.adapter?.notifyDataSetChanged()
            et_search_key.setText(mSelectedTags[position].searchText)
            mPageIndex = 1
            mPresenter.shopSearchGood(mPageIndex, mPageSize, et_search_key.text.toString())
            true
        })

        et_search_key.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textStr = et_search_key.text.toString()
                // If filtering changes the text, setText runs onTextChanged again. On that pass
                // the text already matches, so only the clear icon is updated. For example, "ab@c"
                // becomes "abc".
                val afterChanged = stringFilter(textStr)
                if (textStr == afterChanged) {
                    if (et_search_key.text.toString().isNotEmpty()) {
                        iv_dismiss.visibility = View.VISIBLE
                    } else {
                        iv_dismiss.visibility = View.GONE
                    }
                } else {
                    et_search_key.setText(afterChanged)
                    // setText resets the caret, so it is moved back to the end.
                    et_search_key.setSelection(afterChanged.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        //列表
        rv_medicine.let {
            // Two columns, with a decoration of 2 spans and 4dp spacing to match.
            RecyclerViewUtil.initGrid(this, it, ShopGoodsAdapter(R.layout.item_shop_goods, mDataList), 2);
            val itemDecoration = GridSpacingItemDecoration(
                    2,
                    resources.getDp2Px(R.dimen.dp_4),
                    false
            )
            it.addItemDecoration(itemDecoration)
        }
        //初始化 SmartRefreshLayout
        smartRefreshLayout.setEnableRefresh(false)
        // A new page is requested only when the last one was full. It uses the box's current text,
        // so edits made since the search change what the next page asks for.
        smartRefreshLayout.setOnLoadMoreListener {
            if (mIsCanLoadMore) {
                mPageIndex++
                mPresenter.shopSearchGood(mPageIndex, mPageSize, et_search_key.text.toString())
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }


    @Throws(PatternSyntaxException::class)
    fun stringFilter(str: String): String {
        // Keeps ASCII letters, digits, CJK ideographs from U+4E00 to U+9FA5, the characters ( ) *
        // +, and the range from ',' to '.' (comma, hyphen, period). Everything else is removed,
        // spaces included.
        val regEx = "[^a-zA-Z0-9\u4E00-\u9FA5()*+,-.]"
        val p = Pattern.compile(regEx)
        val m = p.matcher(str)
        return m.replaceAll("").trim { it <= ' ' }
    }

    private fun getDaoData() {

        // 搜索历史，最新的在前
        val list = MarketSearchHelper.getMarketSearchEntitysFromDao(this)
        // The stored history is reversed so the newest entry comes first. A null list leaves the
        // current tags as they are.
        list?.reversed()?.let {
            mSelectedTags.clear()
            for (x in 0 until it.size) {
                mSelectedTags.add(it[x])
            }
            tag_group.adapter.notifyDataChanged()
        }
    }


    /**
     * Shows the clear icon only while the box has content.
     */
    private fun updateRemoveEditTextIcon() {
        val flag = et_search_key.contentIsEmpty()
        iv_dismiss.visibility = if (flag) View.GONE else View.VISIBLE
    }

    /**
     * Supplies the layout that the base activity inflates.
     */
    override fun setContentLayoutId() = R.layout.activity_shop_search
}
