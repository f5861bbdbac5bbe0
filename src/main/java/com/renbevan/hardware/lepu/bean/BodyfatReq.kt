/*
 * Request body pairing agency credentials with the measurement data source.
 */
package com.renbevan.hardware.lepu.bean

data class BodyfatReq(
    var AgencyID : String,
    var AgencySign : String,
    var dataSource : DataSource
)
