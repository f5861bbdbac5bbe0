/*
 * Holds eleven Boolean flags in one data class, so equality and copy compare all of them. Every
 * flag but caseHistory is var and can be changed after construction.
 */
package com.renbevan.tcjk.ui.health.data

data class FileData(var sex: Boolean,
                    var birthday: Boolean,
                    var height: Boolean,
                    var weight: Boolean,
                    var weightValue: Boolean,
                    var bloodSugar: Boolean,
                    var bloodPressure: Boolean,
                    var setup: Boolean,
                    var showMenstrualPeriod: Boolean,
                    var menstrualPeriod: Boolean,
                    val caseHistory: Boolean)
