package com.renbevan.provider.connect.request

data class CallTransferReq(
    /**
     * @param doctorId businessId
     */
    val doctorId: Long?,
    /**
     * @param doctorTableId id
     */
    val doctorTableId: String?,
    /**
     * @param departmentId businessId
     */
    val departmentId: Long?,
    /**
     * @param department name
     */
    val department: String?,
    val sessionId: String? = null,
)
