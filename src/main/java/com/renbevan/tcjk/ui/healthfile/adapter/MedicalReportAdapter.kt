/*
 * Binds each health check report to a list row showing its title, an examination date, and a
 * two-colour "就诊资料" label whose text and click action depend on fileType. Image files open a
 * preview, PDF files open PdfViewerActivity, and any other type clears the label's click. Tapping
 * anywhere else on the row opens the report detail screen with the whole item.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.activity.CheckupReportDetailActivity
import com.renbevan.tcjk.ui.health.activity.PdfViewerActivity
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.util.StringUtils
import org.jetbrains.anko.intentFor
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 就诊报告
 * */
class MedicalReportAdapter(layoutResId: Int, data: MutableList<HealthBodyCheckRes>) :
    BaseQuickAdapter<HealthBodyCheckRes, BaseViewHolder>(layoutResId, data) {

    /**
     * convert runs on every bind, including recycled holders, so every branch below sets the file
     * label again rather than relying on what an earlier item left behind.
     */
    override fun convert(helper: BaseViewHolder, item: HealthBodyCheckRes) {

        helper.itemView?.let {
            it.findViewById<TextView>(R.id.tv_title).apply {
                text = item?.reportName
            }
            // Only the first yyyy-M-d match in examinationDate is kept, with its dashes changed to
            // dots, so a value like yyyy-MM-dd hh:mm shows as yyyy.MM.dd; a null date or no match
            // leaves "--".
            val mPattern = Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}");
            //进行匹配
            var medicaTime = "--"
            val m: Matcher = mPattern.matcher(item?.examinationDate ?: "")
            if (m.find()) {
                medicaTime = m.group().replace("-", ".")
            }
            it.findViewById<TextView>(R.id.tv_date).apply {
                text = "检查时间：$medicaTime"
            }
            val span = SpanUtils()
            //检查资料
            var checkMedicalFile = "--"
            //图片
            if (item?.fileType == "1") {
                // fileUrl holds comma-separated image URLs, so three entries give the label
                // "图片(3张)" and a three-image preview that opens at index 0.
                val images = arrayListOf<String>()
                item?.fileUrl?.let {
                    it.split(",").forEach { image ->
                        images.add(image)
                    }
                }
                checkMedicalFile = "图片(${images.size}张)"
                // The preview is started from the row's context cast to Activity, so the list must
                // be hosted directly in an Activity.
                it.findViewById<TextView>(R.id.tv_file).singleClick {
                    if (images.isNotEmpty()) {
                        ImagesPreviewActivity.start(
                            it.context as Activity, 0,
                            isDelete = false,
                            isVideoPath = false,
                            imagePath = images
                        )
                    }
                }
                //pdf文件
            } else if (item?.fileType == "2") {
                // For source 1, fileUrl is taken as a single PDF URL and opened as-is; the label
                // passes the raw fileName to limitPdfName, or "--" when fileName is null.
                if (item?.source != null && item?.source == 1) {
                    checkMedicalFile = StringUtils.limitPdfName(
                        if (item.fileName != null) "${item?.fileName}" else checkMedicalFile
                    )
                    it.findViewById<TextView>(R.id.tv_file).singleClick {
                        val url = item?.fileUrl
                        if (url != null && url.isNotEmpty()) {
                            val activity = it.context as Activity
                            activity.startActivity(
                                activity.intentFor<PdfViewerActivity>(
                                    Pair("path", "$url"),
                                    Pair("name", "${item?.fileName ?: ""}")
                                )
                            )
                        }
                    }
                } else {
                    // For other sources, the label uses fileName with "1.pdf" appended, while the
                    // viewer gets fileName with "1" appended; fileUrl may list several URLs, but
                    // only the first is opened, and only when it is non-empty.
                    checkMedicalFile = StringUtils.limitPdfName(
                        if (!TextUtils.isEmpty(item?.fileName)) "${item?.fileName}1.pdf" else checkMedicalFile
                    )
                    it.findViewById<TextView>(R.id.tv_file).singleClick {
                        val pdfFiles = arrayListOf<String>()
                        item?.fileUrl?.let {
                            it.split(",").forEach { url ->
                                pdfFiles.add(url)
                            }
                        }
                        if (pdfFiles.isNotEmpty() && pdfFiles[0].isNotEmpty()) {
                            //查看体检报告列表PDF
                            val activity = it.context as Activity
                            activity.startActivity(
                                activity.intentFor<PdfViewerActivity>(
                                    Pair("path", "${pdfFiles[0]}"),
                                    Pair(
                                        "name",
                                        if (!TextUtils.isEmpty(item?.fileName)) "${item.fileName}1" else ""
                                    )
                                )
                            )
                        }
                    }
                }
            } else {
                // Other types open nothing, so a recycled row drops the click set for an earlier
                // item.
                it.findViewById<TextView>(R.id.tv_file).setOnClickListener(null)
                it.findViewById<TextView>(R.id.tv_file).isClickable = false
            }
            // The prefix and the file text each get their own colour, and the span is rebuilt on
            // every bind.
            span.append("就诊资料：")
                .setForegroundColor(Color.parseColor("#999999"))
                .append(checkMedicalFile)
                .setForegroundColor(Color.parseColor("#0BC4BE"))
            it.findViewById<TextView>(R.id.tv_file).text = span.create()

        }
        // The detail screen needs the adapter's context to be a HealthFileMainActivity, since
        // mContext is cast to that type.
        helper.itemView.singleClick {
            //跳转到就诊报告详情
            CheckupReportDetailActivity.start(mContext as HealthFileMainActivity,item)
        }
    }
}
