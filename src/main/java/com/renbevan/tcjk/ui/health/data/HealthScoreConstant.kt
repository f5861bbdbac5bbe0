/*
 * Holds fixed colors, level labels and numeric thresholds for blood pressure, BMI, blood sugar and
 * exercise. Each numeric key list has one more entry than its label list, for example six
 * shrinkKeys for five blood pressure levels.
 */
package com.renbevan.tcjk.ui.health.data

import android.graphics.Color

object HealthScoreConstant {

    /**
     * 五个颜色值
     */
    @JvmStatic
    val symptomColors = arrayOf(
            Color.parseColor("#FF1AB3FF"),
            Color.parseColor("#FF00CEA3"),
            Color.parseColor("#FFFFC501"),
            Color.parseColor("#FFFF7C44"),
            Color.parseColor("#FFFF465C")
    )

    /**
     * 血压描述
     */
    val bloodPressureLevels = arrayListOf("血压偏低", "正常", "1级高血压", "2级高血压", "3级高血压")

    val shrinkKeys = arrayListOf(80, 90, 140, 160, 180, 200)

    val relaxationKeys = arrayListOf(40, 60, 90, 100, 110, 120)

    /**
     * Each entry joins shrinkKeys and relaxationKeys at the same index from 1 to 4, as in 140/90,
     * so the outer pairs 80/40 and 200/120 are left out.
     */
    val bloodPressureShowedKeys = arrayListOf(
            "90/60",
            "140/90",
            "160/100",
            "180/110"
    )

    /**
     * BMI描述
     */
    val bmiLevels = arrayListOf("偏瘦", "正常", "超重", "肥胖", "重度肥胖")

    val bmiKeys = arrayListOf(14.0, 18.5, 23.0, 25.0, 28.0, 32.0)

    /**
     * Text forms of bmiKeys at indexes 1 to 4, without 14.0 and 32.0.
     */
    val bmiShowedKeys = arrayListOf("18.5", "23.0", "25.0", "28.0")

    /**
     * 血糖描述
     */
    val bloodSugarLevels = arrayListOf("偏低", "正常", "偏高")

    val beforeMealKeys = arrayListOf(2.0, 3.9, 6.1, 8.0)

    val afterMealKeys = arrayListOf(2.0, 3.9, 7.9, 10.0)

    /**
     * Only the inner beforeMealKeys values, at indexes 1 and 2.
     */
    val beforeMealShowedKeys = arrayListOf("3.9", "6.1")

    val afterMealShowedKeys = arrayListOf("3.9", "7.9")

    /**
     * 运动描述
     */
    val exerciseLevels = arrayListOf("偏低", "标准", "优秀")

    val exerciseKeys = arrayListOf(0, 5_000, 10_000, 20_000)

}
