/*
 * Turns actions on the medicine-manage fragment into calls on a HealthyServiceImpl and hands each
 * successful result to the matching IMedicineManageView method. Every method takes the same path:
 * it builds the request, submits it with a DefaultObserver, or a DefaultEmptyObserver when the
 * response has no payload, and calls the view from onSuccess. Only quickMedicineCommonList
 * reshapes data, merging two source lists into one list of MedicineClassificationInfo before the
 * view sees it. The lazily created service is the only state the methods share.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.CreateMedicationPlanData
import com.renbevan.provider.data.healthy.request.MedicinePlanReq
import com.renbevan.provider.data.healthy.request.OneKeySupplementReqInfo
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * Presenter for the medicine-manage fragment. Every request is submitted through an observer bound
 * to the fragment's lifecycle provider, and the view is called only from onSuccess, so a failed
 * request never reaches these view callbacks.
 */
class MedicineManageFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IMedicineManageView>(fragment) {

    /**
     * Built on first use and then reused by every request this presenter makes.
     */
    private val healthyService by lazy { HealthyServiceImpl() }


    /**
     * Flattens the response into a single list: all manufacturerList entries first, in the order
     * received, then all selfStorageList entries. A null or empty source list is skipped, so the
     * view can still be handed an empty list, and it is called once per successful response.
     */
    fun quickMedicineCommonList(coding: String, key: String?, medicineTypeCode: String, type: String?) {
        healthyService.quickMedicineCommonList(coding, key, medicineTypeCode, type).submit(
                DefaultObserver(mContext, lifecycleProvider, mRootView,
                        onSuccess = {
                            val list = arrayListOf<MedicineClassificationInfo>()
                            list.clear()
                            //值班药
                            if (it.manufacturerList != null && it.manufacturerList.isNotEmpty()) {
                                run breaking@{
                                    // Each entry is copied field by field into a new
                                    // MedicineClassificationInfo, so the view gets one item type
                                    // whichever source list an entry came from.
                                    it.manufacturerList.forEach {
                                        val medicineDisplayItem = MedicineClassificationInfo()
                                        medicineDisplayItem.id = it.id
                                        medicineDisplayItem.medicineChestId = it.medicineChestId
                                        medicineDisplayItem.medicineId = it.medicineId
                                        medicineDisplayItem.commodityId = it.commodityId
                                        medicineDisplayItem.medicineName = it.medicineName
                                        medicineDisplayItem.salesName = it.salesName
                                        medicineDisplayItem.dosageFormat = it.dosageFormat
                                        medicineDisplayItem.medicineType = it.medicineType
                                        medicineDisplayItem.image = it.image
                                        medicineDisplayItem.indication = it.indication
                                        medicineDisplayItem.partnerPrice = it.partnerPrice
                                        medicineDisplayItem.effective = it.effective
                                        medicineDisplayItem.inventory = it.inventory
                                        medicineDisplayItem.typeCodeName = it.typeCodeName
                                        medicineDisplayItem.typeCode = it.typeCode
                                        medicineDisplayItem.coding = it.coding
                                        medicineDisplayItem.units = it.units
                                        medicineDisplayItem.usageTimes = it.usageTimes
                                        medicineDisplayItem.usageDays = it.usageDays
                                        list.add(medicineDisplayItem)
                                    }

                                }
                            }

                            //自存药，用量缺省为1
                            if (it.selfStorageList != null && it.selfStorageList.isNotEmpty()) {

                                run breaking@{
                                    it.selfStorageList.asSequence().forEach {
                                        val medicineDisplayItem = MedicineClassificationInfo()
                                        medicineDisplayItem.id = it.id
                                        medicineDisplayItem.medicineChestId = it.medicineChestId
                                        medicineDisplayItem.medicineId = it.medicineId
                                        medicineDisplayItem.commodityId = it.commodityId
                                        medicineDisplayItem.medicineName = it.medicineName
                                        medicineDisplayItem.salesName = it.salesName
                                        medicineDisplayItem.dosageFormat = it.dosageFormat
                                        medicineDisplayItem.medicineType = it.medicineType
                                        // Self-stored entries carry their picture in file rather
                                        // than image, so that value is mapped onto image to match
                                        // the manufacturer entries.
                                        medicineDisplayItem.image = it.file
                                        medicineDisplayItem.indication = it.indication
                                        medicineDisplayItem.partnerPrice = it.partnerPrice
                                        medicineDisplayItem.effective = it.effective
                                        medicineDisplayItem.inventory = it.inventory
                                        medicineDisplayItem.typeCodeName = it.typeCodeName
                                        medicineDisplayItem.typeCode = it.typeCode
                                        medicineDisplayItem.coding = it.coding
                                        medicineDisplayItem.units = it.units
                                        // A missing usageTimes or usageDays becomes the string "1"
                                        // for self-stored medicine, while manufacturer entries
                                        // above keep null. For example, a self-stored entry with
                                        // usageTimes null and usageDays "7" ends up as "1" and
                                        // "7".
                                        medicineDisplayItem.usageTimes = it.usageTimes ?: 1.toString()
                                        medicineDisplayItem.usageDays = it.usageDays ?: 1.toString()
                                        list.add(medicineDisplayItem)
                                    }
                                }
                            }
                            mRootView.quickMedicineCommonList(list)
                        }
                )
        )
    }

    /**
     * The empty observer brings back no payload, so the id argument itself is handed to
     * deleteSuccess to tell the view which entry went away; esId only goes to the service.
     */
    fun deleteUserMedicine(esId: String, id: String) {
        healthyService.deleteUserMedicine(esId, id).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.deleteSuccess(id)
                }
        ))
    }

    /**
     * The kit's reading is passed to the view as returned, with no conversion here.
     */
    fun getKitTemperatureHumidity(medicinalCode: String) {
        healthyService.getKitTemperatureHumidity(medicinalCode).submit(DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
            mRootView.getKitTemperatureHumidity(it)

        }))
    }

    /**
     * The plan data is submitted as given, and the service's response reaches the view without
     * being inspected.
     */
    fun createMedicationPlan(data: CreateMedicationPlanData) {
        healthyService.createMedicationPlan(data).submit(DefaultObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
            mRootView.createMedicationPlan(it)

        }))
    }

    /**
     * 药品用量计算器
     */
    fun calculateMedicationPlan(daysOfMedicationVOS: String) {
        // The single string is wrapped in a MedicinePlanReq, which is the request type the
        // service's calculator call takes.
        healthyService.calculateMedicationPlan(MedicinePlanReq(daysOfMedicationVOS)).submit(DefaultObserver
        (mContext, lifecycleProvider, mRootView, onSuccess = {
            mRootView.calculateMedicationPlan(it)
        }))
    }

    fun getFamilyMember(familyId: String, id: String) {
        // The explicit type argument fixes the observer to ArrayList<FamilyMemberData>, the type
        // getFamilyMember on the view receives.
        healthyService.getFamilyMember(familyId, id).submit(DefaultObserver<ArrayList<FamilyMemberData>>(mContext, lifecycleProvider, mRootView, onSuccess = {
            mRootView.getFamilyMember(it)
        }))
    }

    /**
     * 一键购药
     */
    fun oneKeySupplement(oneKeySupplementReqInfo: OneKeySupplementReqInfo) {
        // Success carries no payload, so the view is only told that the request went through.
        healthyService.oneKeySupplement(oneKeySupplementReqInfo).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
            mRootView.oneKeySuccess()
        }))
    }

    /**
     * 判断是否是滋补药品
     */
    fun getIsTonic(kitNo: String) {
        // The response value is not read: isTonicSuccess takes no argument, so the view learns
        // that the call succeeded but not what it returned.
        healthyService.getIsTonic(kitNo).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.isTonicSuccess()
                }
            )
        )
    }

    /**
     * 获取用药分类
     */
    fun getClassification(coding: String, type: String) {
        // coding and type go to the service unchanged, and the classification result is passed on
        // to the view as is.
        healthyService.getClassification(coding, type).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.getClassification(it)
                }
            )
        )
    }

    fun judgeIsSupplyMedicine(){
    }

    /**
     * 获取分类
     */
    fun fetchMedicineCategory(editId: String, medicineId: String, type: String?) {
        // The three arguments, including the nullable type, go to fetchCategoryList unchanged, and
        // the result reaches the view through updateCategoryList rather than a same-named method.
        healthyService.fetchCategoryList(editId, medicineId, type).submit(
            DefaultObserver(mContext, lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.updateCategoryList(it)
                })
        )
    }
}
