/*
 * Binds each row of a medical record list, where rows hold either an online diagnosis
 * (HealthMedicalExampleRes) or an uploaded case history (AddCaseHistoryReq). convert checks the
 * item's runtime type and fills the same row layout. It shows or hides the doctor,
 * prescription-file and attachment sections, pulls a dotted date out of the record's time text,
 * and sets click handlers that open PDF, image-preview or detail screens. Rows of any other type
 * are left unbound.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.activity.CaseHistoryDetailActivity
import com.renbevan.tcjk.ui.health.activity.OnlineCaseHistoryDetailActivity
import com.renbevan.tcjk.ui.health.activity.PdfViewerActivity
import com.renbevan.tcjk.util.StringUtils
import org.jetbrains.anko.startActivity
import java.util.regex.Pattern

/**
 * The data list is typed Any so that both record kinds can share one list and one layout.
 */
class MedicalRecordAdapter(layoutId: Int, data: MutableList<Any>)
    : BaseQuickAdapter<Any, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {

        /**
         * 线上诊断数据填充
         */
        if (item is HealthMedicalExampleRes) {
            helper.itemView?.apply {

                // Recycled rows keep the visibility set for their previous item, so each branch
                // sets all three sections explicitly.
                findViewById<LinearLayout>(R.id.ll_file).visibility = View.GONE
                /**
                 * 电子处方文件获取  有则显示PDF文件框，反之显示医疗人员意见
                 */
                if (!item.epUrl.isNullOrEmpty()){
                    findViewById<LinearLayout>(R.id.ll_doctorFile).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_doctor).visibility = View.GONE

                    findViewById<TextView>(R.id.tv_doctorFileName).singleClick {
                        // epUrl may hold several links joined by ";" and only the first is opened,
                        // so "a.pdf;b.pdf" opens a.pdf.
                        val urls = item.epUrl?.split(";")
                        var path = if (urls != null && urls.isNotEmpty()) urls[0] else ""
                        (context as Activity).startActivity<PdfViewerActivity>("path" to path, "name" to "示例诊所处方笺.pdf")
                    }
                }else{
                    findViewById<LinearLayout>(R.id.ll_doctorFile).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_doctor).visibility = View.VISIBLE
                }

                /**
                 * 正则匹配出日期
                 */
                var date = "--"
                item.visitTime?.let {
                    // find() takes the first year-month-day run anywhere in the text, so "1234-5-6
                    // 08:00" becomes "1234.5.6". When visitTime is null or has no match, the date
                    // stays "--".
                    val compile = Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")
                    val matcher = compile.matcher(it)
                    if (matcher.find()){
                        date =  matcher.group().replace("-", ".")
                    }
                }

                findViewById<TextView>(R.id.tv_date).text = date
                findViewById<TextView>(R.id.tv_department).text = "就诊科室：${item.department}"

                /**
                 * 设置主管医生的名字
                 */
                findViewById<TextView>(R.id.tv_doctor).text = item.doctor?:""
            }

            // Tapping anywhere else on the row opens the online detail screen with the whole item.
            // The prescription file name has its own handler.
            helper.itemView.singleClick {
                OnlineCaseHistoryDetailActivity.start(mContext as Activity, item)
            }


        }

        /**
         * 上传病例数据填充
         */
        if (item is AddCaseHistoryReq) {
            helper.itemView?.apply {

                // Uploaded records show only the attachment line and never the doctor or
                // prescription sections.
                findViewById<LinearLayout>(R.id.ll_doctorFile).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_doctor).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_file).visibility = View.VISIBLE

                /**
                 * 正则匹配出日期
                 */
                var date = "--"
                item.medicalTime?.let {
                    val compile = Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")
                    val matcher = compile.matcher(it)
                    if (matcher.find()){
                        date =  matcher.group().replace("-", ".")
                    }
                }

                findViewById<TextView>(R.id.tv_date).text = date

                /**
                 * 科室字段
                 */
                val department = if (item.departmentName.isNullOrEmpty()) "--" else item.departmentName
                findViewById<TextView>(R.id.tv_department).text = "就诊科室：$department"

                /**
                 * 就医资料
                 */
                val spannableString = SpanUtils()
                var source = "--"
                // fileType 1 means images and 2 means a file. For any other value the label stays
                // "--" and this bind sets no handler on tv_file.
                when(item.fileType) {
                    1 -> {
                        // The count comes from the imageJson list itself, not from a separate
                        // field.
                        source = "图片(${item.imageJson?.size}张)"

                        findViewById<TextView>(R.id.tv_file).singleClick {
                            val list: MutableList<String> = mutableListOf()
                            item.imageJson?.let {
                                // Entries with a null imgUrl are skipped, and the preview opens at
                                // index 0 only when at least one URL remains.
                                for (bean in it) {
                                    bean.imgUrl?.let { it1 -> list.add(it1) }
                                }
                            }

                            if(list.size > 0) {
                                ImagesPreviewActivity.start(context as Activity, 0, false, false, ArrayList(list))
                            }

                        }
                    }

                    2 -> {
                        if (item.source == 1){
                            // When source is 1, the label is the shortened file name, or "--" when
                            // fileName is null.
                            source = StringUtils.limitPdfName(item.fileName?:"--")

                            findViewById<TextView>(R.id.tv_file).singleClick {
                                // For a PDF, the file path is the first imageJson entry's imgUrl.
                                // Nothing opens when the list is null or empty.
                                item.imageJson?.apply {
                                    if (isNotEmpty()) {
                                        (context as Activity).startActivity<PdfViewerActivity>("path" to get(0).imgUrl, "name" to (item.fileName ?: ""))
                                    }
                                }

                            }
                        }else{
                            findViewById<TextView>(R.id.tv_file).singleClick {
                                // For other file sources, tapping the attachment opens the same
                                // detail screen as the row.
                                CaseHistoryDetailActivity.start(mContext as Activity, item.id.toString())
                            }
                        }
                    }
                }

                // Each setForegroundColor call colours only the segment appended just before it,
                // so the label is grey and the value is teal.
                spannableString.append("就诊资料：")
                        .setForegroundColor(Color.parseColor("#999999"))
                        .append(source)
                        .setForegroundColor(Color.parseColor("#FF0BC4BE"))

                findViewById<TextView>(R.id.tv_file).text = spannableString.create()

            }

            // The id is passed as a string, so a null id arrives as the text "null".
            helper.itemView.singleClick {
                CaseHistoryDetailActivity.start(mContext as Activity, item.id.toString())
            }
        }
    }

}
