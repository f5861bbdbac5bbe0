/*
 * Shows the medicine chest's categories as tabs over a ViewPager and sends each button tap to the
 * presenter, which answers through the IMedicineManageView callbacks. onCreate registers with
 * EventBus and builds the presenter before initView, because initView ends by asking the presenter
 * for categories. The tab navigator and the fragment pager adapter both read the same mDataList
 * instance, so updateCategoryList refills that list in place and then notifies both adapters. A
 * MedicineSaveSuccessEvent runs the same category fetch again.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.renbevan.customizeview.custom.CommonNavigator
import com.renbevan.customizeview.custom.ViewPagerHelper
import com.renbevan.customizeview.custom.abs.CommonNavigatorAdapter
import com.renbevan.customizeview.custom.abs.IPagerIndicator
import com.renbevan.customizeview.custom.abs.IPagerTitleView
import com.renbevan.customizeview.custom.titles.SimplePagerTitleView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.KitStatusRes
import com.renbevan.provider.data.healthy.response.MedicineCategoryItem
import com.renbevan.provider.data.healthy.response.SupplyMedicineCondition
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.MedicineSaveSuccessEvent
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.dialog.MedicineSelectDateDialog
import com.renbevan.tcjk.ui.medicine.adapter.MedicineDisplayFragmentAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineManageView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_medicine_management.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicineManagementActivity : BaseMvpActivity<MedicineManagePresenter>(), IMedicineManageView {

    /**
     * Answers the presenter check started by the change button in initViewListener: true opens
     * MedicineChangeActivity, false shows a toast and stays on this screen.
     */
    override fun getIsAllowChangeMedicine(needExchange: Boolean) {
        if (needExchange) {
            startActivity(Intent(this, MedicineChangeActivity::class.java))
        } else {
            ToastUtils.show("药品处于售后中，该功能暂停使用")
        }
    }

    override fun oneKeySuccess() {
        // The box id comes from the extra put in by show(); with no extras no dialog appears, and
        // a missing key gives an empty string.
        intent?.extras?.let { extras ->
            val medicineChestId = extras.getString(KEY_MEDICINE_BOX_ID, "")
            MedicineSelectDateDialog.newInstance(this, medicineChestId).showSuccessDialog()
        }
    }

    /**
     * Reached after the add button's getIsTonic call; it uses plain show() where oneKeySuccess
     * uses showSuccessDialog().
     */
    override fun isTonicSuccess() {
        intent?.extras?.let { extras ->
            val medicineChestId = extras.getString(KEY_MEDICINE_BOX_ID, "")
            MedicineSelectDateDialog.newInstance(this, medicineChestId).show()
        }
    }

    override fun supplyMedicineConditionResult(supplyMessageCondition: SupplyMedicineCondition) {
        // Only status 1 opens the dialog, and both of its buttons do nothing, so it only shows the
        // message; any other status shows nothing.
        if (supplyMessageCondition.status == 1) {
            CommonStringDialog.newInstance(supplyMessageCondition.message, object : CommonStringDialog.OnClickListener {
                override fun onConfirmClickListener() {

                }

                override fun onCancelClickListener() {

                }
            }).show(supportFragmentManager, "")
        }
    }

    override fun getKitTemperatureHumidity(kitStatus: KitStatusRes) {
        temperature.text = kitStatus.temperature
        humidity.text = kitStatus.humidity
    }

    override fun updateCategoryList(medicineCategoryLists: ArrayList<MedicineCategoryItem>) {
        // An empty result keeps the tabs already shown. Otherwise a synthetic entry with an empty
        // id goes first, so three categories from the presenter give four tabs, with that entry at
        // index 0.
        if (medicineCategoryLists.size > 0) {
            mDataList.clear()
            mDataList.add(MedicineCategoryItem("", "全部", 0))
            mDataList.addAll(medicineCategoryLists)
            commonNavigatorAdapter.notifyDataSetChanged()
            medicineDisplayFragmentAdapter?.notifyDataSetChanged()
        }
    }

    override fun successSupplyMedicine() {

    }

    /**
     * The fragment adapter receives this same instance, so it must be changed in place; assigning
     * a new list would leave that adapter on the old one.
     */
    var mDataList: ArrayList<MedicineCategoryItem> = ArrayList()

    private var medicineDisplayFragmentAdapter: MedicineDisplayFragmentAdapter? = null
    /**
     * The tab count follows mDataList, and getIndicator returns null, so the tabs have no
     * indicator drawn under them.
     */
    private val commonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return mDataList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context)
            simplePagerTitleView.text = mDataList[index].name
            simplePagerTitleView.setmSelectedBackgroud(R.drawable.btn_common_enable)
            simplePagerTitleView.setmNormalBackground(R.drawable.btn_color_white)
            simplePagerTitleView.setNormalColor(resources.getColor(R.color.color_42))
            simplePagerTitleView.setSelectedColor(Color.WHITE)
            // A tap on a title moves the pager to that index; the ViewPagerHelper.bind call in
            // initView makes pager swipes update the tabs.
            simplePagerTitleView.setOnClickListener {
                findViewById<ViewPager>(R.id.viewPager).currentItem = index
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in onDestroy, so the activity stops receiving
        // events once it is destroyed.
        EventBus.getDefault().register(this)
        this@MedicineManagementActivity.header_title.text = getString(R.string.medicine_management)

        // The presenter needs its root view before initView runs, because initDatas calls it
        // straight away.
        mPresenter = MedicineManagePresenter(this)
        mPresenter.setMRootView(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_management
    }

    private fun initView() {
        this@MedicineManagementActivity.magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.35f
        commonNavigatorAdapter.notifyDataSetChanged()
        commonNavigator.adapter = commonNavigatorAdapter
        magicIndicator.navigator = commonNavigator

        initViewListener()

        // The pager adapter takes the box id from the application's user info, not from the intent
        // extra that the dialog callbacks read.
        medicineDisplayFragmentAdapter = MedicineDisplayFragmentAdapter(this, mDataList, supportFragmentManager, (application as HealthApplication).mUserInfoRes.medicineBoxId)
        this@MedicineManagementActivity.viewPager.adapter = medicineDisplayFragmentAdapter
        ViewPagerHelper.bind(this@MedicineManagementActivity.magicIndicator, this@MedicineManagementActivity.viewPager)

        initDatas()

    }

    private fun initDatas() {
        // The fetch sends the user id and box id from the application's user info, with null as
        // the third argument; the result arrives in updateCategoryList.
        getMPresenter().fetchMedicineCategory((application as HealthApplication).mUserInfoRes
                .id, (application as HealthApplication).mUserInfoRes
                .medicineBoxId,null)
    }

    /**
     * Runs on the main thread after a save and fetches the categories again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanEvent(scanEvent: MedicineSaveSuccessEvent) {
        initDatas()
    }


    private fun initViewListener() {
        tv_add_medicine.singleClick {
            // The presenter's answer comes back through isTonicSuccess.
            getMPresenter().getIsTonic((application as HealthApplication).mUserInfoRes
                    .medicineBoxId)
        }


        ic_change_medicine.setOnClickListener {
            // The answer comes back through getIsAllowChangeMedicine.
            getMPresenter().getIsAllowChangeMedicine((application as HealthApplication).mUserInfoRes
                    .medicineBoxId)
        }

        self_stock_register.singleClick {
            // ScanCodeActivity opens only through requestPermission with the camera permission.
            requestPermission(Manifest.permission.CAMERA) {
                startActivity(Intent(this, ScanCodeActivity::class.java))
            }
        }
        clean_self_stock.singleClick {
        }
    }


    companion object {

        const val KEY_MEDICINE_BOX_ID = "medicine_box_id"

        /**
         * The box id put in here is the extra that oneKeySuccess and isTonicSuccess read.
         */
        fun show(activity: Activity, medicineBoxId: String) {
            val intent = Intent(activity, MedicineManagementActivity::class.java)
            intent.putExtra(KEY_MEDICINE_BOX_ID, medicineBoxId)
            activity.startActivity(intent)
        }
    }
}
