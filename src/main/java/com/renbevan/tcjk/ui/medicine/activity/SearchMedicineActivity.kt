/*
 * Runs a paged search of medicines by name and shows the results in a two-column grid. A search
 * starts from the keyboard's search key or the search button, which clear the shared
 * medicineLists, reset mPageIndex to 1 and ask the presenter for a page. The presenter replies
 * through findMedicineByName, which appends the page to the same list the adapter draws. Load-more
 * asks for the next page while fewer items are held than the reported total. Emptying the input
 * clears the list and hides the results.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.provider.data.healthy.response.MedicineSearchRes
import com.renbevan.provider.getTrimText
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.SearchMedicineAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageNewView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageNewPresenter
import kotlinx.android.synthetic.main.activty_search_medicine.*

@InitPresenter(values = [MedicineManageNewPresenter::class])
class SearchMedicineActivity : BaseMvpActivity<MedicineManageNewPresenter>(), IMedicineManageNewView {

    companion object {
        const val MEDICINE_CHEST_ID = "medicine_chest_id"
        /**
         * Puts the chest id into the intent under MEDICINE_CHEST_ID, where onCreate reads it back.
         */
        fun show(activity: Activity, medicineChestId: String) {
            var it = Intent(activity, SearchMedicineActivity::class.java)
            it.putExtra(MEDICINE_CHEST_ID, medicineChestId)
            activity.startActivity(it)
        }
    }

    private var isCancel = false
    private var mTotalNum = 0
    private var searchMedicineAdapter: SearchMedicineAdapter? = null
    // Owned by this activity and shared by reference with the adapter, so it must be changed in
    // place and the adapter notified afterwards.
    private var medicineLists = ArrayList<MedicineDetailsRes>()
    var mPageSize = 10
    var mPageIndex = 1
    override fun isShowLoading(): Boolean {
        return false
    }

    override fun setContentLayoutId(): Int = R.layout.activty_search_medicine


    // Appends rather than replaces, so a new search must clear medicineLists and reset mPageIndex
    // before calling the presenter. mTotalNum drives the load-more check.
    override fun findMedicineByName(res: MedicineSearchRes) {
        mTotalNum = res.totalNum

        if (res.list.isNullOrEmpty()) {
            smartRefreshLayout.visibility = View.GONE
            no_result.visibility = View.VISIBLE
        } else {
            no_result.visibility = View.GONE
            smartRefreshLayout.visibility = View.VISIBLE
        }

        medicineLists.addAll(res.list)
        searchMedicineAdapter?.notifyDataSetChanged()

        // Ends the load-more and refresh indicators after a 2000 ms delay.
        smartRefreshLayout?.finishLoadMore(2000) //结束刷新加载
        smartRefreshLayout?.finishRefresh(2000) //结束刷新加载
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Two columns, laid out vertically.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Transparent gaps of 3 dp between cells, with no header or last-row divider.
        val itemDecoration = GridItemDecoration.Builder(this)
            .color(R.color.transparent)
            .size(this.dip2px(3F))
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()

        recyclerView.addItemDecoration(itemDecoration)

        // The adapter, the manual-record button and the keyboard search are set up only when the
        // intent has extras. show() always supplies them.
        intent?.extras?.apply {
            val medicineChestId = getString(MEDICINE_CHEST_ID)
            searchMedicineAdapter = SearchMedicineAdapter(this@SearchMedicineActivity, medicineLists)
            manual_record.setOnClickListener {
                // A null or empty chest id is passed on as an empty string.
                if (medicineChestId.isNullOrEmpty()) {
                    ManualRecordMedicineActivity.show(this@SearchMedicineActivity, "")
                } else {
                    ManualRecordMedicineActivity.show(this@SearchMedicineActivity, medicineChestId ?: "")
                }
            }

            et_input_keyword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Returning true consumes the search key. Any other editor action falls
                    // through with false.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是搜索的图标的事件
                        // Whitespace-only input counts as empty and shows the no-result view
                        // instead of searching.
                        if (et_input_keyword.text.trim().toString() != "") {
                            medicineLists.clear()
                            mPageIndex = 1
                            mPresenter?.findMedicineByName(et_input_keyword.getTrimText(), mPageIndex, mPageSize)
                        } else {
                            medicineLists.clear()
                            searchMedicineAdapter?.notifyDataSetChanged()
                            smartRefreshLayout.visibility = View.GONE
                            no_result.visibility = View.VISIBLE
                        }
                        return true
                    }
                    return false
                }

            })
        }
        recyclerView.adapter = searchMedicineAdapter

        iv_dismiss.setOnClickListener {
            et_input_keyword.setText("")
        }
        smartRefreshLayout.setEnableRefresh(false)
        // Example with a total of 25 and a page size of 10: after pages 1 and 2 the list holds 20,
        // which is under 25, so page 3 is requested. Once 25 are held, the indicator is just
        // closed.
        smartRefreshLayout.setOnLoadMoreListener { it ->
            if (medicineLists.size < mTotalNum) {
                mPageIndex++
                searchMedicine()
            } else {
                smartRefreshLayout.finishLoadMore()
            }
        }
        et_input_keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Clearing the text, for example from iv_dismiss, also empties the list and hides both
            // result views.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isCancel = false
                search.text = getString(R.string.search)
                if (et_input_keyword.text.toString().length > 0) {
                    iv_dismiss.visibility = View.VISIBLE
                } else {
                    iv_dismiss.visibility = View.GONE
                    no_result.visibility = View.GONE
                    medicineLists.clear()
                    searchMedicineAdapter?.notifyDataSetChanged()
                    smartRefreshLayout.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isCancel) {
                    et_input_keyword.setText("")
                } else {
                    // Blank input is ignored here, with no no-result view.
                    if (!et_input_keyword.contentIsEmpty()) {
                        medicineLists.clear()
                        mPageIndex = 1
                        searchMedicine()
                    }
                }
            }
        })
    }

    // Shows the list container before the response arrives and requests whatever page mPageIndex
    // currently holds.
    fun searchMedicine() {
        no_result.visibility = View.GONE
        smartRefreshLayout.visibility = View.VISIBLE
        mPresenter?.findMedicineByName(et_input_keyword.getTrimText(), mPageIndex, mPageSize) //根据商品名搜索
    }
}
