/*
 * Groups manufacturer medicines and self-stored medicines into one response.
 */
package com.renbevan.provider.data.healthy.response

data class AllMedicationRes (
        val manufacturerList: List<MedicineDisplayItem>,
        val selfStorageList: List<SelfStorageListBean>
)
