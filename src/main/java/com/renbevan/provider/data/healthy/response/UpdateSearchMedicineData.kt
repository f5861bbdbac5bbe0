/*
 * Declares an empty class with no fields or behaviour.
 */
package com.renbevan.provider.data.healthy.response

class UpdateSearchMedicineData {
}
