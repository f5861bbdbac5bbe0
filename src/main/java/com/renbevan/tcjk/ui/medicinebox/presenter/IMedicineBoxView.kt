/*
 * Callbacks a medicine box screen receives for family binding, chest information, box binding and
 * scan login results. All have empty default bodies, so implementers override only the ones their
 * screen handles.
 */
package com.renbevan.tcjk.ui.medicinebox.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ChestBaseInfoRes
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes

interface IMedicineBoxView : BaseView {
    fun getBindFamily(res: GetBindFamilyRes) {}
    fun getBindNoFamily() {}
    fun getChestInfo(res: ChestInfoRes) {}
    fun getChestInfoByFamily(res: ChestInfoRes) {}
    fun getChestBaseInfo(info: ChestBaseInfoRes) {}
    fun bindMedicineBox() {}
    fun addFamily(familyId: Long) {}
    fun bindMedicineBoxFaild() {}
    fun changeMedicineStatus() {}
    fun updateUserId(id: Long) {}
    fun updateChestInfo() {}
    fun scanCodeLoginChest() {}
    fun scanLoginFail() {}
    /**
     * The flag is nullable, so a handler must cope with a missing value.
     */
    fun sendVisualCallTimes(data: Boolean?) {}
}
