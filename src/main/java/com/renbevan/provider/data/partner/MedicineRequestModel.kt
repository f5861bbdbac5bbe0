/*
 * Mutable model carrying one nullable medicineChest string, with no default.
 */
package com.renbevan.provider.data.partner

data class MedicineRequestModel(var medicineChest: String?)
