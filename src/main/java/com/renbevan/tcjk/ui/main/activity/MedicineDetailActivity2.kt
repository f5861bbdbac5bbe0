/*
 * Shows one medicine's detail screen as a pager: the detail page always comes first, and a second
 * tab of related medicines is added only when the recommend request returns a non-empty list.
 * onCreate reads the id from the intent, wires the presenter, asks for recommendations and sets
 * the title. The pager is not built in onCreate but later, by the recommend callback or by either
 * error callback, each of which calls initPager. medicineId is the state shared by the request and
 * both fragments. Tapping a tab sets the pager item, and each page selection recolors the tab
 * labels and swaps their indicators.
 */
package com.renbevan.tcjk.ui.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.rx.BaseException
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.MedicineDetailRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.fragment.MedicineDetailFragment
import com.renbevan.tcjk.ui.main.fragment.RelatedMedicineFragment
import com.renbevan.tcjk.ui.main.presenter.MedicineDetailActivityPresenter
import com.renbevan.tcjk.ui.main.view.IMedicineDetailView
import com.renbevan.tcjk.util.UsualFragmentPagerAdapter

class MedicineDetailActivity2 : BaseMvpActivity<MedicineDetailActivityPresenter>(),IMedicineDetailView {
    /**
     * Only passes the message to the base activity; building the pager is left to the other
     * callbacks.
     */
    override fun onError(errorMessage: String) = super<BaseMvpActivity>.onError(errorMessage)

    // A failed recommend request (network or server error) still builds the pager with the
    // detail page alone.
    override fun onError(throwable: BaseException) {
        super<BaseMvpActivity>.onError(throwable)
        initPager(false)
    }

    /**
     * An error code returned by the server also falls back to a pager holding the detail page
     * alone.
     */
    override fun onErrorMessage(code: Int, errorMessage: String) {
        super<IMedicineDetailView>.onErrorMessage(code, errorMessage)
        initPager(false)
    }

    /**
     * Set once in onCreate from KEY_MEDICINE_ID and null if the extra is absent; it is passed as
     * is to the presenter and to both fragments.
     */
    private var medicineId: String? = null

    companion object {
        const val KEY_MEDICINE_NAME = "KEY_MEDICINE_NAME"
        private const val KEY_MEDICINE_ID = "KEY_MEDICINE_ID"

        /**
         * Either argument may be null; a null name leaves the layout's own title text in place.
         */
        fun show(context: Context, medicineId: String?, medicineName: String?) {
            val intent = Intent(context, MedicineDetailActivity2::class.java)
            intent.putExtra(KEY_MEDICINE_ID, medicineId)
            intent.putExtra(KEY_MEDICINE_NAME, medicineName)
            context.startActivity(intent)
        }
    }

    /**
     * Adds nothing to the interface's behavior; the detail data is handled by the detail fragment,
     * not here.
     */
    override fun getMedicineDetail(data: MedicineDetailRes) {
        super.getMedicineDetail(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        medicineId = intent.getStringExtra(KEY_MEDICINE_ID)
        // The presenter's root view and lifecycle provider are set before the recommend request
        // below, so its callbacks have a view to reach.
        mPresenter = MedicineDetailActivityPresenter(this)
        mPresenter.mRootView = this
        mPresenter.lifecycleProvider = this
        // The pager is built when this response arrives in getMedicalRecommend, or when it fails.
        // It asks for page 1 with 20 items, and that first page is handed to the related fragment
        // so it need not load it again.
        mPresenter.getMedicalRecommend(medicineId,1,20)
        // initViews only sets the title, so it does not depend on the pager having been built.
        initViews()
    }

    private fun initViews() {
        val tvTitle = findViewById<AppCompatTextView>(R.id.tv_title)
        val medicineName = intent.getStringExtra(KEY_MEDICINE_NAME)
        if (medicineName != null) {
            tvTitle.text = medicineName
        }

    }

    /**
     * hasTab sets the page count: false gives one page and hides the tab bar, while true gives two
     * pages. The defaults, an empty list and 0, let the error paths call it with only false.
     */
    private fun initPager(hasTab: Boolean, firstPageData: ArrayList<GetShopRecommendRes.Data> = arrayListOf(), totalNumber: Int = 0) {
        val fragments = ArrayList<Fragment>()
        // The detail page is always at index 0, the index the ll_underway tab selects.
        fragments.add(MedicineDetailFragment.newInstance(medicineId))
        if (hasTab) {
            fragments.add(RelatedMedicineFragment.newInstance(medicineId, firstPageData, totalNumber))
            this@MedicineDetailActivity2.findViewById<LinearLayout>(R.id.ll_tab).visibility = View.VISIBLE
        } else {
            this@MedicineDetailActivity2.findViewById<LinearLayout>(R.id.ll_tab).visibility = View.GONE
        }
        // Setting the adapter replaces any adapter the pager held before.
        val utilityFragmentPagerAdapter = UsualFragmentPagerAdapter(supportFragmentManager, fragments)
        this@MedicineDetailActivity2.findViewById<ViewPager>(R.id.myViewPager).adapter = utilityFragmentPagerAdapter


        // Only onPageSelected acts, so the tab styling follows the settled page and not the drag.
        this@MedicineDetailActivity2.findViewById<ViewPager>(R.id.myViewPager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{


            override fun onPageScrollStateChanged(state: Int) {


            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                withPageChanged(position)
            }
        })

        // ll_underway selects page 0 and ll_finished page 1; with one page the whole ll_tab row is
        // gone, so neither can be tapped.
        this@MedicineDetailActivity2.findViewById<LinearLayout>(R.id.ll_underway).singleClick {
            this@MedicineDetailActivity2.findViewById<ViewPager>(R.id.myViewPager).currentItem=0
        }
        this@MedicineDetailActivity2.findViewById<LinearLayout>(R.id.ll_finished).singleClick {
            this@MedicineDetailActivity2.findViewById<ViewPager>(R.id.myViewPager).currentItem=1
        }
    }

    /**
     * Position 0 colors the underway label color0BC4BE and the other black333 and shows only the
     * underway indicator; position 1 is the mirror image; any other position changes nothing.
     */
    private fun withPageChanged(position: Int) {
        when (position) {
            0 -> {
                findViewById<AppCompatTextView>(R.id.tv_underway).setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
                findViewById<AppCompatTextView>(R.id.tv_finished).setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
                findViewById<View>(R.id.indicator_underway).visibility = View.VISIBLE
                findViewById<View>(R.id.indicator_finished).visibility = View.GONE
            }
            1 -> {
                findViewById<AppCompatTextView>(R.id.tv_underway).setTextColor(AppCompatResources.getColorStateList(this, R.color.black333))
                findViewById<AppCompatTextView>(R.id.tv_finished).setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
                findViewById<View>(R.id.indicator_underway).visibility = View.GONE
                findViewById<View>(R.id.indicator_finished).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null or empty list gives the detail page alone; for example, 5 items with totalNum 37 give
     * two pages, and the related fragment receives those 5 items and the total of 37.
     */
    override fun getMedicalRecommend(data: DataListRes<GetShopRecommendRes.Data>) {
        val result = data.list
        if (result.isNullOrEmpty()) {
            initPager(false)
        } else {
            initPager(true, result, data.totalNum)
        }
    }


    override fun setContentLayoutId(): Int = R.layout.activity_medicine_detail2

}
