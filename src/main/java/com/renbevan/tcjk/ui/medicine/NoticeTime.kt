/*
 * Preset daily reminder schedules, indexed by how many times a day are wanted: TIME[n - 1] holds n
 * TimeEntity values in ascending order. Every schedule after ONE starts at 8:00 and ends at 21:00,
 * and all seconds are zero.
 */
package com.renbevan.tcjk.ui.medicine

class NoticeTime {
    companion object {
        /**
         * The one-time schedule is noon, which matches TimeEntity's default values.
         */
        val ONE :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 12,minute = 0,second = 0))
        val TWO :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 8,minute = 0,second = 0),TimeEntity(hour = 21,minute = 0,second = 0))
        val THREE :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 8,minute = 0,second = 0),TimeEntity(hour = 13,minute = 0,second = 0),TimeEntity(hour = 21,minute = 0,second = 0))
        val FOUR :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 8,minute = 0,second = 0),TimeEntity(hour = 13,minute = 0,second = 0),TimeEntity(hour = 18,minute = 0,second = 0),TimeEntity(hour = 21,minute = 0,second = 0))
        val FIVE :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 8,minute = 0,second = 0),TimeEntity(hour = 12,minute = 0,second = 0),TimeEntity(hour = 15,minute = 0,second = 0),TimeEntity(hour = 18,minute = 0,second = 0),TimeEntity(hour = 21,minute = 0,second = 0))
        val SIX :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 8,minute = 0,second = 0),TimeEntity(hour = 11,minute = 0,second = 0),TimeEntity(hour = 14,minute = 0,second = 0),TimeEntity(hour = 17,minute = 0,second = 0),TimeEntity(hour = 19,minute = 0,second = 0),TimeEntity(hour = 21,minute = 0,second = 0))
        /**
         * Gaps are mostly 2.5 hours, with 1.5 hours before 17:00 and before 21:00.
         */
        val SEVEN :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 8,minute = 0,second = 0),TimeEntity(hour = 10,minute = 30,second = 0),TimeEntity(hour = 13,minute = 0,second = 0),TimeEntity(hour = 15,minute = 30,second = 0),TimeEntity(hour = 17,minute = 0,second = 0),TimeEntity(hour = 19,minute = 30,second = 0),TimeEntity(hour = 21,minute = 0,second = 0))
        val EIGHT :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 8,minute = 0,second = 0),TimeEntity(hour = 10,minute = 0,second = 0),TimeEntity(hour = 11,minute = 0,second = 0),TimeEntity(hour = 13,minute = 0,second = 0),TimeEntity(hour = 15,minute = 0,second = 0),TimeEntity(hour = 17,minute = 0,second = 0),TimeEntity(hour = 19,minute = 0,second = 0),TimeEntity(hour = 21,minute = 0,second = 0))
        val NINE :  ArrayList<TimeEntity> = arrayListOf(TimeEntity(hour = 8,minute = 0,second = 0),TimeEntity(hour = 9,minute = 30,second = 0),TimeEntity(hour = 11,minute = 0,second = 0),TimeEntity(hour = 12,minute = 30,second = 0),TimeEntity(hour = 14,minute = 0,second = 0),TimeEntity(hour = 15,minute = 30,second = 0),TimeEntity(hour = 17,minute = 0,second = 0),TimeEntity(hour = 18,minute = 30,second = 0),TimeEntity(hour = 21,minute = 0,second = 0))
        /**
         * Index i gives i + 1 times, so valid indices run from 0 to 8; for example, TIME[2] is
         * THREE: 8:00, 13:00 and 21:00. The lists and their mutable TimeEntity objects are shared
         * companion state, so changing an element changes it for every later reader.
         */
        val TIME : Array<ArrayList<TimeEntity>> = arrayOf(ONE,TWO,THREE,FOUR,FIVE,SIX,SEVEN,EIGHT,NINE)
    }
}
