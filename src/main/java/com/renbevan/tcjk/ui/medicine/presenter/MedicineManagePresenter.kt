/*
 * Connects a medicine-cabinet management screen to HealthyRepository for addresses, medicine
 * lists, medication plans, cabinet status, freight and orders. Each method that has a body sends
 * one repository request through `submit`, using an observer built from the host activity,
 * `lifecycleProvider` and the view. On success, the result goes to the matching
 * `IMedicineManageView` callback. The only state the methods share is the lazily created
 * repository, and the code itself enforces no order between calls. Two methods do more than
 * forward: `quickMedicineCommonList` merges two response lists into one type, and `createOrder`
 * handles non-success codes itself.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import android.app.Activity

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ChangePriceReq
import com.renbevan.provider.data.healthy.request.CreateMedicationPlanData
import com.renbevan.provider.data.healthy.request.CreateOrderReq
import com.renbevan.provider.data.healthy.request.FreightReq
import com.renbevan.provider.data.healthy.request.GetDaysReq
import com.renbevan.provider.data.healthy.request.MedicinePlanReq
import com.renbevan.provider.data.healthy.request.OneKeySupplementReqInfo
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.toast.ToastUtils

/**
 * Every observer casts `mContext` to `Activity`, so the presenter must be created with a context
 * that is an Activity; otherwise each request throws `ClassCastException` before it is submitted.
 */
class MedicineManagePresenter(activity: BaseActivity) :
    BaseActivityPresenter<IMedicineManageView>(activity) {

    /**
     * The repository is built on first use and then reused by every request from this presenter.
     */
    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    /**
     * 获取医药柜柜地址
     */
    fun medicineChestAddress(familyId: String, mallPrice: String) {
        // Both arguments are passed to the repository unchanged, and the decoded result is handed
        // straight to the view.
        healthyService.medicineChestAddress(familyId, mallPrice).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.medicineChestAddress(it)
            })
        )
    }

    /**
     * 获取是否可以更改药柜
     */
    fun getIsAllowChangeMedicine(chestCode: String) {
        // The view receives the repository's answer for the given `chestCode` and decides what to
        // do with it.
        healthyService.getIsAllowChangeMedicine(chestCode).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getIsAllowChangeMedicine(it)
            })
        )
    }

    /**
     * 药品分类
     */
    fun fetchMedicineCategory(editId: String, medicineId: String, type: String?) {
        // `type` may be null and is forwarded as is.
        healthyService.fetchCategoryList(editId, medicineId, type).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.updateCategoryList(it)
            })
        )
    }

    /**
     * 接口用于判断 进补页面能否提交
     */
    fun getIsTonic(kitNo: String) {
        // The response value is ignored. On success the view is only told that the check passed,
        // and on failure no view callback is made from this lambda.
        healthyService.getIsTonic(kitNo).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.isTonicSuccess()
            }))
    }

    /**
     * 一键进补
     */
    fun oneKeySupplement(oneKeySupplementReqInfo: OneKeySupplementReqInfo) {
        // With `DefaultEmptyObserver` the success callback takes no result, so `oneKeySuccess` is
        // called with no arguments.
        healthyService.oneKeySupplement(oneKeySupplementReqInfo).submit(
            DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.oneKeySuccess()
            })
        )
    }

    fun judgeIsSupplyMedicine() {

    }

    /**
     * 获取家庭成员
     */
    fun getFamilyMember(familyId: String, id: String) {
        // The view's `getFamilyMember` receives the result for this `familyId`/`id` pair.
        healthyService.getFamilyMember(familyId, id).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getFamilyMember(it)
            })
        )
    }

    /**
     * 试算药品
     */
    fun calculateMedicationPlan(daysOfMedicationVOS: String) {
        // The raw string is wrapped in `MedicinePlanReq`, and the view receives the trial result.
        healthyService.calculateMedicationPlan(MedicinePlanReq(daysOfMedicationVOS)).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.calculateMedicationPlan(it)
            })
        )
    }

    /**
     * 生成药品方案
     */
    fun createMedicationPlan(data: CreateMedicationPlanData) {
        // The caller builds the whole request body, and this method forwards it unchanged.
        healthyService.createMedicationPlan(data).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.createMedicationPlan(it)
            })
        )
    }

    /**
     * 获取药柜环境状态
     */
    fun getKitTemperatureHumidity(medicinalCode: String) {
        // The view receives whatever environment data the repository returns for `medicinalCode`.
        healthyService.getKitTemperatureHumidity(medicinalCode).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getKitTemperatureHumidity(it)
            })
        )
    }

    /**
     * 药品库查询，合并两类药品列表
     */
    fun quickMedicineCommonList(coding: String, key: String?, medicineTypeCode: String, type: String?) {
        // `key` and `type` may be null and are passed through unchanged.
        healthyService.quickMedicineCommonList(coding, key, medicineTypeCode, type).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                // A fresh list is built on every success, so callbacks from earlier responses
                // never share entries.
                val list = ArrayList<MedicineClassificationInfo>()
                list.clear()
                // A null or empty `manufacturerList` adds nothing, and its entries always come
                // before the self-storage ones. For example, 2 manufacturer items plus 1
                // self-storage item give a 3-item list with the manufacturer items at index 0 and
                // 1.
                it.manufacturerList?.let { manufacturerList ->
                    if (manufacturerList.isNotEmpty()) {
                        // Each field is copied one by one into a new `MedicineClassificationInfo`,
                        // so a field added to that class is not filled here unless a line is
                        // added.
                        manufacturerList.forEach { item ->
                            val info = MedicineClassificationInfo()
                            info.id = item.id
                            info.medicineChestId = item.medicineChestId
                            info.medicineId = item.medicineId
                            info.commodityId = item.commodityId
                            info.medicineName = item.medicineName
                            info.salesName = item.salesName
                            info.dosageFormat = item.dosageFormat
                            info.medicineType = item.medicineType
                            info.image = item.image
                            info.indication = item.indication
                            info.partnerPrice = item.partnerPrice
                            info.effective = item.effective
                            info.inventory = item.inventory
                            info.typeCodeName = item.typeCodeName
                            info.typeCode = item.typeCode
                            info.coding = item.coding
                            info.units = item.units
                            list.add(info)
                        }
                    }
                }
                // 自存药品，图片取自 file 字段
                it.selfStorageList?.let { selfStorageList ->
                    if (selfStorageList.isNotEmpty()) {
                        selfStorageList.forEach { bean ->
                            val info = MedicineClassificationInfo()
                            info.id = bean.id
                            info.medicineChestId = bean.medicineChestId
                            info.medicineId = bean.medicineId
                            info.commodityId = bean.commodityId
                            info.medicineName = bean.medicineName
                            info.salesName = bean.salesName
                            info.dosageFormat = bean.dosageFormat
                            info.medicineType = bean.medicineType
                            info.image = bean.file
                            info.indication = bean.indication
                            info.partnerPrice = bean.partnerPrice
                            info.effective = bean.effective
                            info.inventory = bean.inventory
                            info.typeCodeName = bean.typeCodeName
                            info.typeCode = bean.typeCode
                            info.coding = bean.coding
                            info.units = bean.units
                            // Only self-storage entries get `usageTimes` and `usageDays`, so code
                            // reading the merged list must not expect them on manufacturer
                            // entries.
                            info.usageTimes = bean.usageTimes
                            info.usageDays = bean.usageDays
                            list.add(info)
                        }
                    }
                }
                // Called on every successful response. If both source lists are null or empty, the
                // view gets an empty list.
                mRootView.quickMedicineCommonList(list)
            })
        )
    }

    /**
     * 删除药盒中的药品
     */
    fun deleteUserMedicine(esId: String, id: String) {
        // The success callback takes no result, and the view is only told the deletion succeeded.
        healthyService.deleteUserMedicine(esId, id).submit(
            DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, { mRootView.deleteSuccess() })
        )
    }

    /**
     * 获取药品类型
     */
     fun getClassification(coding: String, type: String) {
         // Both `coding` and `type` are required here, unlike the nullable `type` in the list
         // query above.
         healthyService.getClassification(coding, type).submit(
             DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                 mRootView.getClassification(it)
             })
         )
    }

    /**
     * 获取默认地址
     */
     fun getDefaultAddress() {
        // Takes no parameters, and the result goes to `getDefaultAddress` on the view.
        healthyService.getDefaultAddress().submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getDefaultAddress(it)
            })
        )
    }

    /**
     * 获取运费
     */
    fun getFreight(freightReq: FreightReq) {
        // The freight request object is passed through unchanged.
        healthyService.getFreight(freightReq).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getFreight(it)
            })
        )
    }

    /**
     * 获取天数
     */
    fun getDays(getDaysReq: ArrayList<GetDaysReq>) {
        // The whole list is sent as one request, so an empty list is still submitted.
        healthyService.getDays(getDaysReq).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getDays(it)
            })
        )
    }

    /**
     * 创建订单
     */
    fun createOrder(createOrderReq: CreateOrderReq) {
        // An anonymous `DefaultObserver` subclass is used so that this request can handle
        // non-success codes and error messages itself.
        healthyService.createOrder(createOrderReq).submit(
            object : DefaultObserver<CreateOrderRes>(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.createOrder(it)
            }){
                // Code 418 calls `priceChange` on the view, and every other non-success code shows
                // a generic order-failed toast instead of reaching the view.
                override fun onOtherCode(code: Int, data: CreateOrderRes?) {
                    when(code) {
                        418 -> mRootView.priceChange()
                        else -> ToastUtils.show("出了点问题，下单失败啦")
                    }
                }

                // The empty override means an error message for this request triggers no action in
                // this subclass.
                override fun onErrorMessage(errorMessage: String) {

                }
            }
        )
    }

    /**
     * 按ID查询价格
     */
    fun selectPricesByIds(changePriceReq:  ChangePriceReq) {
        // The request object is forwarded unchanged, and the returned prices go to the view's
        // `selectPricesByIds`.
        healthyService.selectPricesByIds(changePriceReq).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,  {
                mRootView.selectPricesByIds(it)
            })
        )
    }

}
