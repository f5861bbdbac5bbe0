/*
 * Shows one checkup report passed in through the launch intent, either as an image grid or as PDF
 * rows. The companion start method puts the report in the intent, and onCreate reads it back
 * before anything else. initActivityView then picks a layout from the report's source. Source 1
 * goes to showOtherDetail, and any other source, including null, goes to showHospitalDetail. Both
 * methods split the comma-separated fileUrl into ImageJson entries and use fileType to choose the
 * views: "1" shows images and "2" shows a PDF.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.example.video.base.utils.DisplayUtil
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.ImageJson
import com.renbevan.provider.data.healthy.response.HealthBodyCheckRes
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.adapter.CaseHistoryPictureListAdapter
import com.renbevan.tcjk.ui.health.adapter.MedicalReportPdfAdapter
import com.renbevan.tcjk.ui.health.presenter.CheckupReportActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.CheckupReportActivityView
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.tcjk.widget.CommonItemDecoration

import kotlinx.android.synthetic.main.activity_checkup_report_detail.*

import org.jetbrains.anko.startActivity

/**
 * @Description:    体检报告详情
 */
@InitPresenter(values = [CheckupReportActivityPresenter::class])
class CheckupReportDetailActivity : BaseMvpActivity<CheckupReportActivityPresenter>(),
    CheckupReportActivityView {

    private var mHealthBodyCheckRes: HealthBodyCheckRes? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The report is read before super.onCreate so the field is already set during base-class
        // setup in that call; if the extra is missing it stays null and no report view is filled.
        mHealthBodyCheckRes = intent.getParcelableExtra(KEY_DETAIL)
        super.onCreate(savedInstanceState)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // fall back to 36dp when the status bar height is unknown
        status_bar.layoutParams.height = if (statusBarHeight == 0) DisplayUtil.dipToPx(36) else statusBarHeight
    }

    override fun setContentLayoutId(): Int = R.layout.activity_checkup_report_detail

    /**
     * The null check comes first, so a null source takes the hospital path and does not throw.
     */
    override fun initActivityView() {
        mHealthBodyCheckRes?.let {
            if (it.source != null && it.source == 1) {
                showOtherDetail()
            } else {
                showHospitalDetail()
            }
        }
    }

    /**
     * 用户上传
     */
    fun showOtherDetail() {
        mHealthBodyCheckRes?.let { it ->
            tv_report_name.text = it.reportName
            tv_time.text = it.examinationDate?.replace("-", ".")
            // Any fileType other than "1" or "2" leaves both views at their layout visibility.
            if (it.fileType == "1") {
                iv_recyclerView.visibility = View.VISIBLE
                ll_pdf.visibility = View.GONE
            } else if (it.fileType == "2") {
                iv_recyclerView.visibility = View.GONE
                ll_pdf.visibility = View.VISIBLE
            }
            // Each comma piece becomes one entry holding only the URL, so "a.jpg,b.jpg" gives two
            // entries; an empty fileUrl still gives one entry with an empty URL, because splitting
            // "" returns [""].
            val mDataList = arrayListOf<ImageJson>()
            it.fileUrl?.let {
                it.split(",").forEach {
                    mDataList.add(ImageJson("", it, ""))
                }
            }
            // The label is set whatever the fileType, and a null fileName becomes an empty string
            // first.
            tv_pdf.text = StringUtils.limitPdfName(it.fileName ?: "")
            val imageListAdapter = CaseHistoryPictureListAdapter(this, mDataList)
            // Images sit three per row, with a transparent 15dp gap and no dividers at the head or
            // after the last row.
            val gridLayoutManager = GridLayoutManager(this,3)
            iv_recyclerView.layoutManager = gridLayoutManager
            val gridItemDecoration = GridItemDecoration.Builder(this)
                .color(R.color.transparent).size(dip2px(15f))
                .isExistHead(false)
                .showHeadDivider(false)
                .showLastDivider(false)
                .build()
            iv_recyclerView.addItemDecoration(gridItemDecoration)
            iv_recyclerView.adapter = imageListAdapter
            // The viewer opens only for a PDF report with exactly one URL; that URL is the path
            // and fileName is the title, so a PDF field holding several URLs does nothing on
            // click.
            btn_pdf.singleClick {
                if (it.fileType == "2" && mDataList.size == 1) {
                    startActivity<PdfViewerActivity>("path" to mDataList[0].imgUrl, "name" to (it.fileName))
                }
            }
        }
    }

    /**
     * 医院获取
     */
    fun showHospitalDetail() {
        mHealthBodyCheckRes?.let { it ->
            tv_report_name.text = it.reportName
            tv_time.text = it.examinationDate?.replace("-", ".")
            val mDataList = arrayListOf<ImageJson>()
            it.fileUrl?.let {
                it.split(",").forEach {
                    mDataList.add(ImageJson("", it, ""))
                }
            }
            // The image branch matches showOtherDetail but also hides the PDF list, since both
            // lists share this layout.
            if (it.fileType == "1") {
                iv_recyclerView.visibility = View.VISIBLE
                ll_pdf.visibility = View.GONE
                iv_pdf_recyclerView.visibility = View.GONE
                val imageListAdapter = CaseHistoryPictureListAdapter(this, mDataList)
                val gridLayoutManager = GridLayoutManager(this,3)
                iv_recyclerView.layoutManager = gridLayoutManager
                val gridItemDecoration = GridItemDecoration.Builder(this)
                    .color(R.color.transparent).size(dip2px(15f))
                    .isExistHead(false)
                    .showHeadDivider(false)
                    .showLastDivider(false)
                    .build()
                iv_recyclerView.addItemDecoration(gridItemDecoration)
                iv_recyclerView.adapter = imageListAdapter
            } else if (it.fileType == "2") {
                iv_recyclerView.visibility = View.GONE
                ll_pdf.visibility = View.GONE
                // In the PDF branch, each comma piece of fileUrl becomes its own row, so one
                // report can list several PDFs.
                iv_pdf_recyclerView.visibility = View.VISIBLE
                val pdfAdapter = MedicalReportPdfAdapter()
                pdfAdapter.setTitle(StringUtils.limitPdfName(it.fileName ?: ""))
                RecyclerViewUtil.initNoDecoration(this, iv_pdf_recyclerView, pdfAdapter)
                val dp10 = resources.getDp2Px(R.dimen.dp_10)
                iv_pdf_recyclerView.addItemDecoration(CommonItemDecoration(dp10, 0))
                // The download icon and the row itself open the same PDF with the same name.
                pdfAdapter.setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.iv_pdf_down) {
                        // The title gets a 1-based suffix, so "Report" on the first row becomes
                        // "Report1"; an empty title stays empty and gets no suffix.
                        var name = StringUtils.limitPdfName(it.fileName ?: "")
                        if (!TextUtils.isEmpty(name)) {
                            name += (position + 1)
                        }
                        // The path comes from the adapter's own data, which is filled below from
                        // the same split URLs, so positions match.
                        startActivity<PdfViewerActivity>(
                            "path" to pdfAdapter.data[position],
                            "name" to name,
                            "isPrescription" to "true"
                        )
                    }
                }
                // A tap on the row itself opens the same PDF with the same numbered title as the
                // download icon.
                pdfAdapter.setOnItemClickListener { adapter, view, position ->
                    var name = StringUtils.limitPdfName(it.fileName ?: "")
                    if (!TextUtils.isEmpty(name)) {
                        name += (position + 1)
                    }
                    startActivity<PdfViewerActivity>(
                        "path" to pdfAdapter.data[position],
                        "name" to name,
                        "isPrescription" to "true"
                    )
                }

                // A null imgUrl becomes an empty string, which keeps one row for each split piece.
                val items = arrayListOf<String>()
                mDataList.forEach {
                    items.add(it.imgUrl ?: "")
                }
                // replaceData swaps in the whole list, and the explicit notify redraws every row.
                pdfAdapter.replaceData(items)
                pdfAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * This returns false so the base class does not handle status bar height; onCreate sizes
     * status_bar itself.
     */
    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    companion object {
        private const val KEY_DETAIL = "KEY_DETAIL"

        /**
         * start is the only code shown that puts the report under KEY_DETAIL, and onCreate reads
         * it back under that same key.
         */
        fun start(activity: Activity, detail: HealthBodyCheckRes) {
            val intent = Intent(activity, CheckupReportDetailActivity::class.java)
            intent.putExtra(KEY_DETAIL, detail)
            activity.startActivity(intent)
        }
    }
}
