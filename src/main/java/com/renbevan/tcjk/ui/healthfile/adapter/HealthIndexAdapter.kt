/*
 * Binds health index rows into a list through a two-layout multi-item adapter: one layout for
 * readings in range and one for unusual readings, picked by each item's item type. For each row,
 * convert picks an icon and unit from the data type, formats the current value, sets a status
 * label and feeds the history in limitVOList into a chart view as one or two date-sorted series.
 * Small helpers load icons, apply the numeric font, round sleep hours and open the explanation
 * dialog. The row click reads state from the host, so mContext must be a HealthFileMainActivity.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.customizeview.healthfile.HeathyChartCurrencyView
import com.renbevan.easemob.emoji.EaseSmileUtils
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthIndexExplainDialog
import com.renbevan.tcjk.ui.healthfile.HealthFileConstant
import com.renbevan.tcjk.ui.healthfile.activity.AbnormalInterpretationActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import com.renbevan.tcjk.util.webtxtview.HtmlSpanner
import com.renbevan.tcjk.widget.MarqueeTextView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Each item's item type must equal one of the companion constants, so that init has a layout
 * registered for it and convert takes the matching branch.
 */
class HealthIndexAdapter(data: ArrayList<HealthDataRes.Data>) :
    BaseMultiItemQuickAdapter<HealthDataRes.Data, BaseViewHolder>(data) {
    /**
     * Maps each row type to its layout. convert looks up views by id in these layouts, so every id
     * used in a branch must exist in that branch's layout.
     */
    init {
        addItemType(TYPE_NORMAL, R.layout.item_index_list_layout)
        addItemType(TYPE_UNUSUAL, R.layout.item_index_unusual_list_layout)
    }


    companion object {
        /**
         * These values key both the layout map in init and the when in convert, so they must match
         * what the data items report as their item type.
         */
        const val TYPE_NORMAL = 1
        const val TYPE_UNUSUAL = 2
    }

    /**
     * Creates the bundled DIN font from assets and applies it to each view passed in. A new
     * Typeface is created for every view on every call. A missing asset file makes createFromAsset
     * throw.
     */
    fun setTxtFamily(vararg text: TextView) {
        for (textView in text) {
            val font = Typeface.createFromAsset(mContext.assets, "DIN_Alternate_Bold.ttf")
            textView.setTypeface(font)
        }
    }

    /**
     * Called by the base adapter for each bound row after the layout has been inflated from the
     * item type. Each branch fills its row in the same order: explain icon, type icon and unit,
     * value text, status label, then chart. After the when, one row click is set that is shared by
     * both layouts.
     */
    override fun convert(helper: BaseViewHolder, item: HealthDataRes.Data) {
        // dataType drives every choice below. It is compared against the HealthFileConstant values
        // for icon, unit, value format and chart shape.
        val type = item.dataType
        when (helper.itemViewType) {
            TYPE_NORMAL -> {
                // Only head, heart rate, sugar and oxygen have an explanation text, so the hint icon shows only
                // for them. It is reset to GONE otherwise because recycled views keep their old
                // visibility.
                if (type == HealthFileConstant.TYPE_HEAD_CIRCUMFERENCE || type == HealthFileConstant.TYPE_BLOOD_OXYGEN || type == HealthFileConstant.TYPE_BLOOD_SUGER || type == HealthFileConstant.TYPE_HEART_RATE) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_explainNormal).visibility =
                        View.VISIBLE
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_explainNormal).visibility =
                        View.GONE
                }
                // The icon view is looked up as nullable. When the layout lacks it, the icon, the
                // unit and the explain click are all skipped for this row.
                val iv_icon_normal = helper.itemView.findViewById<ImageView>(R.id.iv_icon_normal)
                if (iv_icon_normal != null) {
                    when (type) {
                        // Child height and weight differ only in icon and unit. Height-weight
                        // reuses the weight icon and shows no unit.
                        HealthFileConstant.TYPE_CHILD_HEIGHT -> {
                            showImg(R.mipmap.icon_normal_height, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = "cm"
                        }
                        HealthFileConstant.TYPE_CHILD_WEIGHT -> {
                            showImg(R.mipmap.icon_normal_weight, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = "kg"
                        }
                        HealthFileConstant.TYPE_HEIGHT_WEIGHT -> {
                            showImg(R.mipmap.icon_normal_weight, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = ""
                        }
                        HealthFileConstant.TYPE_HEAD_CIRCUMFERENCE -> {
                            showImg(R.mipmap.icon_nornal_head, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = "cm"
                            // The explain click opens the dialog with the index name as its title
                            // and in brackets at the start of the body. A null indexName becomes
                            // empty text in both places.
                            helper.itemView.findViewById<View>(R.id.iv_explainNormal)?.singleClick {
                                showExplainDialog(
                                    item.indexName ?: "", "【${item.indexName ?: ""}】是指经眉弓上方突出部，绕经枕后结节一周的长度，头围与脑的发育密切相关。如头围过低或增长迟缓，常提示脑发育不良可能；头围增长过速，往往提示脑积水可能。"
                                )
                            }
                        }
                        // Sleep has no separate unit because the hour and minute words are part of
                        // the value text built below.
                        HealthFileConstant.TYPE_SLEEP_DURATION -> {
                            showImg(R.mipmap.icon_normal_sleep_pressure, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = ""
                        }
                        HealthFileConstant.TYPE_BLOOD_PRESSURE -> {
                            showImg(R.mipmap.icon_normal_blood_pressure, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = "mmHg"
                        }
                        HealthFileConstant.TYPE_HEART_RATE -> {
                            showImg(R.mipmap.icon_normal_heart_rate, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = "次/分"
                            helper.itemView.findViewById<View>(R.id.iv_explainNormal)?.singleClick {
                                showExplainDialog(
                                    item.indexName ?: "",
                                    "【${item.indexName ?: ""}】是指正常人体每分钟心跳的次数。\n安静心率：正常人安静状态下每分钟心跳的次数。一般为60～100次/分，可因年龄、性别或其他生理因素产生个体差异。\n运动心率：正常人体在运动时，每分钟心跳的次数。"
                                )
                            }
                        }
                        HealthFileConstant.TYPE_BLOOD_SUGER -> {
                            showImg(R.mipmap.icon_normal_blood_suger, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = "mmol/L"
                            helper.itemView.findViewById<View>(R.id.iv_explainNormal)?.singleClick {
                                showExplainDialog(
                                    item.indexName ?: "",
                                    "【${item.indexName ?: ""}】是人体的重要组成成分，也是能量的重要来源。所以血糖必须保持一定的水平才能维持体内各器官和组织的需要。过高或过低都不利于生活健康。"
                                )
                            }
                        }
                        HealthFileConstant.TYPE_BLOOD_OXYGEN -> {
                            showImg(R.mipmap.icon_normal_blood_oxy, iv_icon_normal)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitNormal).text = "%"
                            helper.itemView.findViewById<View>(R.id.iv_explainNormal)?.singleClick {
                                showExplainDialog(
                                    item.indexName ?: "",
                                    "【${item.indexName ?: ""}】是指血液中的氧气，人体正常血氧饱和度为95%以上。血液中含氧量越高，人的新陈代谢就越好。"
                                )
                            }
                        }
                    }
                }
                // The numeric font is applied to the value view on every bind, before its text is
                // set.
                setTxtFamily(helper.itemView.findViewById<TextView>(R.id.tv_valueNormal))
                helper.itemView.findViewById<TextView>(R.id.tv_indexNormalName).text =
                    item.indexName//指标名称

                // Blood pressure shows two readings as "val1/val2", for example "120/80". A missing value
                // becomes "--" on either side. The literal text "null" is also treated as missing
                // here, but only for val2.
                if (type == HealthFileConstant.TYPE_BLOOD_PRESSURE) {
                    //血压
                    val val1 = item.val1 ?: "--"
                    val val2 =
                        if (item.val2 != "null") item.val2 ?: "--" else "--"
                    // With val1 = "120" and val2 = "80" the row reads "120/80". With val1 null and
                    // val2 "80" it reads "--/80".
                    helper.itemView.findViewById<TextView>(R.id.tv_valueNormal).text =
                        "${val1}/${val2}"
                } else {
                    // For blood sugar, when val1 is absent, empty or the text "null", the value shown
                    // falls back to val2. If val2 is also null, "--" is shown.
                    if (type == HealthFileConstant.TYPE_BLOOD_SUGER) {
                        // isNullOrEmpty covers null and empty, and the equality check catches the
                        // literal text. For example, val1 = "" and val2 = "6.1" shows 6.1, while
                        // val1 = "5.4" shows 5.4 whatever val2 holds.
                        if (item.val1 == "null" || item.val1.isNullOrEmpty()) {
                            helper.itemView.findViewById<TextView>(R.id.tv_valueNormal).text =
                                item.val2 ?: "--"
                        } else {
                            helper.itemView.findViewById<TextView>(R.id.tv_valueNormal).text =
                                item.val1
                        }
                    } else {
                        // Sleep values are durations such as "7小时30分钟". The unit words are
                        // wrapped in font tags so HtmlSpanner draws them smaller and grey, with
                        // the number left in the value style.
                        if (type == HealthFileConstant.TYPE_SLEEP_DURATION) {
                            // With no value, the placeholder still goes through the same tag
                            // replacement, so an empty row keeps the grey unit words around the
                            // dashes.
                            if (item.val1.isNullOrEmpty()) {
                                val str = "--小时--分钟"
                                // replace with ignoreCase false swaps every exact occurrence. The
                                // spaces inside the tags set the unit words apart from the
                                // numbers.
                                val strResult = str.replace(
                                    "小时",
                                    "<font size='30px' color='#94979F' > 小时 </font>",
                                    false
                                )
                                    .replace(
                                        "分钟",
                                        "<font size='30px' color='#94979F' > 分钟 </font>",
                                        false
                                    )

                                helper.itemView.findViewById<TextView>(R.id.tv_valueNormal).text =
                                    HtmlSpanner().fromHtml(strResult)

                            } else {
                                // getSmiledText returns a CharSequence. Only its plain string is
                                // kept by toString before the tags are inserted, so any spans it
                                // carried do not reach the TextView.
                                val str = EaseSmileUtils.getSmiledText(mContext, item.val1 ?: "")
                                val strResult = str.toString().replace(
                                    "小时",
                                    "<font size='30px' color='#94979F' > 小时 </font>",
                                    false
                                )
                                    .replace(
                                        "分钟",
                                        "<font size='30px' color='#94979F' > 分钟 </font>",
                                        false
                                    )
                                helper.itemView.findViewById<TextView>(R.id.tv_valueNormal).text =
                                    HtmlSpanner().fromHtml(strResult)

                            }


                        } else {
                            // For every other type, val1 is shown as is. Only null becomes "--".
                            helper.itemView.findViewById<TextView>(R.id.tv_valueNormal).text =
                                item.val1 ?: "--"
                        }
                    }


                }


                // In this branch the status depends only on whether history entries exist. No
                // entries gives the unknown-risk text in orange on the unknown background. Any
                // entries give the normal text in green. indexResult is read only in the unusual
                // branch.
                val limitVOS = item.limitVOList
                if (limitVOS.isNullOrEmpty()) {
                    helper.itemView.findViewById<TextView>(R.id.tv_statusNormal).text = "风险未知"
                    helper.itemView.findViewById<TextView>(R.id.tv_statusNormal)
                        .setBackground(mContext.resources.getDrawable(R.drawable.bg_tip_index_unknown_round))
                    helper.itemView.findViewById<TextView>(R.id.tv_statusNormal)
                        .setTextColor(mContext.resources.getColor(R.color.color_FC8D00))
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tv_statusNormal).text = "正常"
                    helper.itemView.findViewById<TextView>(R.id.tv_statusNormal)
                        .setBackground(mContext.resources.getDrawable(R.drawable.bg_tip_index_normal_round))
                    helper.itemView.findViewById<TextView>(R.id.tv_statusNormal)
                        .setTextColor(mContext.resources.getColor(R.color.green0BC4BE))
                }

                // Blood pressure and sugar draw two series from va1 and va2, one point per history entry in
                // each list.
                if (type == HealthFileConstant.TYPE_BLOOD_PRESSURE || type == HealthFileConstant.TYPE_BLOOD_SUGER) {
                    // data holds the va1 series and lowdata the va2 series. Each history entry
                    // adds exactly one point to each list with the same date, so the two series
                    // stay aligned point for point.
                    val data = ArrayList<HeathyChartCurrencyView.DataObject>()
                    val lowdata = ArrayList<HeathyChartCurrencyView.DataObject>()
                    item.limitVOList?.forEach {

                        // An entry flagged as an exception passes 3 as its state, and any other
                        // entry passes 2. A null exception flag counts as not flagged.
                        val state = if (it.exception == true) 3 else 2
                        val date = it.collectDay
                        // Null, empty or the text "null" give 0. Any other text must parse as a
                        // float, or toFloat throws NumberFormatException. For example, va1 "130"
                        // and va2 "" give a point of 130 with the entry's state and a point of 0
                        // with state 1.
                        val va1 = if (it.va1 != null && it.va1 != "null" && it.va1!!.isNotEmpty())
                            it.va1!!.toFloat() else 0f

                        val va2 = if (it.va2 != null && it.va2 != "null" && it.va2!!.isNotEmpty())
                            it.va2!!.toFloat() else 0f

                        // a missing value is drawn with state 1
                        data.add(
                            HeathyChartCurrencyView.DataObject(date, va1, if (va1 == 0f) 1 else state)
                        )
                        lowdata.add(
                            HeathyChartCurrencyView.DataObject(date, va2, if (va2 == 0f) 1 else state)
                        )
                    }

                    // sortBy orders each list by date, ascending and stable, so entries with equal
                    // dates keep their input order. The size check only skips lists that cannot be
                    // out of order.
                    if (data.size > 1) {
                        data.sortBy { it.date }
                    }

                    if (lowdata.size > 1) {
                        lowdata.sortBy { it.date }
                    }

                    // The two-list overload is used only for pressure and sugar. Normal rows pass
                    // false as the trailing flag, and the unusual branch passes true.
                    helper.itemView.findViewById<HeathyChartCurrencyView>(R.id.chartView)
                        .setData(data, lowdata, false)

                } else {
                    // Every other type is drawn as a single series from va1 only. va2 is ignored
                    // here.
                    val data = ArrayList<HeathyChartCurrencyView.DataObject>()
                    item.limitVOList?.forEach {

                        // A sleep duration is turned into decimal hours. For example, "7小时30分钟"
                        // gives 7 + 30/60 = 7.5, and "8小时20分钟" gives 8.333…, stored as 8.3 after
                        // scale.
                        if (type == HealthFileConstant.TYPE_SLEEP_DURATION) {
                            var total_h: Int = 0
                            var total_minutes: Float = 0f
                            // A null, empty or "null" va1 is plotted as 0 hours. A value without "小时", or with a
                            // non-integer hour part, makes toInt throw.
                            if (it.va1 != null && it.va1 != "null" && it.va1!!.isNotEmpty()) {
                                // For "7小时30分钟", splitting on "小时" gives ["7", "30分钟"], so the
                                // hour part is 7. The second part split on "分钟" gives "30", and 30
                                // / 60 = 0.5. For "8小时", with no minute word, the minutes stay 0.
                                val temVal1 = it.va1!!.split("小时")[0]
                                total_h = temVal1.toInt()
                                val isContain = it.va1!!.contains("分钟")
                                if (isContain) {
                                    val temVal2 = it.va1!!.split("小时")[1]
                                    val temVal3 = temVal2.split("分钟")[0]
                                    total_minutes = temVal3.toFloat() / 60
                                }
                            }
                            // Int plus Float yields a Float. scale rounds it to one decimal, so 0
                            // hours becomes ".0", which parses back to 0.0.
                            var result = total_h + total_minutes
                            // scale already returns a Float. Turning it into text and parsing it
                            // again leaves the value unchanged.
                            var resultString = scale(result).toString()

                            val state = if (it.exception == true) 3 else 2
                            val date = it.collectDay
                            data.add(
                                HeathyChartCurrencyView.DataObject(
                                    date,
                                    resultString.toFloat(),
                                    state
                                )
                            )
                        } else {
                            // Here a missing va1 is plotted as 0 but keeps state 2 or 3. Only the
                            // two-series case above switches missing points to state 1.
                            val state = if (it.exception == true) 3 else 2
                            val date = it.collectDay
                            val va1 =
                                if (it.va1 != null && it.va1 != "null" && it.va1!!.isNotEmpty()) it.va1!!.toFloat() else 0f
                            data.add(
                                HeathyChartCurrencyView.DataObject(date, va1, state)
                            )
                        }

                    }

                    if (data.size > 1) {
                        data.sortBy { it.date }
                    }
                    // The single-list overload receives the sorted points. false again marks the
                    // normal row.
                    helper.itemView.findViewById<HeathyChartCurrencyView>(R.id.chartView)
                        .setData(data, false)
                }
            }
            // Follows the normal branch with the unusual layout's ids and icons, and adds a
            // scrolling tip, the item's own result text and a link to the abnormal interpretation
            // screen.
            TYPE_UNUSUAL -> {
                // The explain icon is shown for the same four types as in the normal row. It is
                // reset to GONE for others because recycled views keep their old visibility.
                if (type == HealthFileConstant.TYPE_HEAD_CIRCUMFERENCE || type == HealthFileConstant.TYPE_BLOOD_OXYGEN || type == HealthFileConstant.TYPE_BLOOD_SUGER || type == HealthFileConstant.TYPE_HEART_RATE) {
                    helper.itemView.findViewById<ImageView>(R.id.iv_explainUnusual).visibility =
                        View.VISIBLE
                } else {
                    helper.itemView.findViewById<ImageView>(R.id.iv_explainUnusual).visibility =
                        View.GONE
                }
                val iv_icon_unusual = helper.itemView.findViewById<ImageView>(R.id.iv_icon_unusual)
                if (iv_icon_unusual != null) {
                    when (type) {
                        HealthFileConstant.TYPE_CHILD_HEIGHT -> {
                            showImg(R.mipmap.icon_unusual_height, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text = "cm"
                        }
                        HealthFileConstant.TYPE_CHILD_WEIGHT -> {
                            showImg(R.mipmap.icon_unusual_weight, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text = "kg"
                        }
                        HealthFileConstant.TYPE_HEIGHT_WEIGHT -> {
                            showImg(R.mipmap.icon_unusual_weight, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text = ""
                        }
                        HealthFileConstant.TYPE_HEAD_CIRCUMFERENCE -> {
                            showImg(R.mipmap.icon_unusual_head, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text = "cm"
                            helper.itemView.findViewById<View>(R.id.iv_explainUnusual)?.singleClick {
                                showExplainDialog(
                                    item.indexName ?: "", "【${item.indexName ?: ""}】是指经眉弓上方突出部，绕经枕后结节一周的长度，头围与脑的发育密切相关。如头围过低或增长迟缓，常提示脑发育不良可能；头围增长过速，往往提示脑积水可能。"
                                )
                            }
                        }
                        HealthFileConstant.TYPE_SLEEP_DURATION -> {
                            showImg(R.mipmap.icon_unusual_sleep_pressure, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text = ""
                        }
                        HealthFileConstant.TYPE_BLOOD_PRESSURE -> {
                            showImg(R.mipmap.icon_unusual_blood_pressure, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text =
                                "mmHg"
                        }
                        HealthFileConstant.TYPE_HEART_RATE -> {
                            showImg(R.mipmap.icon_unusual_heart_rate, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text =
                                "次/分"
                            helper.itemView.findViewById<View>(R.id.iv_explainUnusual)?.singleClick {
                                showExplainDialog(
                                    item.indexName ?: "",
                                    "【${item.indexName ?: ""}】是指正常人体每分钟心跳的次数。\n安静心率：正常人安静状态下每分钟心跳的次数。一般为60～100次/分，可因年龄、性别或其他生理因素产生个体差异。\n运动心率：正常人体在运动时，每分钟心跳的次数。"
                                )
                            }
                        }
                        HealthFileConstant.TYPE_BLOOD_SUGER -> {
                            showImg(R.mipmap.icon_unusual_blood_suger, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text =
                                "mmol/L"
                            helper.itemView.findViewById<View>(R.id.iv_explainUnusual)?.singleClick {
                                showExplainDialog(
                                    item.indexName ?: "",
                                    "【${item.indexName ?: ""}】是人体的重要组成成分，也是能量的重要来源。所以血糖必须保持一定的水平才能维持体内各器官和组织的需要。过高或过低都不利于生活健康。"
                                )
                            }
                        }
                        HealthFileConstant.TYPE_BLOOD_OXYGEN -> {
                            showImg(R.mipmap.icon_unusual_blood_oxy, iv_icon_unusual)
                            helper.itemView.findViewById<TextView>(R.id.tv_unitUnusual).text = "%"
                            helper.itemView.findViewById<View>(R.id.iv_explainUnusual)?.singleClick {
                                showExplainDialog(
                                    item.indexName ?: "",
                                    "【${item.indexName ?: ""}】是指血液中的氧气，人体正常血氧饱和度为95%以上。血液中含氧量越高，人的新陈代谢就越好。"
                                )
                            }
                        }
                    }
                }
                setTxtFamily(helper.itemView.findViewById<TextView>(R.id.tv_valueUnusual))
                helper.itemView.findViewById<TextView>(R.id.tv_indexUnusualName).text =
                    item.indexName
                if (type == HealthFileConstant.TYPE_BLOOD_PRESSURE) {
                    //血压
                    val val1 = item.val1 ?: "--"
                    // Same pair format as the normal row: the literal text "null" or null in val2
                    // shows "--", so "140" and "null" read "140/--".
                    val val2 = if (item.val2 == "null") "--" else item.val2 ?: "--"
                    helper.itemView.findViewById<TextView>(R.id.tv_valueUnusual).text =
                        "${val1}/${val2}"
                } else {
                    if (type == HealthFileConstant.TYPE_BLOOD_SUGER) {
                        // Same fallback as the normal row. An absent, empty or "null" val1 shows
                        // val2, or "--" when val2 is null.
                        if (item.val1 == "null" || item.val1.isNullOrEmpty()) {
                            helper.itemView.findViewById<TextView>(R.id.tv_valueUnusual).text =
                                item.val2 ?: "--"
                        } else {
                            helper.itemView.findViewById<TextView>(R.id.tv_valueUnusual).text =
                                item.val1
                        }
                    } else {
                        if (type == HealthFileConstant.TYPE_SLEEP_DURATION) {
                            // Unit words are tagged in #333333 here rather than the grey used in
                            // normal rows. There is no placeholder text before the tags are
                            // applied.
                            val str = EaseSmileUtils.getSmiledText(mContext, item.val1 ?: "")
                            val strResult = str.toString().replace(
                                "小时",
                                "<font size='30px' color='#333333' > 小时 </font>",
                                false
                            )
                                .replace(
                                    "分钟",
                                    "<font size='30px' color='#333333' > 分钟 </font>",
                                    false
                                )
                            helper.itemView.findViewById<TextView>(R.id.tv_valueUnusual).text =
                                HtmlSpanner().fromHtml(strResult)
                        } else {
                            helper.itemView.findViewById<TextView>(R.id.tv_valueUnusual).text =
                                item.val1 ?: "--"
                        }


                    }

                }

                // tips goes into the marquee view and indexResult into the status label, both
                // exactly as received.
                helper.itemView.findViewById<MarqueeTextView>(R.id.tv_unusualTip).text = item.tips
                helper.itemView.findViewById<TextView>(R.id.tv_statusUnusual).text = item.indexResult
                if (type == HealthFileConstant.TYPE_BLOOD_PRESSURE || type == HealthFileConstant.TYPE_BLOOD_SUGER) {
                    val data = ArrayList<HeathyChartCurrencyView.DataObject>()
                    val lowdata = ArrayList<HeathyChartCurrencyView.DataObject>()

                    item.limitVOList?.forEach {

                        // Unlike the normal branch, points with a missing value keep the entry's
                        // state here. They are never switched to state 1.
                        val state = if (it.exception == true) 3 else 2
                        val date = it.collectDay
                        val va1 = if (it.va1 != null && it.va1 != "null" && it.va1!!.isNotEmpty())
                            it.va1!!.toFloat() else 0f

                        val va2 = if (it.va2 != null && it.va2 != "null" && it.va2!!.isNotEmpty())
                            it.va2!!.toFloat() else 0f

                        data.add(
                            HeathyChartCurrencyView.DataObject(date, va1, state)
                        )
                        lowdata.add(
                            HeathyChartCurrencyView.DataObject(date, va2, state)
                        )
                    }

                    if (data.size > 1) {
                        data.sortBy { it.date }
                    }

                    if (lowdata.size > 1) {
                        lowdata.sortBy { it.date }
                    }

                    helper.itemView.findViewById<HeathyChartCurrencyView>(R.id.chartView)
                        .setData(data, lowdata, true)

                } else {
                    val data = ArrayList<HeathyChartCurrencyView.DataObject>()
                    item.limitVOList?.forEach {
                        // Sleep points are converted to decimal hours with the same split as the
                        // normal branch. For example, "6小时45分钟" gives 6.75, which scale's
                        // half-even rounding turns into 6.8.
                        if (type == HealthFileConstant.TYPE_SLEEP_DURATION) {
                            var total_h: Int = 0
                            var total_minutes: Float = 0f
                            if (it.va1 != null) {
                                val temVal1 = it.va1!!.split("小时")[0]
                                total_h = temVal1.toInt()
                                val isContain = it.va1!!.contains("分钟")
                                if (isContain) {
                                    val temVal2 = it.va1!!.split("小时")[1]
                                    val temVal3 = temVal2.split("分钟")[0]
                                    total_minutes = temVal3.toFloat() / 60
                                }
                            }
                            var result = total_h + total_minutes
                            var resultString = scale(result).toString()

                            // The state follows the exception flag only, as in the other chart
                            // branches.
                            val state = if (it.exception == true) 3 else 2
                            val date = it.collectDay
                            data.add(
                                HeathyChartCurrencyView.DataObject(
                                    date,
                                    resultString.toFloat(),
                                    state
                                )
                            )
                        } else {
                            val state = if (it.exception == true) 3 else 2
                            val date = it.collectDay
                            val va1 =
                                if (it.va1 != null && it.va1 != "null" && it.va1!!.isNotEmpty()) it.va1!!.toFloat() else 0f
                            data.add(
                                HeathyChartCurrencyView.DataObject(date, va1, state)
                            )

                        }
                    }

                    if (data.size > 1) {
                        data.sortBy { it.date }
                    }
                    // true is the flag passed for unusual rows, for both the single and the paired
                    // chart.
                    helper.itemView.findViewById<HeathyChartCurrencyView>(R.id.chartView)
                        .setData(data, true)
                }

                // Only the unusual layout has this interpretation link, so the lookup is nullable.
                // The whole item is handed to the next screen.
                helper.itemView.findViewById<TextView>(R.id.tv_indexUnusual)?.singleClick {
                    //异常解读
                    AbnormalInterpretationActivity.navigation(mContext, item)
                }
            }
        }

        // Set after the when so that rows of both layouts open the detail screen. The cast
        // requires the adapter's context to be a HealthFileMainActivity, and its
        // mHealthFileTempReq is read when the click happens. A null dataType makes !! throw at
        // click time.
        helper.itemView.singleClick {
            MyHealthyDatailActivity.navigation(
                mContext,
                (mContext as HealthFileMainActivity).mHealthFileTempReq,
                item.dataType!!
            )
        }
    }

    /**
     * Builds the dialog with a fixed confirm label and an empty callback. It is shown through the
     * host activity's fragment manager under the tag "medicine", so the context must be a
     * BaseActivity or the cast throws.
     */
    fun showExplainDialog(index: String, msg: String) {
        val myHealthDialog = HealthIndexExplainDialog.newInstance(index, msg, "我知道了") {}
        myHealthDialog.show((mContext as BaseActivity).supportFragmentManager, "medicine")
    }

    /**
     * Loads a local mipmap resource id into the view with Glide. Because it uses the application
     * context, the request is not tied to the hosting activity's lifecycle.
     */
    fun showImg(imageId: Int, view: ImageView) {
        Glide.with(BaseApplication.context)
            .load(imageId)
            .into(view)
    }


    /**
     * Rounds to at most one decimal place with DecimalFormat's default half-even rounding. For
     * example, 8.333 becomes "8.3", 7.25 becomes "7.2", and 0.5 is formatted as ".5", which still
     * parses. The text is parsed back with toFloat, so the formatter uses a '.' separator
     * whatever the device's locale.
     */
    fun scale(number: Float?): Float {
        // "#.0" always prints exactly one fraction digit and drops a zero integer part.
        val pattern = "#.0"
        val format = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
        // format receives the boxed Float as a Number. A null number makes DecimalFormat throw
        // IllegalArgumentException before toFloat runs.
        return format.format(number).toFloat()
    }

}
