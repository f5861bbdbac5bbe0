/*
 * Shows the family's household medicines grouped by kind, with one ViewPager page per kind and a
 * tab strip above it. onCreate sets up the header and buttons, then asks the presenter for the
 * kinds of the current family. The presenter answers through getMedicineTypes, which either shows
 * the empty panel or rebuilds the pager with a summary entry placed ahead of the kinds. Delete and
 * input events on LiveDataBus ask for the kinds again, so the tabs refresh while the screen is
 * open.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.renbevan.basemodule.common.ActivityManager
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineKindRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.MedicineManageFragmentAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageNewView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManageNewPresenter
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsagePlanActivity
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.activity_medicine_manage.*

@InitPresenter(values = [MedicineManageNewPresenter::class])
class MedicineManageActivity : BaseMvpActivity<MedicineManageNewPresenter>(),
    IMedicineManageNewView {
    companion object {
        /** The "activityTag" a self-stored medicine notice hands on; this list shows every kind and reads no tag. */
        const val TAG_SELF = "self"

        /** Opens the medicine list from the activity on top. */
        fun startActivity() {
            // If no activity is on top, the call does nothing.
            val activity = ActivityManager.currentActivity() ?: return
            activity.startActivity(Intent(activity, MedicineManageActivity::class.java))
        }
    }


    // Pager data: index 0 is the summary entry, followed by the kinds in the order the presenter
    // returned them.
    var mTypeDataList: ArrayList<MedicineKindRes> = ArrayList()
    private var mShopMyOrdersFragmentAdapter: MedicineManageFragmentAdapter? = null
    // Index of the selected page, written by the page listener; it stays 0 until a page is
    // selected.
    var mSelectPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs before initData, so the views are configured before any result can arrive.
        initView()
        initData()
    }

    override fun getMedicineTypes(res: List<MedicineKindRes>) {
        // On an empty result only the panels are switched; the list and the pager keep their
        // previous contents.
        if (res.isEmpty()) {
            rl_haveData.setVisibility(View.GONE)
            rl_noData.setVisibility(View.VISIBLE)
        } else {
            //有数据
            mTypeDataList.clear()
            rl_haveData.setVisibility(View.VISIBLE)
            rl_noData.setVisibility(View.GONE)
            // The summary count is the sum of every kind's typeNum; for example, kinds with 2 and
            // 3 give a summary of 5 and three pages.
            var num = 0
            for (item in res) {
                num += item.typeNum
            }
            mTypeDataList.add(
                MedicineKindRes(
                    "全部",
                    num
                )
            )
            mTypeDataList.addAll(res)

            // Each result builds a new adapter over the refilled list, replacing the previous one.
            mShopMyOrdersFragmentAdapter = MedicineManageFragmentAdapter(
                supportFragmentManager,
                mTypeDataList
            )
            vp_goods.adapter = mShopMyOrdersFragmentAdapter
            // The limit of size minus one keeps every page alive once created; for example, three
            // entries give a limit of 2.
            vp_goods.setOffscreenPageLimit(mTypeDataList.size - 1);
            vp_goods.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    mSelectPage = position
                }


                override fun onPageScrollStateChanged(state: Int) {

                }
            })
            // The tab strip is bound after the adapter is set, so it reads the new entries.
            tab_title.setViewPager(vp_goods)
        }

    }

    private fun initData() {
        // Both observers are tied to this activity's lifecycle, and each event reloads the kinds
        // using the family id read at that moment.
        val mDeleteMedicineResult = LiveDataBus.get()
            .with(LiveDataBus.KEY_DELETE_MEDICINE, Boolean::class.java)
        mDeleteMedicineResult.observe(this, Observer {
            mPresenter.getMedicineTypes(
                (BaseApplication.context as HealthApplication).mUserInfoRes.familyId
            )
        })

        LiveDataBus.get()
            .with(LiveDataBus.KEY_INPUT_MEDICINE, Boolean::class.java)
            .observe(this, Observer {
                mPresenter.getMedicineTypes(
                    (BaseApplication.context as HealthApplication).mUserInfoRes.familyId
                )
            })
        // Initial load; later loads come only from the two bus events.
        mPresenter.getMedicineTypes(
            (BaseApplication.context as HealthApplication).mUserInfoRes.familyId
        )
    }

    private fun initView() {
        header_title.text = "家用药品管理"
        right_title.text="用药计划"
        right_title.setTextColor(resources.getColor(R.color.color_333333))
        right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
        right_title.singleClick {
            startActivity(Intent(this,MedicineUsagePlanActivity::class.java))
        }
        // The tab strip is forced left-to-right, using the View setter on API 17 and later and
        // ViewCompat on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tab_title.layoutDirection = View.LAYOUT_DIRECTION_LTR
        } else {
            ViewCompat.setLayoutDirection(tab_title, View.LAYOUT_DIRECTION_LTR)
        }
        tv_input.singleClick {
            // The scan screen opens only from the callback given to requestPermission for the
            // camera.
            requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                startActivity(
                    Intent(
                        this,
                        ScanCodeActivity::class.java
                    )
                )
            }

        }

        // The empty-state button starts the same permission-then-scan flow as tv_input.
        tv_noDataInput.singleClick {
            requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                startActivity(
                    Intent(
                        this,
                        ScanCodeActivity::class.java
                    )
                )
            }
        }
    }


    // Gives the base activity the layout that supplies the synthetic view references used above.
    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_manage
    }

}
