/*
 * Shows a screen for choosing medicines to replace in the user's medicine box, with one pager page
 * per medicine category. On creation it asks the presenter for the category list. The
 * getMedicineTypeList callback puts an "all" entry first, refreshes the tab strip, builds the page
 * adapter over the same list and binds tabs to pager. The confirm button gathers flagged medicines
 * from every page into one SubmitChangeMedicineReq and sends it through the presenter. On success
 * a dialog appears, and confirming it closes the screen.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renbevan.customizeview.custom.CommonNavigator
import com.renbevan.customizeview.custom.MagicIndicator
import com.renbevan.customizeview.custom.ViewPagerHelper
import com.renbevan.customizeview.custom.abs.CommonNavigatorAdapter
import com.renbevan.customizeview.custom.abs.IPagerIndicator
import com.renbevan.customizeview.custom.abs.IPagerTitleView
import com.renbevan.customizeview.custom.titles.SimplePagerTitleView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.SubmitChangeMedicineReq
import com.renbevan.provider.data.healthy.response.MedicineChangeTypeListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.MedicineChangeSuccDialog
import com.renbevan.tcjk.ui.medicine.adapter.MedicineChangeFragmentAdapter
import com.renbevan.tcjk.ui.medicine.fragment.MedicineChangeFragment
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineChangeView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineChangePresenter
import com.renbevan.toast.ToastUtils

class MedicineChangeActivity : BaseMvpActivity<MedicineChangePresenter>(), IMedicineChangeView {

    /**
     * Stays null until getMedicineTypeList runs; the confirm handler reads each page's fragment
     * through it.
     */
    private var mMedicineChangeFragmentAdapter: MedicineChangeFragmentAdapter? = null
    /**
     * Shared by the tab adapter and the page adapter, so tab index i and page index i refer to the
     * same entry.
     */
    var mTypeDataList = arrayListOf<MedicineChangeTypeListRes.TypeList>()//分类列表
    var mCrruentTypeCode: String? = null
    var mCrruentId: String? = null
    var mLocation: String? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_change
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = getString(R.string.medicine_change)
        // The presenter must be created and given this view before the request on the next line,
        // because the result is delivered back through the IMedicineChangeView methods.
        setMPresenter(MedicineChangePresenter(this))
        getMPresenter().setMRootView(this)
        mPresenter.getMedicineTypeList((application as HealthApplication).getMUserInfoRes().medicineBoxId, null)
        initView()
    }

    private fun initView() {
        findViewById<MagicIndicator>(R.id.magicIndicator).setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setScrollPivotX(0.35f)
        // The tab count comes from mTypeDataList, which only getMedicineTypeList fills; that
        // method refreshes this adapter again.
        commonNavigatorAdapter.notifyDataSetChanged()
        commonNavigator.adapter = commonNavigatorAdapter
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
        commonNavigatorAdapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_sureChange).singleClick {
            // collect the distinct medicines marked for replacement across all category pages
            val imtes = arrayListOf<SubmitChangeMedicineReq.ItemVOS>()
            // Does nothing if tapped before the type list has arrived, since the fragment adapter is
            // only created in getMedicineTypeList.
            if (mMedicineChangeFragmentAdapter == null) return@singleClick
            // Walks every fragment the adapter holds and reads the isReplace flag that each page
            // keeps on its own medicine list.
            for (i in 0 until mMedicineChangeFragmentAdapter!!.mFragmentList.size) {
                for (j in 0 until mMedicineChangeFragmentAdapter!!.mFragmentList[i].mMedicineList.size) {
                    if (mMedicineChangeFragmentAdapter!!.mFragmentList[i].mMedicineList[j].isReplace == true) {
                        // Only backCommodityId, location and commodityId are filled; the remaining
                        // fields are sent as empty strings.
                        var itemVOS = SubmitChangeMedicineReq.ItemVOS(mMedicineChangeFragmentAdapter!!.mFragmentList[i].mMedicineList[j].backCommodityId,
                                "",
                                "",
                                "",
                                mMedicineChangeFragmentAdapter!!.mFragmentList[i].mMedicineList[j].location,
                                mMedicineChangeFragmentAdapter!!.mFragmentList[i].mMedicineList[j].commodityId,
                                "",
                                "",
                                "")
                        // contains relies on ItemVOS equality, so with value equality a medicine
                        // flagged on both the "all" page and its own category page is added once.
                        if (!imtes.contains(itemVOS)) {
                            imtes.add(itemVOS)
                        }
                    }
                }
            }
            // With nothing flagged, a toast asks the user to pick medicines and no request is
            // sent.
            if (imtes.size == 0) {
                ToastUtils.show("请选择要替换的药品！！")
                return@singleClick
            }
            // The first argument is the item count, so it always matches the size of the list
            // passed last; the box id is taken from the stored user info.
            val data = SubmitChangeMedicineReq(
                    imtes.size,
                    null,
                    null,
                    null,
                    (application as HealthApplication).getMUserInfoRes().medicineBoxId,
                    null,
                    null,
                    null,
                    imtes
            )
            mPresenter.submitChangeMedicine(data)
        }
    }

    /**
     * Supplies one title view per entry of mTypeDataList and no indicator.
     */
    var commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return mTypeDataList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context)
            simplePagerTitleView.text = mTypeDataList[index].typeName
            // A selected tab gets the enabled-button background and white text; other tabs get a
            // white background and color_42 text.
            simplePagerTitleView.setmSelectedBackgroud(R.drawable.btn_common_enable)
            simplePagerTitleView.setmNormalBackground(R.drawable.btn_color_white)
            simplePagerTitleView.normalColor = resources.getColor(R.color.color_42)
            simplePagerTitleView.selectedColor = Color.WHITE
            // Tapping a tab moves the pager to the page with the same index.
            simplePagerTitleView.setOnClickListener {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(index)
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }

    }

    override fun getMedicineTypeList(res: MedicineChangeTypeListRes) {
        // Puts an entry titled "全部" (all) at index 0, ahead of the server's categories.
        mTypeDataList.add(MedicineChangeTypeListRes.TypeList(1, null, "全部"))
        mTypeDataList.addAll(res.typeList as ArrayList<MedicineChangeTypeListRes.TypeList>)
        commonNavigatorAdapter.notifyDataSetChanged()
        mMedicineChangeFragmentAdapter = MedicineChangeFragmentAdapter(this, mTypeDataList, supportFragmentManager)
        findViewById<ViewPager>(R.id.viewPager).setAdapter(mMedicineChangeFragmentAdapter)
        // Keeps every page attached. For example, with 5 entries the limit is 4, so all 5
        // fragments stay alive and keep their selections while the user swipes between pages.
        findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(mTypeDataList.size - 1)
        // Links the tab strip to the pager so that swiping and tab selection stay in step.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator), findViewById<ViewPager>(R.id.viewPager))
    }

    override fun submitMedicineListSuccess() {
        val medicineChangeSuccDialog = MedicineChangeSuccDialog.newInstance(object : MedicineChangeSuccDialog.OnClickListener {
            // Dismissing and then finishing ends the screen only after the user acknowledges the
            // success dialog.
            override fun onConfirm(medicineChangeSuccDialog: MedicineChangeSuccDialog) {
                medicineChangeSuccDialog.dismiss()
                finish()
            }
        })
        medicineChangeSuccDialog.showDialog(supportFragmentManager)
    }

}
