package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.provider.data.healthy.response.UseSearchResult
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * 药品搜索 contract
 */
interface IMedicineSearchView : BaseView {
    /**
     * 获取药品详情回调
     */
    fun updateMedicineDetail(it: DataListRes<MedicineInfo>)

    /**
     * 未查询到药品
     */
    fun medicineIsNull()

    /**
     * 搜索到药品
     */
    fun searchMedicine(it: UseSearchResult){}

}
