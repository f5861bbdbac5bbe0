/*
 * Turns weight, height, age and a sex code into simple text labels. BMI is weight divided by the
 * square of the height in metres, with height given in centimetres. getUserWeightStatus classifies
 * that number, and getBMIString formats the same number.
 */
package com.example.photopicker.util

import java.text.DecimalFormat

object UserProfileUtils {
    fun getBMIString(weight: Float, height: Float): String {
        val decimalFormat = DecimalFormat(".0")
        // Example: 70 and 175 give 70 / (1.75 × 1.75) = 22.857, formatted as "22.9". The ".0"
        // pattern needs no integer digit, so 0.5 prints as ".5".
        return decimalFormat.format(weight / (height / 100 * height / 100))
    }

    fun getUserWeightStatus(weight: Float, height: Float, sexIndex: Int): String {
        // 1 男，2女 默认标准
        var result = "standard"
        // Both sex branches use the same cut-offs: 18.5 or below is thin, up to 23 is standard,
        // above 23 is fat. For example, a BMI of 22.9 stays standard.
        val bmi = getBMI(weight, height)
        if (sexIndex == 1) {
            if (bmi <= 18.5) {
                result = "thin"
            } else if (bmi > 18.4 && bmi <= 23) {
            } else {
                result = "fat"
            }
        } else {
            if (bmi <= 18.5) {
                result = "thin"
            } else if (bmi > 18.4 && bmi <= 23) {
            } else {
                result = "fat"
            }
        }
        return result
    }

    fun getBMI(weight: Float, height: Float): Float {
        return weight / (height / 100 * height / 100)
    }

    /**
     * 14 or below is children, 15 to 64 is middle, anything higher is old. Negative ages also
     * count as children.
     */
    fun getUserProfile(age: Int): String {
        // 0到14岁为 儿童
        return if (age <= 14) {
            "children"
        } else if (15 <= age && 64 >= age) {
            "middle"
        } else {
            "old"
        }
    }

    /**
     * Any code other than 1 gives woman.
     */
    fun getUserSex(sexIndex: Int): String {
        // 1 男，2女 默认女
        return if (sexIndex == 1) {
            "man"
        } else {
            "woman"
        }
    }


}
