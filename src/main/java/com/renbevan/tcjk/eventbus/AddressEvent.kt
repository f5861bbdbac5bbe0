package com.renbevan.tcjk.eventbus

/**
 * The address picked on the map search screen: its name, position and administrative areas.
 */
data class AddressEvent(
    var name: String,
    var latitude: Double,
    var longitude: Double,
    var province: String,
    var area: String,
    var city: String,
    var areaCode: String
)
