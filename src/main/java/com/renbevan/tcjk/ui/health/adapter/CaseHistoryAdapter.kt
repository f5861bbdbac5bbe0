/*
 * Renders one row per case-history record. Each row shows the visit date, department, data type
 * and an attachment summary, and sets whether the report area or the delete icon is visible.
 * Tapping the attachment text either opens an image preview of the record's URLs (fileType 1) or
 * opens PdfViewerActivity with the first URL (fileType 2, source 1 only). The mutable
 * isHavePermission flag works together with isHaveAnalysis and source to decide whether delete is
 * shown. Clicks on delete, btn_ziliao and the whole row are passed to the caller's child-click
 * listener on the adapter.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.photopicker.ui.ImagesPreviewActivity
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.ui.health.activity.PdfViewerActivity
import com.renbevan.tcjk.util.StringUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.intentFor
import java.util.regex.Pattern

class CaseHistoryAdapter(data: MutableList<AddCaseHistoryReq>, var isHavePermission: Boolean) : BaseQuickAdapter<AddCaseHistoryReq, BaseViewHolder>(R.layout.item_case_history, data) {
    override fun convert(helper: BaseViewHolder, item: AddCaseHistoryReq) {
        val root = helper.getView<View>(R.id.root_view)
        val medicalTime = item.medicalTime
        val timeStr = if (medicalTime != null) {
            // The regex takes the first four-digit, one-or-two-digit, one-or-two-digit group
            // joined by dashes. The dashes are replaced with dots and any trailing time text is
            // dropped. If there is no match, or medicalTime is null, the row shows "--".
            val p = Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")
            val m = p.matcher(medicalTime)
            if(m.find()){
                m.group().replace("-",".")
            }else{
                "--"
            }
        } else {
            "--"
        }
        root.find<AppCompatTextView>(R.id.tv_time).text = "就诊时间：$timeStr"


        val builder = SpanUtils()
        // The label is drawn in light grey and the value in darker grey. A null departmentName
        // shows "--".
        builder.append("就诊科室：").setForegroundColor(Color.parseColor("#FFC9C9C9")).append(
            item.departmentName
                ?: "--"
        ).setForegroundColor(Color.parseColor("#FF666666"))

        root.find<AppCompatTextView>(R.id.tv_dp).text = builder.create()

        val builder1 = SpanUtils()
        // caseType is looked up in Constant.typeData. A missing key gives "--".
        builder1.append("资料类型：").setForegroundColor(Color.parseColor("#FFC9C9C9")).append(
            Constant.typeData[item.caseType]
                ?: "--"
        ).setForegroundColor(Color.parseColor("#FF666666"))
        root.find<AppCompatTextView>(R.id.tv_type).text = builder1.create()


        val builder2 = SpanUtils()
        // When fileType is neither 1 nor 2, the summary stays "--" and this bind sets no new click
        // action on tv_ziliao.
        var msgNum = "--"
        when (item.fileType) {
            1 -> {
                // The count covers every imageJson entry, including entries whose imgUrl is null
                // and so are never previewed.
                var num = item.imageJson?.size
                msgNum = "图片($num"  +  "张)"
                root.find<AppCompatTextView>(R.id.tv_ziliao).singleClick {
                    val images = ArrayList<String>()
                    item.imageJson?.forEach {
                       if(it.imgUrl != null){
                           images.add(it.imgUrl?:"")
                       }
                    }
                    // Only non-null image URLs are collected, and the preview opens only if at
                    // least one remains.
                    if(images.size > 0) {
                        ImagesPreviewActivity.start(
                            root.context as Activity,
                            0,
                            false,
                            false,
                            images)
                    }
                }
            }
            2 -> {
                msgNum = item.fileName?:"--"
                msgNum = StringUtils.limitPdfName(msgNum)
                root.find<AppCompatTextView>(R.id.tv_ziliao).singleClick {
                    // Only records with source 1 open the PDF viewer. For any other source, the
                    // tap does nothing.
                    if(item.source == 1) {
                        val path = item.imageJson
                        if (path != null && !path.isEmpty()) {
                            val activity = root.context as Activity
                            // Only the first entry's URL is passed as "path", together with the
                            // file name or an empty string.
                            val data = path[0].imgUrl
                            activity.startActivity(activity.intentFor<PdfViewerActivity>("path" to data,"name" to (item.fileName?:"")))
                        }
                    }
                }
            }
        }
        // The attachment value is drawn in teal so it stands out as a tappable link against the
        // grey labels.
        builder2.append("就诊资料：").setForegroundColor(Color.parseColor("#FFC9C9C9")).append(msgNum).setForegroundColor(Color.parseColor("#FF0BC4BE"))
        root.find<AppCompatTextView>(R.id.tv_ziliao).text = builder2.create()


        val isHaveAnalysis = item.isHaveAnalysis
        val showAnalysis = isHaveAnalysis == 1
        // When a report exists, the delete icon is hidden whatever the permission. The red dot
        // shows only while isRead is 0.
        if(showAnalysis){
            root.find<RelativeLayout>(R.id.rl_baogao).visibility = View.VISIBLE
            root.find<AppCompatImageView>(R.id.case_del).visibility = View.GONE
            val isRead = item.isRead
            val show = isRead == 0
            if(show){
                root.find<View>(R.id.icon_dot).visibility = View.VISIBLE
            }else{
                root.find<View>(R.id.icon_dot).visibility = View.GONE
            }
        }else{
            root.find<RelativeLayout>(R.id.rl_baogao).visibility = View.GONE
            // Delete shows only when there is no report, isHavePermission is true and source is 1.
            // Every other combination hides it.
            if(isHavePermission) {
                val source = item.source
                if (source == 1) {
                    root.find<AppCompatImageView>(R.id.case_del).visibility = View.VISIBLE
                } else {
                    root.find<AppCompatImageView>(R.id.case_del).visibility = View.GONE
                }
            }else{
                root.find<AppCompatImageView>(R.id.case_del).visibility = View.GONE
            }
        }

        // These ids are registered on every bind so the caller's item-child click listener
        // receives taps on delete, btn_ziliao and the row itself.
        helper.addOnClickListener(R.id.case_del)
        helper.addOnClickListener(R.id.btn_ziliao)
        helper.addOnClickListener(R.id.root_view)
    }
}
