/*
 * Holds immutable user height as Float, with age and gender as Ints.
 */
package com.renbevan.hardware.lepu.bean

data class User (
    val height: Float,
    val age: Int,
    val gender: Int
)
