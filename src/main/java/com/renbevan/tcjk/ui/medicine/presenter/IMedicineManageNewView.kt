/*
 * Broad view contract covering several steps: medicine input, kind lists, name search, barcode
 * lookup, full details, family medicine lists, deletion and a check before joining a queue. Every
 * method has an empty default body, so a screen implements only the steps it uses.
 */
package com.renbevan.tcjk.ui.medicine.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FamilyMedicineListRes
import com.renbevan.provider.data.healthy.response.MedicineAllDetailRes
import com.renbevan.provider.data.healthy.response.MedicineDetailsRes
import com.renbevan.provider.data.healthy.response.MedicineKindRes
import com.renbevan.provider.data.healthy.response.MedicineSearchRes

interface IMedicineManageNewView : BaseView {
    fun inputMedicine() {}
    fun getMedicineTypes(res: List<MedicineKindRes>) {}
    fun findMedicineByName(res: MedicineSearchRes) {}
    fun findBarByCode(res: MedicineDetailsRes) {}
    fun getMedicineDetails(res: MedicineAllDetailRes) {}
    fun getFamilyMedicineList(res: List<FamilyMedicineListRes>) {}
    /**
     * deleteMedicine, inputMedicine and verificationBeforeJoinQueue take no arguments, so they
     * only signal completion. The other methods receive the parsed response objects.
     */
    fun deleteMedicine() {}
    fun verificationBeforeJoinQueue() {}
}
