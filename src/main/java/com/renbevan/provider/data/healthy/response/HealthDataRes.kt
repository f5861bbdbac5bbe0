/*
 * Defines a parcelable health response made of a top-level record, a list of Data entries that
 * each hold LimitVO readings, and a list of IndexData flags. Each writeToParcel writes its fields
 * in a fixed sequence. The matching CREATOR.createFromParcel reads them back in exactly that
 * sequence, so the two must change together. Nested lists are written as a presence flag, a count
 * and then each element's own writeToParcel output. They are rebuilt by calling the element type's
 * CREATOR once per element. Nullable Int and Boolean values carry an extra flag int, while strings
 * rely on writeString's own null handling.
 */
package com.renbevan.provider.data.healthy.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a nullable var that defaults to null, so an instance can be built with no
 * arguments and filled in later. The generated equals and hashCode cover all of these constructor
 * properties.
 */
data class HealthDataRes(
    var birthTime: String? = null,
    var birthDay: String? = null,
    var bornType: Int? = null,
    var caseCount: String? = null,
    var dataList: ArrayList<Data>? = null,
    var expert: String? = null,
    var height: String? = null,
    var home: String? = null,
    var inputCount: Int? = null,
    var indexHaveList: ArrayList<IndexData>? = null,
    var medicine: String? = null,
    var noRead: Int? = null,
    var operation: String? = null,
    var percent: String? = null,
    var physical: String? = null,
    var rangeType:  Int? = null,
    var score: String? = null,
    var sex: Int? = null,
    var userName: String? = null,
    var headPortrait: String? = null,
    var video: String? = null,
    var weight: String? = null,
) : Parcelable {

    // Nullable values are written as a presence flag (1/0) followed by the value when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag because Parcel.writeString records null itself and
        // readString returns it as null.
        parcel.writeString(birthTime)
        parcel.writeString(birthDay)
        if (bornType != null) {
            parcel.writeInt(1)
            parcel.writeInt(bornType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(caseCount)
        // A list is written as flag, size, then each element inline. Two entries become 1, 2
        // followed by both Data records. An empty list becomes 1, 0 and reads back as an empty
        // list rather than null. A null list is the single 0.
        if (dataList != null) {
            parcel.writeInt(1)
            parcel.writeInt(dataList!!.size)
            // Elements are written with flags 0 whatever flags were passed in, and with no type
            // header, so the reader must know the element type in advance.
            dataList!!.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(expert)
        parcel.writeString(height)
        parcel.writeString(home)
        if (inputCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(inputCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (indexHaveList != null) {
            parcel.writeInt(1)
            parcel.writeInt(indexHaveList!!.size)
            indexHaveList!!.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(medicine)
        if (noRead != null) {
            parcel.writeInt(1)
            parcel.writeInt(noRead!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(operation)
        parcel.writeString(percent)
        parcel.writeString(physical)
        if (rangeType != null) {
            parcel.writeInt(1)
            parcel.writeInt(rangeType!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(score)
        if (sex != null) {
            parcel.writeInt(1)
            parcel.writeInt(sex!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userName)
        parcel.writeString(headPortrait)
        parcel.writeString(video)
        parcel.writeString(weight)
    }

    /**
     * Returns 0 because none of the written values are file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
     * looks up to unparcel this type.
     */
    companion object CREATOR : Parcelable.Creator<HealthDataRes> {
        override fun createFromParcel(parcel: Parcel): HealthDataRes {
            // Reads must follow writeToParcel's sequence exactly. Reading one value out of place
            // shifts every later read onto the wrong data.
            val birthTime = parcel.readString()
            val birthDay = parcel.readString()
            // The flag int is read first, and only when it is nonzero is the next int taken as the
            // value. A null bornType therefore takes up one int and a present one takes up two.
            val bornType = if (parcel.readInt() != 0) parcel.readInt() else null
            val caseCount = parcel.readString()
            var dataList: ArrayList<Data>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // The list is presized to the count read from the parcel, then filled by calling
                // Data.createFromParcel once per element, each call consuming exactly one Data
                // record.
                dataList = ArrayList(size)
                for (index in 0 until size) {
                    dataList.add(Data.createFromParcel(parcel))
                }
            }
            val expert = parcel.readString()
            val height = parcel.readString()
            val home = parcel.readString()
            val inputCount = if (parcel.readInt() != 0) parcel.readInt() else null
            var indexHaveList: ArrayList<IndexData>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                indexHaveList = ArrayList(size)
                for (index in 0 until size) {
                    indexHaveList.add(IndexData.createFromParcel(parcel))
                }
            }
            val medicine = parcel.readString()
            val noRead = if (parcel.readInt() != 0) parcel.readInt() else null
            val operation = parcel.readString()
            val percent = parcel.readString()
            val physical = parcel.readString()
            val rangeType = if (parcel.readInt() != 0) parcel.readInt() else null
            val score = parcel.readString()
            val sex = if (parcel.readInt() != 0) parcel.readInt() else null
            val userName = parcel.readString()
            val headPortrait = parcel.readString()
            val video = parcel.readString()
            val weight = parcel.readString()
            // Arguments are passed by position, so they must keep the property declaration order.
            // Swapping two values of the same type, such as height and home, would still compile
            // but assign them to the wrong fields.
            return HealthDataRes(
                birthTime, birthDay, bornType, caseCount, dataList, expert,
                height, home, inputCount, indexHaveList, medicine, noRead,
                operation, percent, physical, rangeType, score, sex,
                userName, headPortrait, video, weight
            )
        }

        /**
         * Returns a typed array of nulls of the requested length, as the Creator contract requires
         * when a parcel holds an array of this type.
         */
        override fun newArray(size: Int): Array<HealthDataRes?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Only the properties declared in this constructor are written and read here; nothing
     * inherited from HealthIndexRes goes into the parcel through these methods.
     */
    data class Data(
        var dataType: Int? = null,
        var height: String? = null,
        var indexName: String? = null,
        var indexResult: String? = null,
        var limitVOList: List<LimitVO>? = null,
        var referDoc: String? = null,
        var rule1Id: String? = null,
        var rule3Exp: String? = null,
        var score: String? = null,
        var suggestion: String? = null,
        var tips: String? = null,
        var unit: String? = null,
        var unusualDesc: String? = null,
        var val1: String? = null,
        var val2: String? = null,
        var videoUrl: String? = null,
        var imgUrl: String? = null,
        var weight: String? = null
    ) : HealthIndexRes(), Parcelable {
        /**
         * Writes dataType, then the limit list, then the string fields. The companion's
         * createFromParcel below depends on this exact order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (dataType != null) {
                parcel.writeInt(1)
                parcel.writeInt(dataType!!)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(height)
            parcel.writeString(indexName)
            parcel.writeString(indexResult)
            // limitVOList is declared as List but is read back into an ArrayList, so the
            // unparcelled copy always holds a mutable list.
            if (limitVOList != null) {
                parcel.writeInt(1)
                parcel.writeInt(limitVOList!!.size)
                limitVOList!!.forEach {
                    it.writeToParcel(parcel,0)
                }
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(referDoc)
            parcel.writeString(rule1Id)
            parcel.writeString(rule3Exp)
            parcel.writeString(score)
            parcel.writeString(suggestion)
            parcel.writeString(tips)
            parcel.writeString(unit)
            parcel.writeString(unusualDesc)
            parcel.writeString(val1)
            parcel.writeString(val2)
            parcel.writeString(videoUrl)
            parcel.writeString(imgUrl)
            parcel.writeString(weight)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                val dataType = if (parcel.readInt() != 0) parcel.readInt() else null
                val height = parcel.readString()
                val indexName = parcel.readString()
                val indexResult = parcel.readString()
                var limitVOList: ArrayList<LimitVO>? = null
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    limitVOList = ArrayList(size)
                    for (value in 0 until size) {
                        limitVOList.add(LimitVO.createFromParcel(parcel))
                    }
                }
                val referDoc = parcel.readString()
                val rule1Id = parcel.readString()
                val rule3Exp = parcel.readString()
                val score = parcel.readString()
                val suggestion = parcel.readString()
                val tips = parcel.readString()
                val unit = parcel.readString()
                val unusualDesc = parcel.readString()
                val val1 = parcel.readString()
                val val2 = parcel.readString()
                val videoUrl = parcel.readString()
                val imgUrl = parcel.readString()
                val weight = parcel.readString()
                return Data(
                    dataType, height, indexName, indexResult, limitVOList,
                    referDoc, rule1Id, rule3Exp, score, suggestion, tips,
                    unit, unusualDesc, val1, val2, videoUrl, imgUrl, weight
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

        data class LimitVO(
            var collectDay: String? = null,
            var va1: String? = null,
            var va2: String? = null,
            var exception: Boolean? = null
        ) : Parcelable {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(collectDay)
                parcel.writeString(va1)
                parcel.writeString(va2)
                // A Boolean takes two ints when present: true is written as 1, 1 and false as 1,
                // 0, while null is the single 0.
                if (exception != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(if (exception!!) 1 else 0)
                } else {
                    parcel.writeInt(0)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<LimitVO> {
                override fun createFromParcel(parcel: Parcel): LimitVO {
                    // Kotlin evaluates constructor arguments left to right, so the three string
                    // reads and the flag-then-value pair consume the parcel in the order
                    // writeToParcel wrote them.
                    return LimitVO(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                    )
                }

                override fun newArray(size: Int): Array<LimitVO?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds a name, a dataType string and two optional Booleans. In the parent parcel its records
     * follow the Data list, and it uses the same flag-then-value Boolean encoding as LimitVO.
     */
    data class IndexData(
        var name: String? = null,
        var have: Boolean? = null,
        var dataType: String? = null,
        var healthIndexHaveList: Boolean? = null
    ) : Parcelable {
        /**
         * The two Booleans are flagged separately, so either can be null on its own without
         * affecting how the other is read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            if (have != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (have!!) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(dataType)
            if (healthIndexHaveList != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (healthIndexHaveList!!) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<IndexData> {
            override fun createFromParcel(parcel: Parcel): IndexData {
                // Reads string, flagged Boolean, string, flagged Boolean, mirroring writeToParcel.
                // For have = null and healthIndexHaveList = true, the ints read are 0, then 1, 1.
                return IndexData(
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                )
            }

            /**
             * Same array factory as the other creators, used when a parcel carries an IndexData
             * array.
             */
            override fun newArray(size: Int): Array<IndexData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
