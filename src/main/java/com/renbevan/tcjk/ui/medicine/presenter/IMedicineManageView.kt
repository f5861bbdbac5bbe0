/*
 * Callbacks a medicine-management presenter uses to hand request results back to its view. Every
 * method has an empty default body, so a view overrides only the callbacks its screen needs, and
 * any callback it leaves alone does nothing. Most callbacks carry one response object or list. A
 * few carry nothing and only signal that a step finished, such as deleteSuccess(), oneKeySuccess,
 * priceChange and checkStatusNull. deleteSuccess is overloaded: the no-argument form and the
 * deleteSuccess(id) form are separate methods, so a view must override the one matching the call
 * it expects.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ChangePriceRes
import com.renbevan.provider.data.healthy.response.CheckStatusRes
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.DrinkDrugsPlanData
import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.provider.data.healthy.response.FamilyMemberData
import com.renbevan.provider.data.healthy.response.GetDaysRes
import com.renbevan.provider.data.healthy.response.KitStatusRes
import com.renbevan.provider.data.healthy.response.MedCheseRes
import com.renbevan.provider.data.healthy.response.MedicineCategoryItem
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.data.healthy.response.SupplyMedicineCondition

/**
 * 药品管理 contract
 */
interface IMedicineManageView : BaseView {
    /**
     * 补药条件结果
     */
    fun supplyMedicineConditionResult(supplyMessageCondition: SupplyMedicineCondition) {}

    /**
     * Takes no data and has no doc comment. Like the other callbacks here, the default body is
     * empty, so nothing happens unless the view overrides it.
     */
    fun successSupplyMedicine() {}

    /**
     * 药箱温湿度
     */
    fun getKitTemperatureHumidity(it: KitStatusRes) {}

    /**
     * 获取绑定药箱信息
     */
    fun medicineChestAddress(res: MedCheseRes) {}


    /**
     * 获取快速购药的药品列表
     */
    fun quickMedicineCommonList(list: ArrayList<MedicineClassificationInfo>) {}

    /**
     * 删除常用快速用药药品回调
     */
    fun deleteSuccess() {}

    /**
     * 判断病例是否已托管
     */
    fun getIsAllowChangeMedicine(res: Boolean) {}

    /**
     * 更改用药方案，看是否需要重新审定
     */
    fun isTonicSuccess() {}

    /**
     * 一键处理回调
     */
    fun oneKeySuccess() {}

    /**
     * 获取计算费用
     */
    fun getFreight(res: Float){}

    /**
     * 获取家庭成员
     */
    fun getFamilyMember(infoList: ArrayList<FamilyMemberData>){}

    /**
     * 删除家庭成员
     */
    fun deleteSuccess(id: String) {}

    /**
     * 获取药品分类
     */
    fun getClassification(list: ArrayList<DrugClassificationRes>){}

    /**
     * 检测GP更新药品售价
     */
    fun selectPricesByIds(res: List<ChangePriceRes>){}

    /**
     * 根据检测报告获取对应的服药天数
     */
    fun getDays(res: GetDaysRes){}

    /**
     * 检测处方是否需要审定
     */
    fun checkStatus(res: CheckStatusRes){}

    /**
     * 创建订单回调
     */
    fun createOrder(res: CreateOrderRes){}

    /**
     * 获取默认收货地址，通过药箱id
     */
    fun getDefaultAddress(res: DefaultAddressRes) {}

    /**
     * 获取默认收货地址，无地址需到新增收货地址
     */
    fun checkStatusNull() {}

    /**
     * 计算回调
     */
    fun calculateMedicationPlan(info: ArrayList<DrinkDrugsPlanData>){}

    /**
     * 快速用药列表
     */
    fun updateCategoryList(medicineCategoryLists: ArrayList<MedicineCategoryItem>) {}

    /**
     * 创建服药计划结果
     */
    fun createMedicationPlan(res: String) {}

    /**
     * 价格是否有变动
     */
    fun priceChange(){}
}
