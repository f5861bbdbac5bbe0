/*
 * Binds checkup report rows: a title, a date line, a "data type" line, and a delete button. Which
 * viewer the data-type line opens depends on fileType: "1" is treated as a comma-separated list of
 * image URLs for the image preview, and "2" as a file opened in PdfViewerActivity. The delete and
 * detail buttons are registered as child clicks, so the host handles them through the adapter's
 * child-click listener. isHavePermission is mutable, but a change only shows on rows that are
 * bound again.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.activity.PdfViewerActivity
import com.renbevan.tcjk.util.StringUtils
import kotlinx.android.synthetic.main.item_checkup_report.view.*
import org.jetbrains.anko.intentFor

class CheckupReportAdapter(
    data: MutableList<HealthBodyCheckRes>,
    var isHavePermission: Boolean
) : BaseQuickAdapter<HealthBodyCheckRes, BaseViewHolder>(R.layout.item_checkup_report, data) {
    override fun convert(helper: BaseViewHolder, item: HealthBodyCheckRes) {
        val root = helper.getView<View>(R.id.root_view)
        root.tv_title.text = item.reportName

        val timeData = SpanUtils()
            .append("检查时间：").setForegroundColor(Color.parseColor("#BCBCBD"))
            .append(item.examinationDate?.replace("-",".") ?: "--").setForegroundColor(Color.parseColor("#666666"))
            .create()
        root.tv_time.setText(timeData)

        // 资料类型
        var dataTypeText = "--"
        if (item.fileType == "1") {
            val pictureList = arrayListOf<String>()
            // Each comma-separated piece counts as one picture, so "a,b" gives a count of 2 and
            // the label shows 2 images. A null fileUrl gives a count of 0, and the preview is then
            // skipped.
            item.fileUrl?.split(",")?.forEach {
                pictureList.add(it)
            }
            dataTypeText = "图片(${pictureList.size}张)"
            // Setting the listener on every bind replaces whatever an earlier item left on a
            // recycled row.
            root.tv_data.singleClick {
                if (pictureList.isNotEmpty()) {
                    ImagesPreviewActivity.start(root.context as Activity, 0, false, false, pictureList)
                }
            }
        } else if (item.fileType == "2"){
            // For source 1, the label is fileName as stored. Other sources get "1.pdf" appended. A
            // missing name gives "--". The result then goes through StringUtils.limitPdfName.
            dataTypeText = StringUtils.limitPdfName(
                if (!TextUtils.isEmpty(item.fileName)) {
                    if (item.source != null && item.source == 1){
                        item.fileName ?: "--"
                    }else{
                        item.fileName + "1.pdf"
                    }
                } else {
                    "--"
                }
            )

            root.tv_data.singleClick {
                // The URLs are split again at tap time from the item captured by this bind.
                val filesArrList = arrayListOf<String>()
                item.fileUrl?.split(",")?.forEach {
                    filesArrList.add(it)
                }
                // Only the first URL is opened. Nothing happens if fileUrl is null or its first
                // piece is empty.
                if (filesArrList.isNotEmpty() && filesArrList[0].isNotEmpty()) {
                    val activity = root.context as Activity
                    val name = if (!TextUtils.isEmpty(item.fileName)) {
                        // This follows the same source rule as the label, but appends only "1",
                        // without ".pdf".
                        if (item.source != null && item.source == 1) item.fileName ?: "" else item.fileName + "1"
                    } else {
                        ""
                    }
                    // PdfViewerActivity receives the file under the extra "path" and the display
                    // name under "name".
                    activity.startActivity(activity.intentFor<PdfViewerActivity>(
                        "path" to filesArrList[0], "name" to name
                    ))
                }
            }
        } else {
            // Other types open nothing, so a recycled row drops the click set for an earlier item.
            root.tv_data.setOnClickListener(null)
            root.tv_data.isClickable = false
        }

        val dataType = SpanUtils()
            .append("资料类型：").setForegroundColor(Color.parseColor("#BCBCBD"))
            .append(dataTypeText).setForegroundColor(Color.parseColor("#0BC4BE"))
            .create()
        root.tv_data.setText(dataType)

        // source 为 1 的体检报告在有权限时才显示删除按钮
        if (item.source != null && item.source == 1) {
            if (isHavePermission){
                root.checkup_del.visibility = View.VISIBLE
            }else{
                root.checkup_del.visibility = View.GONE
            }
        }else{
            root.checkup_del.visibility = View.GONE
        }

        // Both ids are registered on every bind. Their taps go to the adapter's child-click
        // listener together with the row position, not to handlers in this class.
        helper.addOnClickListener(R.id.checkup_del)
        helper.addOnClickListener(R.id.btn_detail)
    }
}
