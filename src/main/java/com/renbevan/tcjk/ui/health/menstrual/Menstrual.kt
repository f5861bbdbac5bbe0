/*
 * Declares two constants, START and PROGRESSING, with no fields or behaviour.
 */
package com.renbevan.tcjk.ui.health.menstrual

enum class Menstrual {
    START, PROGRESSING
}
