/*
 * Holds a medicine's details, prices and count, with most fields nullable, and supports cloning.
 */
package com.renbevan.provider.data.healthy.response

data class MedicineEntity(
        var dosageFormat: String?,
        var commodityId: String = "",
        var image: ImageItem,
        var indication: String?,
        var manufacturer: String?,
        var materialsId: String?,
        var mallCrossedPrice: Long?,
        var mallPrice: Long?,
        var partnerPrice: Long?,
        var salesName: String?,
        var status: Boolean?,
        var typeCode: String?,
        var num: Int,
        var utils:String?) : Cloneable {
    /**
     * Object.clone makes a shallow copy, so the clone shares the same image instance; callers must
     * cast the Any result.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
