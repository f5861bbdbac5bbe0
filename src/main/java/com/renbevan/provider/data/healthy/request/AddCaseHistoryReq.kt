/*
 * Moves a new case-history record (patient, guardian, medical histories, products and images)
 * between Android components by flattening it into a Parcel. writeToParcel writes every field in
 * constructor order, and CREATOR.createFromParcel rebuilds the object by reading the values back
 * in exactly that order. Any added, removed or reordered field must therefore be changed in both
 * places at once. Strings carry their own null through writeString/readString, while nullable Int,
 * Long and list fields need an explicit presence marker.
 */
package com.renbevan.provider.data.healthy.request

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.renbevan.provider.data.healthy.response.ShopSearchRes.Data

/**
 * 新增病历
 */
@Keep
class AddCaseHistoryReq(
    val analysisContent: String?, //问诊分析内容
    val caseType: String?,
    val commodityList: String?,
    val commodityRespVOList: ArrayList<Data>? = ArrayList(), //商品信息
    val createTime: String?,
    val departmentId: String?,
    val departmentName: String?,
    val fileName: String?, //档案名称
    val fileType: Int? = 1, //档案类型
    val guardianId: String?,
    val healthNo: String?,
    val id: Long?, //病历id
    val imageJson: ArrayList<ImageJson>?, //上传的图片
    val isHaveAnalysis: Int? = 0,

    val isRead: Int?,
    var medicalTime: String?,
    val phone: String?,
    val remark: String?,

    val suggestContent: String?, //建议内容
    val userId: String?, //就诊人id
    val userName: String?, //就诊人名称
    val source: Int? = 1, //病历来源
    val doctorAdvice: String? = null, //医嘱信息
    val recordId: String?,
    /**
     * 就诊人信息
     */
    val name: String?, //患者姓名
    val sex: Int? = 1,
    val idCard: String?, //证件号
    val patientPhone: String?, //电话
    val age: String?, //年龄
    /**
     * 监护人信息
     */
    val guardianName: String?,
    val guardianRelationship: String?, //监护人与患者的关系
    val guardianIdCard: String?, //证件号
    val guardianPhone: String?, //电话
    val allergyHistory: String? = null, //过敏史
    val familyHistory: String? = null, //家族史

    val diseaseHistory: String? = null, //疾病史
    val infectedHistory: String? = null, //传染病史
    val epidemicHistory: String? = null, //流行病学史
    val doctorName: String?, //接诊医生
    val inquiryResult: String?) : Parcelable {
    /**
     * Returning 0 declares that the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // 可空字段先写入 1/0 标记，再写入值
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(analysisContent)
            writeString(caseType)
            writeString(commodityList)
            // A list goes out as the marker, then its size, then each element through the
            // element's own writeToParcel. The reader relies on that size to know how many
            // elements follow. An empty list writes 1 then 0, so it comes back as an empty list
            // rather than null.
            val commodities = commodityRespVOList
            if (commodities != null) {
                writeInt(1)
                writeInt(commodities.size)
                for (data in commodities) {
                    data.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
            writeString(createTime)
            writeString(departmentId)
            writeString(departmentName)
            writeString(fileName)
            // For example, fileType = 2 writes the ints 1 and 2, while null writes only 0. On
            // reading, the constructor then receives null explicitly, so the default of 1 is not
            // applied and null survives the round trip.
            val fileType = fileType
            if (fileType != null) {
                writeInt(1)
                writeInt(fileType)
            } else {
                writeInt(0)
            }
            writeString(guardianId)
            writeString(healthNo)
            // The id is written as a long, so the reader must use readLong at this position.
            // Reading an int here would misalign every field after it.
            val id = id
            if (id != null) {
                writeInt(1)
                writeLong(id)
            } else {
                writeInt(0)
            }
            // Each image is written by ImageJson's own writeToParcel but read back as three
            // consecutive strings passed to its constructor. The two sides agree only while that
            // method writes exactly three strings in constructor-parameter order.
            val images = imageJson
            if (images != null) {
                writeInt(1)
                writeInt(images.size)
                for (json in images) {
                    json.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
            val isHaveAnalysis = isHaveAnalysis
            if (isHaveAnalysis != null) {
                writeInt(1)
                writeInt(isHaveAnalysis)
            } else {
                writeInt(0)
            }
            val isRead = isRead
            if (isRead != null) {
                writeInt(1)
                writeInt(isRead)
            } else {
                writeInt(0)
            }
            writeString(medicalTime)
            writeString(phone)
            writeString(remark)
            writeString(suggestContent)
            writeString(userId)
            writeString(userName)
            val source = source
            if (source != null) {
                writeInt(1)
                writeInt(source)
            } else {
                writeInt(0)
            }
            // doctorAdvice and the history fields default to null in the constructor, but are
            // still always written. A null value costs only a null string marker, so the layout
            // stays fixed.
            writeString(doctorAdvice)
            writeString(recordId)
            writeString(name)
            val sex = sex
            if (sex != null) {
                writeInt(1)
                writeInt(sex)
            } else {
                writeInt(0)
            }
            writeString(idCard)
            writeString(patientPhone)
            writeString(age)
            writeString(guardianName)
            writeString(guardianRelationship)
            writeString(guardianIdCard)
            writeString(guardianPhone)
            writeString(allergyHistory)
            writeString(familyHistory)
            writeString(diseaseHistory)
            writeString(infectedHistory)
            writeString(epidemicHistory)
            writeString(doctorName)
            writeString(inquiryResult)

        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<AddCaseHistoryReq> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Kotlin evaluates arguments left to right. Each read therefore consumes the next
            // value in write order, so the first three reads yield analysisContent, caseType and
            // commodityList.
            AddCaseHistoryReq(readString(),
                    readString(),
                    readString(),
                    if (readInt() != 0) {
                        // The size comes from the writer. ArrayList(size) only presizes capacity,
                        // and repeat then calls Data.CREATOR once per element. A size of 0 yields
                        // an empty list.
                        val size = readInt()
                        ArrayList<Data>(size).apply {
                            repeat(size) { add(Data.CREATOR.createFromParcel(parcel)) }
                        }
                    } else null,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                    if (readInt() != 0) readLong() else null,
                    if (readInt() != 0) {
                        // This mirrors the commodity list. Each element is rebuilt from three
                        // strings in the order ImageJson's constructor takes them.
                        val size = readInt()
                        ArrayList<ImageJson>(size).apply {
                            repeat(size) { add(ImageJson(readString(), readString(), readString())) }
                        }
                    } else null,
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
            )

        }

        /**
         * Used by the framework when unparceling arrays. Slots start as null and are filled by
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<AddCaseHistoryReq?> {
            return arrayOfNulls(size)
        }
    }
}
