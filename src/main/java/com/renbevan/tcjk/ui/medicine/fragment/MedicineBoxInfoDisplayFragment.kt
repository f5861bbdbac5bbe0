/*
 * Shows medicine-box drug categories as scrollable title tabs above a ViewPager. initView sets up
 * the tab navigator and asks the presenter for the categories of the current user's medicine box.
 * The getClassification callback then rebuilds mDataList with a leading total entry, attaches a
 * new pager adapter, binds the indicator to the pager and refreshes the tabs. The tab adapter and
 * the pager adapter both read the same mDataList, so it must be changed only inside that callback.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.renbevan.customizeview.custom.CommonNavigator
import com.renbevan.customizeview.custom.MagicIndicator
import com.renbevan.customizeview.custom.ViewPagerHelper
import com.renbevan.customizeview.custom.abs.CommonNavigatorAdapter
import com.renbevan.customizeview.custom.abs.IPagerIndicator
import com.renbevan.customizeview.custom.abs.IPagerTitleView
import com.renbevan.customizeview.custom.titles.SimplePagerTitleView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.MedicationFragmentAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageFragmentPresenter
import kotlinx.android.synthetic.main.fragment_medicinebox_display.*

class MedicineBoxInfoDisplayFragment: BaseMvpFragment<MedicineManageFragmentPresenter>(),
    IMedicineManageView {

    // When the last result was non-empty, index 0 holds the synthetic total entry and the
    // categories follow in server order.
    val mDataList = ArrayList<DrugClassificationRes>()

    private var mAdapter: MedicationFragmentAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView dereferences mPresenter with !!, so the presenter must be assigned before that
        // call.
        initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    fun initPresenter() {
        mPresenter =
            MedicineManageFragmentPresenter(this)
        mPresenter!!.mRootView = this
    }

    override fun getClassification(list: ArrayList<DrugClassificationRes>) {

        // An empty result leaves the tabs and pages from any earlier load unchanged.
        if (list.size > 0) {
            // Leading "all" tab whose count is the sum over every category
            var totalnum = 0
            // For example, categories with num 3 and 5 give a total of 8, shown as the tab
            // "全部(8)".
            list.forEach lit@{ drugClassificationRes: DrugClassificationRes ->
                totalnum += drugClassificationRes.num
                return@lit
            }

            // Clearing first stops repeated callbacks from stacking extra total rows or duplicate
            // categories.
            mDataList.clear()
            mDataList.add(
                DrugClassificationRes(
                    "",
                    "全部",
                    totalnum
                )
            )
            mDataList.addAll(list)
            mAdapter = MedicationFragmentAdapter(
                requireContext(),
                mDataList,
                childFragmentManager
            )
            viewPager.adapter = mAdapter
            // The limit keeps every page in memory. With a total plus 3 categories it is 3, and it
            // is never below 1 because the list holds at least two entries.
            viewPager.offscreenPageLimit = mDataList.size - 1
            ViewPagerHelper.bind(magicIndicator, viewPager)
            // Tab count and titles are read again from the rebuilt mDataList.
            commonNavigatorAdapter.notifyDataSetChanged()
            mAdapter?.notifyDataSetChanged();

        }

    }

    private val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return mDataList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
            val simplePagerTitleView = SimplePagerTitleView(context)
            // The title joins the name and the count in brackets, so name "X" with num 3 gives
            // "X(3)".
            simplePagerTitleView.text = mDataList[index].name + "(${mDataList[index].num})"
            simplePagerTitleView.setmSelectedBackgroud(R.drawable.btn_common_enable)
            simplePagerTitleView.setmNormalBackground(R.drawable.btn_color_white)
            simplePagerTitleView.setNormalColor(resources.getColor(R.color.color_42))
            simplePagerTitleView.selectedColor = Color.WHITE
            simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
            return simplePagerTitleView
        }

        // No indicator is drawn; the selected tab shows only through its background and text
        // colour.
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }

    override fun initView() {

        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(requireActivity())
        commonNavigator.scrollPivotX = 0.35f
        // The tabs stay empty until getClassification delivers data, because getCount reads
        // mDataList.
        mPresenter!!.getClassification((requireActivity().application as HealthApplication).mUserInfoRes.medicineBoxId, "4")
        commonNavigatorAdapter.notifyDataSetChanged()
        commonNavigator.adapter = commonNavigatorAdapter
        magicIndicator.navigator = commonNavigator
    }

    override fun setContentLayout(): Int = R.layout.fragment_medicinebox_display


}
