/*
 * Drives a medicine search screen with two result pages and a tray of selected medicines. Pressing
 * the keyboard search action asks the presenter for results, and its searchMedicine callback
 * refills two lists, relabels the tabs and posts an event so the pages can refresh. The two tab
 * labels and the ViewPager keep each other in sync: a tap moves the page, and a swipe restyles the
 * labels. drugsList holds the selection state that the tray adapter, the notifyDataChange summary
 * and the purchase button all read.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.DeleteChoiceMedicine
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.provider.data.healthy.response.SearchMedicineDeleteStatusData
import com.renbevan.provider.data.healthy.response.UpdateSearchMedicineData
import com.renbevan.provider.data.healthy.response.UseSearchResult
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.ComfirmOrderActivity
import com.renbevan.tcjk.ui.medicine.adapter.ChoiceMedicineAdapter
import com.renbevan.tcjk.ui.medicine.adapter.MainSearchResultPagerAdapter
import com.renbevan.tcjk.ui.medicine.presenter.IMedicineSearchView
import com.renbevan.tcjk.ui.medicine.presenter.MedicineSearchPresenter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import kotlinx.android.synthetic.main.activity_use_medicine_search.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class UseMedicineSearchActivity : BaseMvpActivity<MedicineSearchPresenter>(),IMedicineSearchView{

    override fun setContentLayoutId(): Int {
        return R.layout.activity_use_medicine_search
    }

    private var mShoppingAdapter: ChoiceMedicineAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and its mRootView are set before any listener is attached, so the search
        // callbacks reach this activity.
        mPresenter = MedicineSearchPresenter(this)
        mPresenter.mRootView = this
        iv_dismiss.singleClick {
            et_search_key.setText("")
        }
        cancel.singleClick {
            finish()
        }
        // The clear icon shows only for non-blank text, so whitespace-only input also hides it.
        et_search_key.addTextChangedListener(SimpleTextWatcher {
            if(it.isNotBlank()){
                iv_dismiss.visibility = View.VISIBLE
            }else{
                iv_dismiss.visibility = View.GONE
            }
        })
        tv_message.singleClick {
            // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws nothing for a drawable without bounds.
            val drawable: Drawable? = getDrawable(R.mipmap.ic_tab_checked)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
            }
            // The chosen label becomes 27dip with the underline drawable, and the other becomes
            // 17dip with none.
            tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27F)
            tv_message.setCompoundDrawables(null, null, null, drawable)
            tv_circle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
            tv_circle.setCompoundDrawables(null, null, null, null)
            // If the page actually changes, onPageSelected runs and applies the same styling
            // again.
            viewPager.currentItem=0
        }
        tv_circle.singleClick {
            val drawable: Drawable? = getDrawable(R.mipmap.ic_tab_checked)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
            }
            tv_circle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27F)
            tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
            tv_message.setCompoundDrawables(null, null, null, null)
            tv_circle.setCompoundDrawables(null, null, null, drawable)
            viewPager.currentItem=1
        }
        // A search starts only on the IME search action with non-blank text, always for page 1
        // with page size 10; returning false leaves the event unconsumed.
        et_search_key.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if(v.text.isNotBlank()){
                    // The box id comes from the user info held by the application object, so the
                    // application must be a HealthApplication.
                    mPresenter.searchMedicine((application as HealthApplication).mUserInfoRes.medicineBoxId,v.text.toString(),1,10)
                }
            }
            false
        })

        initView()
        initData()
    }

    override fun updateMedicineDetail(it: DataListRes<MedicineInfo>) {

    }

    override fun medicineIsNull() {
    }

    var shopMedicineList = arrayListOf<MedicineClassificationInfo>()
    var partnerMedicineList = arrayListOf<MedicineClassificationInfo>()

    /**
     * clear plus addAll keeps the same list objects, so anything holding these references sees the
     * new results.
     */
    override fun searchMedicine(it: UseSearchResult) {
        shopMedicineList.clear()
        shopMedicineList.addAll(it.shop)
        if(shopMedicineList.size>0){
            // Shop results label tv_circle (page 1) and partner results label tv_message (page 0);
            // a non-empty list adds its count, so 3 shop results give the label followed by (3).
            tv_circle.text = "商城药品(${shopMedicineList.size})"
        }else{
            tv_circle.text = "商城药品"
        }
        partnerMedicineList.clear()
        partnerMedicineList.addAll(it.partner)
        if(partnerMedicineList.size>0){
            tv_message.text = "药箱药品(${partnerMedicineList.size})"
        }else{
            tv_message.text = "药箱药品"
        }
        // The event is posted only after both lists are refilled, so receivers read complete data.
        EventBus.getDefault().post(UpdateSearchMedicineData())
    }

    var mainSearchResultPagerAdapter: MainSearchResultPagerAdapter?=null

    /**
     * The initial styling marks page 0, matching the ViewPager's default first item.
     */
    private fun initView(){
        val drawable: Drawable? = getDrawable(R.mipmap.ic_tab_checked)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
        }
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27F)
        tv_message.setCompoundDrawables(null, null, null, drawable)
        tv_circle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
        tv_circle.setCompoundDrawables(null, null, null, null)
        mainSearchResultPagerAdapter = MainSearchResultPagerAdapter(this, supportFragmentManager)
        viewPager.adapter = mainSearchResultPagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // This repeats the tab-click styling so that swiping keeps the labels in step with the
            // page.
            override fun onPageSelected(position: Int) {
                val drawable: Drawable? = getDrawable(R.mipmap.ic_tab_checked)
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                }
                when (position) {
                    0 -> {
                        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27F)
                        tv_message.setCompoundDrawables(null, null, null, drawable)
                        tv_circle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
                        tv_circle.setCompoundDrawables(null, null, null, null)
                    }
                    1 -> {
                        tv_circle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27F)
                        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
                        tv_message.setCompoundDrawables(null, null, null, null)
                        tv_circle.setCompoundDrawables(null, null, null, drawable)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // The tap does nothing unless at least one drugsList entry is selected.
        tvMedication.singleClick {
            val isSelect = drugsList.any { it.isSelect }
            if(isSelect){
                val confirmOrderList = arrayListOf<MedicineClassificationInfo>()

                drugsList.filter {
                    it.isSelect
                }.forEach {
                    // The selected entries are copied, so setting medicineType below changes the
                    // copies and not the drugsList entries.
                    confirmOrderList.add(it.copy())
                }

                for (i in confirmOrderList.indices) {
                    confirmOrderList[i].medicineType = confirmOrderList[i].type
                }

                // The route is chosen from the original entries' medicineType. For example, one
                // selected item with medicineType 2 opens MedicationMoreActivity, while items
                // whose medicineType is 0 or null go straight to order confirmation.
                val forMedicineHome = drugsList.filter {
                    it.isSelect
                }.any {
                    it.medicineType == 1 || it.medicineType == 2 || it.medicineType == 3
                }

                if (forMedicineHome) {
                    MedicationMoreActivity.show(this, confirmOrderList)
                } else {
                    //立即购买
                    val buyCarInfoList = arrayListOf<BuyCarListBean.Data>()
                    drugsList.filter {
                        it.isSelect
                    }.forEach {
                        // Every selected item becomes a cart line with quantity 1, status 1 and
                        // type 1. Missing ids, names and image urls become ""
                        // and missing prices become 0F, so a null field never blocks the purchase.
                        BuyCarListBean.Data(
                            isSelected = true,
                            commodityId = it.commodityId ?: "",
                            headImg = it.image?.url ?: "",
                            headImgUrl = BuyCarListBean.Data.HeadImgUrl(
                                it.image?.url?.length?.toLong(),
                                it.image?.name,
                                it.image?.url
                            ),
                            mallCrossedPrice = it.mallCrossedPrice?.toFloat() ?: 0F,
                            mallPrice = it.mallPrice?.toFloat()?:0F,
                            number = 1,
                            productNum = 1,
                            salesName = it.salesName ?: "",
                            shoppingCartId = "",
                            status = 1,
                            type = 1,
                        ).apply {
                            // apply returns the cart line after adding it, so the list grows by
                            // exactly one line for each selected item.
                            buyCarInfoList.add(this)
                        }
                    }
                    startActivity(Intent(this, ComfirmOrderActivity::class.java).apply {
                        // An ArrayList is Serializable, and the cast picks the Serializable
                        // overload of putExtra.
                        putExtra("goodList", buyCarInfoList as Serializable)
                    })
                }
            }
        }


        // Tapping the card toggles the tray between shown and hidden.
        cardView.singleClick {
           if(llLayout.visibility == View.VISIBLE){
               llLayout.visibility = View.GONE
           }else{
               llLayout.visibility = View.VISIBLE
           }
        }
        // Tapping the tray background hides it and keeps the selection.
        llLayout.singleClick {
            llLayout.visibility = View.GONE
        }
        // Clearing deselects every entry, refreshes the tray and summary, and posts an event so
        // other listeners can drop their checks too.
        ivClose.singleClick {
            llLayout.visibility = View.GONE
            drugsList.forEach {
                it.isSelect = false
            }
            mShoppingAdapter?.notifyDataSetChanged()
            notifyDataChange()
            //所有选项取消
            EventBus.getDefault().post(DeleteChoiceMedicine())
        }
        // When the adapter reports a removal, an event carrying the item is posted and the summary
        // is recomputed.
        mShoppingAdapter = ChoiceMedicineAdapter(this, drugsList,{
            EventBus.getDefault().post(SearchMedicineDeleteStatusData(it))
            notifyDataChange()
        })
        rvShoppingCart.layoutManager = LinearLayoutManager(this)
        rvShoppingCart.adapter = mShoppingAdapter
    }

    /**
     * Hides both the bottom medication bar and the tray.
     */
    fun hideShoppingCar(){
        rlMedication.visibility = View.GONE
        llLayout.visibility = View.GONE
    }

    /**
     * Counts selected entries and collects their distinct non-null typeCodeName values in the
     * order first seen. Three selected items named A, B and A give a count of 3 and the text "A,
     * B" (the default joinToString separator). The purchase button is disabled when the count is
     * zero.
     */
    fun notifyDataChange() {
        var selectMedicineNumber = 0
        val selectType = arrayListOf<String>()
        drugsList.forEach {
           if(it.isSelect){
               selectMedicineNumber++
               val typeCodeName = it.typeCodeName
               if(typeCodeName != null && typeCodeName !in selectType){
                   selectType.add(typeCodeName)
               }
           }
        }
        tvSelectNum.text = "已选：${selectMedicineNumber}"
        medicine_type_name.text = selectType.joinToString { it }
        tvMedication.isEnabled = selectMedicineNumber != 0
        // The adapter is refreshed so its rows reflect the current isSelect flags.
        mShoppingAdapter?.notifyDataSetChanged()
    }

    /**
     * This is the shared selection state: the tray adapter gets this same list instance, so
     * changes to its entries show after the adapter is notified.
     */
    var drugsList = arrayListOf<MedicineClassificationInfo>()

    private fun initData() {

    }
}
