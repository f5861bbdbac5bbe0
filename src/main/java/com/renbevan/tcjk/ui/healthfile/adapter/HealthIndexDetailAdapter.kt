/*
 * Binds each health-index row in a list: the index name with its latest value, a score, a result
 * label, an advice tip and a HealthScoreView band chart, or an empty placeholder when the item has
 * no score. convert parses each item's rule3Exp JSON into ordered bands and builds three lists
 * from them: the band labels, the boundary labels and the boundary values. It then places the
 * measured value among those boundaries to find which band to highlight and how far into the chart
 * the value sits. Blood pressure, blood sugar and sleep each parse rule3Exp with their own
 * response class and read their value in their own format, and every other type shares one path.
 * Opening the detail and manual-record screens depends on the guardian/remind flags and the
 * selected user held in a HealthFileTempReq.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elvishew.xlog.XLog
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.HealthBloodPressureLimitRes
import com.renbevan.provider.data.healthy.response.HealthBloodSugarLimitRes
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.data.healthy.response.HealthLimitRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.health.custom.HealthScoreView
import com.renbevan.tcjk.ui.health.data.HealthScoreConstant
import com.renbevan.tcjk.ui.healthfile.activity.HandRecordActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthIndexDetailsActivity
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * healthFileTempReq decides whether the arrow and the "to complete" entry are shown, and it is
 * passed on to HandRecordActivity. When it is null, convert leaves those two views' visibility
 * untouched, so a recycled row keeps whatever state it last had.
 */
class HealthIndexDetailAdapter  (
    layoutResId: Int, data: MutableList<HealthDataRes.Data>,
    var healthFileTempReq: HealthFileTempReq?
) : BaseQuickAdapter<HealthDataRes.Data, BaseViewHolder>(layoutResId, data){
    /**
     * These codes are compared with HealthDataRes.Data.dataType in convert. Types 3, 5, 6 and 8
     * get their own name formatting, and 5, 6 and 8 also get their own chart branch. Every other
     * code, including codes not listed here, goes through the generic branch.
     */
    companion object{
        //1.儿童身高 | 2.儿童体重 | 3.身高体重 | 4.头围 | 5.睡眠时长 | 6.血压 | 7.心率 | 8.空腹血糖/餐后2小时血糖 | 9.血氧 |
        const val TYPE_CHILD_HEIGHT = 1
        const val TYPE_CHILD_WEIGHT = 2
        const val TYPE_HEIGHT_WEIGHT = 3
        const val TYPE_HEAD_CIRCUMFERENCE = 4
        const val TYPE_SLEEP_DURATION = 5
        const val TYPE_BLOOD_PRESSURE = 6
        const val TYPE_HEART_RATE = 7
        const val TYPE_BLOOD_SUGER = 8
        const val TYPE_BLOOD_OXYGEN = 9
    }


    /**
     * Runs on every bind. In the score branch all five section views are set explicitly in both
     * cases, which overwrites state left over from a recycled row.
     */
    override fun convert(helper: BaseViewHolder, item: HealthDataRes.Data) {
        // A click opens the detail screen only when the item has a score and the request allows
        // it: either both the guardian and remind flags are set, or the selected user is the
        // logged-in user. It reads the host activity's mHealthFileTempReq, not this adapter's
        // field, and casts mContext, so the adapter must be hosted by HealthIndexDetailsActivity.
        // A missing dataType is sent as 0.
        helper.itemView.singleClick {
            val context = mContext as HealthIndexDetailsActivity
            context.mHealthFileTempReq?.let {
                if (!item.score.isNullOrEmpty()){
                    if (it.crruentIsGuardian&&it.crruentIsRemind){
                        MyHealthyDatailActivity.navigation(mContext,it,item.dataType?:0)
                    }else{
                        if (it.crruentSelectUserId == GlobalHelper.userInfo.userId){
                            MyHealthyDatailActivity.navigation(mContext,it,item.dataType?:0)
                        }
                    }
                }
            }

        }
        helper.itemView.apply {
            val iv_arrow = findViewById<AppCompatImageView>(R.id.iv_arrow)
            val tv_toCompelete = findViewById<AppCompatTextView>(R.id.tv_toCompelete)
            val tv_indexNameValue = findViewById<AppCompatTextView>(R.id.tv_indexNameValue)
            val tv_score = findViewById<AppCompatTextView>(R.id.tv_score)
            val tv_indexResult = findViewById<AppCompatTextView>(R.id.tv_indexResult)
            val ll_empty = findViewById<LinearLayout>(R.id.ll_empty)
            val graph_Chart = findViewById<HealthScoreView>(R.id.graph_Chart)
            val tv_tip = findViewById<AppCompatTextView>(R.id.tv_tip)

            // Uses the same permission rule as the click handler. The arrow and "to complete"
            // entry are visible for a guardian with remind on, or when the selected user is the
            // logged-in user, and hidden otherwise.
            healthFileTempReq?.apply {
                if (crruentIsGuardian&&crruentIsRemind){
                    iv_arrow.visibility=View.VISIBLE
                    tv_toCompelete.visibility=View.VISIBLE
                }else{
                    if (crruentSelectUserId== GlobalHelper.userInfo.userId){
                        tv_toCompelete.visibility=View.VISIBLE
                        iv_arrow.visibility=View.VISIBLE
                    }else {
                        iv_arrow.visibility=View.GONE
                        tv_toCompelete.visibility=View.GONE
                    }
                }
            }

            // The manual-record screen is reachable from this entry whether or not the item has a
            // score, with dataType passed as text.
            tv_toCompelete.singleClick { HandRecordActivity.navigation(mContext,item.dataType.toString(),healthFileTempReq) }
            // Without a score, only the name and a dash placeholder are shown. Otherwise the value
            // is formatted per type, with "--" in place of any missing value.
            if (item.score.isNullOrEmpty()) {
                tv_indexNameValue.text="${item.indexName} -- "
            } else {
                tv_indexNameValue.text = when (item.dataType) {
                    // Height-weight and sleep show val1 as it is, without the unit; every other
                    // type appends item.unit.
                    TYPE_HEIGHT_WEIGHT -> "${item.indexName}  ${item.val1 ?: "--"}"
                    // Blood pressure joins val1 and val2 with a slash, e.g. val1 "120", val2 "80"
                    // and unit "u" give "name  120/80u".
                    TYPE_BLOOD_PRESSURE -> "${item.indexName}  ${item.val1 ?: "--"}/${item.val2 ?: "--"}${item.unit}"
                    TYPE_SLEEP_DURATION -> "${item.indexName}  ${item.val1 ?: "--"}"
                    TYPE_BLOOD_SUGER->{
                        // val1 is treated as the fasting reading and val2 as the after-meal
                        // reading. val1 counts as missing when null, empty or the literal text
                        // "null", and then the after-meal value and label are used. The chart
                        // branch below makes the same test, so the label and the chart refer to
                        // the same reading.
                        val before =  if (item.val1 == "null" || item.val1.isNullOrEmpty()) "餐后" else "空腹"
                        val value =  if (item.val1 == "null" || item.val1.isNullOrEmpty()) item.val2 else item.val1
                        "${item.indexName}  $before${value?:"--"}${item.unit}"
                    }
                    else -> "${item.indexName}  ${item.val1 ?: "--"}${item.unit}"
                }
            }
            if (item.score.isNullOrEmpty()) {
                tv_score.visibility=View.GONE
                tv_indexResult.visibility=View.GONE
                ll_empty.visibility= View.VISIBLE
                graph_Chart.visibility=View.GONE
                tv_tip.visibility = View.GONE
            } else {
                tv_score.visibility=View.VISIBLE
                tv_indexResult.visibility=View.VISIBLE
                ll_empty.visibility= View.GONE
                graph_Chart.visibility=View.VISIBLE
                tv_tip.visibility = View.VISIBLE
                tv_tip.text=item.tips ?: "暂无建议"
                // Shared by every branch below. symptoms holds one result label per band, and
                // values holds the first band's lower bound followed by each band's upper bound.
                // numbers holds those upper bounds as text, index is the band to highlight, and
                // intervalProgress is the reading's 0..1 position passed to the chart.
                var symptoms = ArrayList<String>()
                var numbers = ArrayList<String>()
                var index=0
                var values = ArrayList<Double>()
                var average = 0.0
                var intervalProgress: Double = 0.0
                when (item.dataType) {
                    // rule3Exp holds parallel systolic and diastolic band lists. Each boundary
                    // list starts with its first band's valList[0], then takes every band's
                    // valList[1]. The loop runs over diastolic and indexes systolic at the same
                    // position, so systolic needs at least as many bands. Labels come from the
                    // diastolic bands, and boundary labels pair both values, e.g. "140/90".
                    TYPE_BLOOD_PRESSURE -> {
                        // Any result other than "正常" counts as unusual; a null result does not.
                        var isUnusual:Boolean=item.indexResult != "正常" && item.indexResult != null
                        val systolics= ArrayList<Double>()
                        val diastolic= ArrayList<Double>()
                        val valu = GsonUtils.fromJson(item.rule3Exp,HealthBloodPressureLimitRes::class.java)
                        average = valu.systolic!![0].valList?.get(0)!!.toDouble()
                        systolics.add(average)
                        average = valu.diastolic!![0].valList?.get(0)!!.toDouble()
                        diastolic.add(average)
                        if (valu.diastolic!=null)
                            for (i in 0 until  valu.diastolic!!.size){
                                symptoms.add(valu.diastolic!![i].indexResult?:"")
                                numbers.add("${valu.systolic!![i].valList?.get(1)?:""}/${valu.diastolic!![i].valList?.get(1)?:""}")
                                systolics.add(valu.systolic!![i].valList?.get(1)?.toDouble()?:0.0)
                                diastolic.add(valu.diastolic!![i].valList?.get(1)?.toDouble()?:0.0)
                            }

                        // indexF is the first band whose label equals the result, or 0 when none
                        // matches.
                        val symSize=symptoms.size
                        var indexF=0
                        symptoms.apply {
                            for (i in 0 until symSize){
                                if (item.indexResult==this[i]){
                                    indexF = i
                                    break
                                }
                            }
                        }

                        index = indexF
                        //百分比进度
                        val listFlag1=ArrayList<Double>()
                        listFlag1.addAll(systolics)
                        listFlag1.add(item.val1?.toDouble()?:0.0)
                        listFlag1.sort()
                        var listFlag1Int = listFlag1.lastIndexOf(item.val1?.toDouble()?:0.0)//对应区间上限

                        // Position 0 means the reading is below every boundary (progress 0), and
                        // the last position means it is at or above the top one (progress 1).
                        // Otherwise progress is the reading's share of the gap between its
                        // neighbours. Example: boundaries 10, 20, 30, 40 and reading 25 sort to
                        // 10, 20, 25, 30, 40, lastIndexOf gives 2, and progress is (25 − 20) / (30
                        // − 20) = 0.5.
                        if (listFlag1Int ==0){
                            intervalProgress =  0.0
                        }else if (listFlag1Int == listFlag1.size-1){
                            intervalProgress =  1.0
                        }else{
                            // A tie with the previous entry means the reading sits exactly on a
                            // boundary, e.g. reading 20 sorts to 10, 20, 20, 30, 40 at position 2.
                            // Progress is then 0.01 when that boundary equals systolics[indexF],
                            // the matched band's lower bound, and 0.99 otherwise.
                            if (listFlag1[listFlag1Int] == listFlag1[listFlag1Int-1]){
                                if (systolics[indexF] == listFlag1[listFlag1Int] ){
                                    //是分割点

                                    intervalProgress =  0.01
                                }else {
                                    intervalProgress = 0.99
                                }

                            }else {
                                val valueB = listFlag1[listFlag1Int]-listFlag1[listFlag1Int-1]
                                val valueA = listFlag1[listFlag1Int+1]-listFlag1[listFlag1Int-1]
                                val valueFlag = valueB/valueA
                                intervalProgress =  valueFlag
                            }

                        }



                        // Same placement for the diastolic reading val2 against the diastolic
                        // boundaries.
                        val listFlag2 = ArrayList<Double>()
                        listFlag2.addAll(diastolic)
                        listFlag2.add(item.val2?.toDouble()?:0.0)
                        listFlag2.sort()
                        var listFlag2Int1 = listFlag2.lastIndexOf(item.val2?.toDouble()?:0.0)//对应区间上限
                        // Starts at 0.99 and, unlike the systolic case, keeps that value on a tie
                        // that is not the matched band's lower bound.
                        var intervalProgress2 = 0.99 //区间百分比
                        if (listFlag2Int1 ==0){
                            intervalProgress2 =  0.0
                        }else if (listFlag2Int1 == listFlag1.size-1){
                            intervalProgress2 =  1.0
                        }else{
                            if (listFlag2[listFlag2Int1] == listFlag2[listFlag2Int1-1]){
                                if (diastolic[indexF] == listFlag2[listFlag2Int1] ){
                                    //是分割点
                                    intervalProgress2 =  0.01
                                }

                            }else {
                                val valueB = listFlag2[listFlag2Int1]-listFlag2[listFlag2Int1-1]
                                val valueA = listFlag2[listFlag2Int1+1]-listFlag2[listFlag2Int1-1]
                                val valueFlag = valueB/valueA
                                intervalProgress2 =  valueFlag
                            }

                        }

                        // isOkF becomes true when val2 lies inside the diastolic band whose label
                        // equals the result, for the five labels checked here. The open and closed
                        // ends differ per label: "偏低" includes only its lower bound, while "二级高血压"
                        // includes both. Any other label, or a matching band that does not contain
                        // val2, leaves it false.
                        var isOkF =false
                        valu.diastolic!!.forEach    {
                            if (item.indexResult==it.indexResult){
                                if (item.indexResult=="偏低"&&item.indexResult==it.indexResult){
                                    if (item.val2?.toDouble()!! >= it.valList!![0].toDouble() && item.val2?.toDouble()!! < it.valList!![1].toDouble()){
                                        isOkF=true
                                    }
                                }
                                if (item.indexResult=="偏高"&&item.indexResult==it.indexResult){
                                    if (item.val2?.toDouble()!! > it.valList!![0].toDouble() && item.val2?.toDouble()!! <= it.valList!![1].toDouble()){
                                        isOkF=true
                                    }
                                }
                                if (item.indexResult=="一级高血压"&&item.indexResult==it.indexResult){
                                    if (item.val2?.toDouble()!! > it.valList!![0].toDouble() && item.val2?.toDouble()!! < it.valList!![1].toDouble()){
                                        isOkF=true
                                    }
                                }
                                if (item.indexResult=="二级高血压"&&item.indexResult==it.indexResult){
                                    if (item.val2?.toDouble()!! >= it.valList!![0].toDouble() && item.val2?.toDouble()!! <= it.valList!![1].toDouble()){
                                        isOkF=true
                                    }
                                }
                                if (item.indexResult=="三级高血压"&&item.indexResult==it.indexResult){
                                    if (item.val2?.toDouble()!! > it.valList!![0].toDouble() && item.val2?.toDouble()!! <= it.valList!![1].toDouble()){
                                        isOkF=true
                                    }
                                }
                            }
                        }

                        Log.e("TAG","isUnusual:"+isUnusual+",intervalProgress1:"+intervalProgress+",intervalProgress2:"+intervalProgress2)
                        // The diastolic progress is drawn when the result is normal or null, or
                        // when val2 falls in the matched band. Otherwise the systolic progress
                        // computed above stays.
                        if (!isUnusual||isOkF){
                            intervalProgress=intervalProgress2
                        }

                    }
                    // rule3Exp is parsed in whichever branch is taken. The "after" band list is
                    // used when val1 is missing or "null", and the "before" list otherwise. A null
                    // list becomes empty, which leaves values holding only 0.0.
                    TYPE_BLOOD_SUGER->{
                        val value = (if (item.val1 == "null" || item.val1.isNullOrEmpty()) GsonUtils.fromJson(
                            item.rule3Exp,
                            HealthBloodSugarLimitRes::class.java
                        ).after else GsonUtils.fromJson(
                            item.rule3Exp,
                            HealthBloodSugarLimitRes::class.java
                        ).before) ?: ArrayList()
                        average = value.firstOrNull()?.valList?.get(0)?.toDouble() ?: 0.0
                        values.add(average)
                        value.forEach {
                            symptoms.add(it.indexResult ?: "")
                            it.valList?.get(1)?.let {
                                numbers.add(it)
                                values.add(it.toDouble())
                            }

                        }
                        // The first band with an equal label is chosen; an unknown result gives
                        // -1, which is raised to 0.
                        index = symptoms.indexOf(item.indexResult).coerceAtLeast(0)

                        // 有空腹值时取空腹值，否则取餐后值
                        val sugarValue = (if (item.val1 == "null" || item.val1.isNullOrEmpty()) item.val2 else item.val1)?.toDouble() ?: 0.0
                        // Uses the same placement rule as blood pressure, applied to the single
                        // reading chosen above.
                        val list= ArrayList<Double>()
                        list.addAll(values)
                        list.add(sugarValue)
                        list.sort()
                        var listInt = list.lastIndexOf(sugarValue)//对应区间上限

                        if (listInt ==0){
                            intervalProgress =  0.0
                        }else if (listInt == list.size-1){
                            intervalProgress =  1.0
                        }else{
                            if (list[listInt] == list[listInt-1]){
                                // values[index] is the matched band's lower bound, because values
                                // has the first lower bound in front of the upper bounds.
                                if (values[index] == list[listInt] ){
                                    //是分割点
                                    intervalProgress =  0.01
                                }else {
                                    intervalProgress = 0.99
                                }

                            }else {
                                val valueB = list[listInt]-list[listInt-1]
                                val valueA = list[listInt+1]-list[listInt-1]
                                val valueFlag = valueB/valueA
                                intervalProgress =  valueFlag
                            }

                        }

                    }
                    // Sleep bands come from the rule3Exp field inside the parsed HealthLimitRes.
                    // Placement runs only when the last band has a valList whose final element is
                    // non-null. That element itself is not used, and otherwise index and
                    // intervalProgress stay 0.
                    TYPE_SLEEP_DURATION->{

                        val value = GsonUtils.fromJson(item.rule3Exp,HealthLimitRes::class.java).rule3Exp ?: ArrayList()
                        average = value.firstOrNull()?.valList?.get(0)?.toDouble() ?: 0.0
                        values.add(average)
                        value.forEach {
                            symptoms.add(it.indexResult ?: "")
                            it.valList?.get(1)?.let {
                                numbers.add(it)
                                values.add(it.toDouble())
                            }
                        }
                        value.lastOrNull()?.valList?.let { it[it.size - 1] }?.let {
                            // The reading is text of the form hours "小时", optionally followed by
                            // minutes "分钟". For example, "7小时30分钟" splits into "7" and "30分钟",
                            // giving 7 + 30/60 = 7.5. Without "分钟" only the hours count, and a
                            // null val1 gives 0.
                            var hour:Int = 0
                            var hour_minit = 0f
                            if (item.val1!=null){
                                val i = item.val1!!.split("小时")
                                hour = i[0].toInt()
                                if (item.val1!!.contains("分钟")) {
                                    hour_minit = (i[1].split("分钟")[0].toFloat() / 60).toFloat()
                                }
                            }
                            // Rounded to one decimal by scale before placement, e.g. 7 + 20/60
                            // becomes 7.3.
                            val floatValue = scale(hour + hour_minit)

                            val list= ArrayList<Double>()
                            list.addAll(values)
                            list.add(floatValue.toDouble())
                            list.sort()
                            var listInt = list.lastIndexOf(floatValue.toDouble())//对应区间上限
                            XLog.e(listInt)
                            // For "较差" the label lookup is skipped. When the reading sorts past
                            // position 1, index becomes list.size − 3, which equals values.size −
                            // 2 and is the last band when every band has an upper bound. At
                            // position 0 or 1, index stays 0. Other results use the first matching
                            // label, or 0.
                            if(item.indexResult=="较差"){
                                if (listInt>1){
                                    index = list.size-3
                                }
                            }else{
                                index = symptoms.indexOf(item.indexResult).coerceAtLeast(0)
                            }
                            // Same placement rule as the other branches.
                            if (listInt ==0){
                                intervalProgress =  0.0
                            }else if (listInt == list.size-1){
                                intervalProgress =  1.0
                            }else{
                                if (list[listInt] == list[listInt-1]){
                                    if (values[index] == list[listInt] ){
                                        //是分割点
                                        intervalProgress =  0.01
                                    }else {
                                        intervalProgress = 0.99
                                    }
                                }else {
                                    val valueB = list[listInt]-list[listInt-1]
                                    val valueA = list[listInt+1]-list[listInt-1]
                                    val valueFlag = valueB/valueA
                                    intervalProgress =  valueFlag
                                }
                            }
                        }

                    }

                    else -> {
                        // Generic path for every other type: bands come from
                        // HealthLimitRes.rule3Exp and the reading from val1, with a missing value
                        // read as 0.0. It then applies the same label lookup and placement rule as
                        // the other branches.
                        val value = GsonUtils.fromJson(item.rule3Exp,HealthLimitRes::class.java).rule3Exp ?: ArrayList()
                        average = value.firstOrNull()?.valList?.get(0)?.toDouble() ?: 0.0
                        values.add(average)

                        value.forEach {
                            symptoms.add(it.indexResult ?: "")
                            it.valList?.get(1)?.let {
                                numbers.add(it)
                                values.add(it.toDouble())
                            }
                        }
                        index = symptoms.indexOf(item.indexResult).coerceAtLeast(0)

                        val list= ArrayList<Double>()
                        list.addAll(values)
                        list.add(item.val1?.toDouble()?:0.0)
                        list.sort()
                        var listInt = list.lastIndexOf(item.val1?.toDouble()?:0.0)//对应区间上限

                        if (listInt ==0){
                            intervalProgress =  0.0
                        }else if (listInt == list.size-1){
                            intervalProgress =  1.0
                        }else{
                            if (list[listInt] == list[listInt-1]){
                                if (values[index] == list[listInt] ){
                                    //是分割点
                                    intervalProgress =  0.01
                                }else {
                                    intervalProgress = 0.99
                                }
                            }else {
                                val valueB = list[listInt]-list[listInt-1]
                                val valueA = list[listInt+1]-list[listInt-1]
                                val valueFlag = valueB/valueA
                                intervalProgress =  valueFlag
                            }
                        }
                    }
                }
                // The top upper bound is dropped, so numbers ends up one entry shorter than the
                // list of upper bounds.
                if (numbers.isNotEmpty()) numbers.removeAt(numbers.size-1)
                tv_indexResult.text="(${item.indexResult})"
                tv_score.text="分数：${item.score}"
                // The colour is picked by band position, so HealthScoreConstant.symptomColors
                // needs an entry for every index the branches can produce.
                tv_indexResult.setTextColor(HealthScoreConstant.symptomColors[index])
                // A negative progress is drawn as 0.01; 0 and 1 pass through unchanged.
                intervalProgress = if (intervalProgress<0) 0.01 else intervalProgress
                graph_Chart.setData(HealthScoreView.ScoreData(symptoms, numbers,intervalProgress,index) )

            }

        }
    }

    /**
     * Rounds to one decimal through text. "#.0" with US symbols forces a dot separator, so toFloat
     * can parse the result in any locale. Under DecimalFormat's default half-even rounding, 7.25
     * becomes "7.2". Values below 1 lose their leading zero (".5"), which still parses.
     */
    fun scale( floatValue: Float?):Float{
        val df = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))
        val string = df.format(floatValue)
        return string.toFloat()
    }
}
