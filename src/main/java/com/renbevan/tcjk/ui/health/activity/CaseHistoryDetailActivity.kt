/*
 * Shows the details of one case-history record, picked by an id passed in the launching Intent.
 * The flow runs start, then onCreate, which asks the presenter for the record, then the
 * presenter's getCaseDetail callback. That callback fills one of two layouts depending on the
 * record's source value. The first layout shows a picture grid or a single PDF button. The second
 * shows doctor, patient, guardian and optional history sections and a list of prescription PDFs.
 * The delete and department callbacks of the view interface are left empty.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.video.base.utils.DisplayUtil
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.onClick
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddCaseHistoryReq
import com.renbevan.provider.data.healthy.request.ImageJson
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.ui.health.adapter.CaseHistoryPictureListAdapter
import com.renbevan.tcjk.ui.health.adapter.OfflinePdfAdapter
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityView
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.tcjk.widget.CommonItemDecoration

import java.util.ArrayList
import java.util.regex.Pattern

import org.jetbrains.anko.startActivity

@InitPresenter(CaseHistoryActivityPresenter::class)
class CaseHistoryDetailActivity : BaseMvpActivity<CaseHistoryActivityPresenter>(),
    CaseHistoryActivityView {

    /**
     * Raw id string from the Intent extra; when the extra is absent it stays null and no detail
     * request is made.
     */
    private var caseHistory : String ? =null


    override fun setContentLayoutId(): Int = R.layout.activity_case_history_detail

    /**
     * Returns false, so onCreate sizes the layout's own status_bar view to the system status bar
     * height instead.
     */
    override fun keepStatusBarHeight(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val height = StatusBarUtil.getStatusBarHeight(this)
        val statusBar = findViewById<View>(R.id.status_bar)
        // A reported height of 0 falls back to 36dp converted to pixels, so the spacer never
        // collapses.
        statusBar.layoutParams.height = if (height == 0) DisplayUtil.dipToPx(36) else height
        caseHistory = intent.getStringExtra(KEY_CASE_HISTORY)
        // toLong throws NumberFormatException for a non-numeric id such as "abc", so callers of
        // start must pass digits only.
        caseHistory?.let { mPresenter.getCaseDetail(it.toLong()) }



    }

    /**
     * Presenter callback; the scroll view appears only once data arrives. Only source 1 uses the
     * first layout; any other value, 0 or 2 included, goes to the hospital layout.
     */
    override fun getCaseDetail(data: AddCaseHistoryReq) {
        findViewById<NestedScrollView>(R.id.scrollview).visibility = View.VISIBLE
        if (data.source == 1) {
            showCaseDetail(data)
        } else {
            showHospitalCaseDetail(data)
        }

    }

    /**
     * Reveals the first detail layout and fills it; the analysis button, date, type, remark and
     * the file views are all set from the same record.
     */
    fun showCaseDetail(data: AddCaseHistoryReq) {
        findViewById<LinearLayout>(R.id.id_detail_layout).visibility = View.VISIBLE

        // 是否有解读报告
        if (data?.isHaveAnalysis == 1) {
            findViewById<RelativeLayout>(R.id.rl_btn).visibility = View.VISIBLE

            // The listener captures data.id at bind time, so the report screen opens for the
            // record shown here.
            findViewById<RelativeLayout>(R.id.rl_btn).onClick {
                AnalysisReportActivity.start(this@CaseHistoryDetailActivity, data?.id)
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_btn).visibility = View.GONE
        }

        //科室
        findViewById<TextView>(R.id.tv_keshi).text =
            data?.departmentName ?: "--"
        // 就诊日期
        val time: String = data?.medicalTime
            ?: ""  // 2020-02-20 14:30
        // The pattern finds the date part anywhere in the text and ignores the time, e.g.
        // "2020-02-20 14:30" finds "2020-02-20", shown as "2020.02.20". An empty time finds
        // nothing and shows "--".
        val pattern =
            Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}") //年-月-日 这里不限制时分秒
        pattern?.let {
            var matcher = it?.let { time?.let { it1 -> it.matcher(it1) } }
            val timeStr = if (matcher?.find()!!) matcher.group().replace("-", ".") else "--"
            findViewById<TextView>(R.id.tv_time).text = timeStr
        }



        // 报告类型
        findViewById<TextView>(R.id.tv_baogao).text =
            Constant.typeData?.get(data?.caseType) ?: "--"
        // 描述

        if (data?.remark.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_miaoshu).text = "--"
        } else {
            findViewById<TextView>(R.id.tv_miaoshu).text = data?.remark
        }
        when {
            // fileType 1 shows the picture grid and hides the PDF row, and 2 does the reverse. Any
            // other value leaves both views as the layout declares them.
            data?.fileType == 1-> { //图片 type:1表示图片 2是pdf
                findViewById<RecyclerView>(R.id.iv_recyclerView).visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_pdf).visibility =
                View.GONE

        }
        data?.fileType == 2 -> {
        findViewById<RecyclerView>(R.id.iv_recyclerView).visibility =
            View.GONE
        findViewById<RelativeLayout>(R.id.ll_pdf).visibility =
            View.VISIBLE
    }
        }
        // pdf文件名称
        findViewById<TextView>(R.id.tv_pdf).text =
            StringUtils.limitPdfName(data?.fileName.orEmpty())
        // 图片集合
        val list = data?.imageJson ?: ArrayList<ImageJson>()
        // The grid adapter is built from imageJson even for PDF records; for those, the same list
        // holds the PDF URL in its first entry.
        val adapter = CaseHistoryPictureListAdapter(this, list)
        // Three columns, separated by a transparent 15dp decoration with no head or trailing
        // divider.
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.iv_recyclerView).layoutManager = layoutManager
        //设置分割线
        val divider = GridItemDecoration.Builder(this)
            .color(R.color.transparent)
            .size(dip2px(15f))
            .isExistHead(false)
            .showHeadDivider(false)
            .showLastDivider(false)
            .build()
        findViewById<RecyclerView>(R.id.iv_recyclerView).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.iv_recyclerView).adapter = adapter
        // pdf
        findViewById<TextView>(R.id.btn_pdf).singleClick {
            // Opens the viewer only for a PDF record with exactly one imageJson entry, passing
            // that entry's imgUrl as "path" and fileName as "name". In every other case the tap
            // does nothing.
            if (data?.fileType == 2 && data!!.imageJson?.size == 1) {
                startActivity<PdfViewerActivity>(
                    "path" to data.imageJson?.get(0)?.imgUrl,
                    "name" to data.fileName
                )
            }

        }
    }

    /**
     * Reveals the hospital layout and always hides the analysis button, which only the first
     * layout uses.
     */
    fun showHospitalCaseDetail(data: AddCaseHistoryReq) {
        findViewById<LinearLayout>(R.id.id_hospital_detail_layout).visibility = View.VISIBLE

        findViewById<RelativeLayout>(R.id.rl_btn).visibility = View.GONE

        // The doctor row appears for any non-null name, an empty string included; otherwise it
        // keeps its layout visibility.
        if (data?.doctorName != null) {
            //接诊医生
            findViewById<LinearLayout>(R.id.id_jzys_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jzys).text = data?.doctorName

        }
        // 就诊科室
        findViewById<TextView>(R.id.tv_jzks).text =
            data?.departmentName ?: "--"
        // 就诊日期
        val time: String = data?.medicalTime
            ?: ""  // 2020-02-20 14:30
        val pattern =
            Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}") //年-月-日 这里不限制时分秒
        pattern?.let {
            val matcher = pattern?.matcher(time)
            val timeStr = if (matcher?.find()!!) matcher.group().replace("-", ".") else "--"
            findViewById<TextView>(R.id.tv_jzsj).text = timeStr
        }
        // 患者信息
        if (!data.userName.isNullOrEmpty()) {
            val sex = if (data.sex == 1) "男" else "女"
            val age = if (!data.age.isNullOrEmpty()) data.age.toString() else "--"
            findViewById<TextView>(R.id.tv_hz).text =
                "${data.userName}｜${sex}｜${age}｜${data.idCard}"
        }
        // 监护人
        val guardianName =
            if (!data.guardianName.isNullOrEmpty()) data.guardianName.toString() else "--"
        val guardianIdCard =
            if (!data.guardianIdCard.isNullOrEmpty()) data.guardianIdCard.toString() else "--"
        // The guardian row appears when either field is present, with the missing one shown as
        // "--", e.g. a name alone gives "name｜--".
        if (!(data.guardianName.isNullOrEmpty() && data.guardianIdCard.isNullOrEmpty())) {
            findViewById<LinearLayout>(R.id.id_jhr_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jhr).text = "${guardianName}｜${guardianIdCard}"
        }
        // 主诉症状
        if (data?.remark.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_zzms).text = "--"
        } else {
            findViewById<TextView>(R.id.tv_zzms).text = data?.remark
        }

        // 诊疗类型
        findViewById<TextView>(R.id.tv_zllx).text =
            Constant.typeData?.get(data?.caseType) ?: "--"
        // 过敏史
        if (!data?.allergyHistory.isNullOrEmpty()) {
            // Each optional history section from here to the doctor advice appears only when its
            // text is non-empty; otherwise its row is left as the layout declares it.
            findViewById<LinearLayout>(R.id.id_gms_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_gms).text = data.allergyHistory
        }
        // 家族史
        if (!data?.familyHistory.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.id_jzs_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jzs).text = data.familyHistory
        }
        // 既往史
        if (!data?.diseaseHistory.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.id_jbs_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jbs).text = data.diseaseHistory
        }
        // 医生建议
        if (!data?.doctorAdvice.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.id_ysjy_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ysjy).text = data.doctorAdvice
        }
        // 处方笺
        if (data?.fileType == 2 && data?.imageJson != null && (data?.imageJson?.size ?: 0 ) > 0) {
            // The prescription block needs fileType 2 and at least one imageJson entry; a null or
            // empty list skips it entirely.
            findViewById<LinearLayout>(R.id.id_cfj_layout).visibility = View.VISIBLE

            val adapter = OfflinePdfAdapter()
            RecyclerViewUtil.initNoDecoration(
                this, findViewById<RecyclerView>(R.id.rvPdf), adapter
            )
            // Adds spacing of the dp_10 dimension converted to pixels between PDF rows.
            findViewById<RecyclerView>(R.id.rvPdf).addItemDecoration(
                CommonItemDecoration(
                    resources.getDp2Px(R.dimen.dp_10), 0
                )
            )
            // Child taps on R.id.iv_pdf_down open the same viewer as a row tap, so both listeners
            // must stay in step.
            adapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_pdf_down) {
                    // Titles are numbered from 1, so position 0 gets the fixed prefix followed by
                    // "1".
                    val num = (position + 1).toString()
                    val title = "处方笺${num}"
                    startActivity<PdfViewerActivity>(
                        "path" to adapter.data[position],
                        "name" to title,
                        "isPrescription" to "true"
                    )
                }

            }

            // A tap on the row itself opens the same viewer with the same path, title and
            // prescription flag as the download icon.
            adapter.setOnItemClickListener { _, _, position ->
                val num = (position + 1).toString()
                val title = "处方笺${num}"
                startActivity<PdfViewerActivity>(
                    "path" to adapter.data[position],
                    "name" to title,
                    "isPrescription" to "true"
                )
            }

            // Null imgUrl values become empty strings rather than being dropped, so adapter
            // positions stay aligned with imageJson indexes and the titles.
            val list = ArrayList<String>()
            data?.imageJson?.forEach {
                val url = it.imgUrl ?: ""
                list.add(url)
            }
            // replaceData swaps in the URL list before the explicit notify redraws the rows.
            adapter.replaceData(list)
            adapter.notifyDataSetChanged()
        }

    }

    /**
     * Required by the view interface; this screen performs no delete, so the callback does
     * nothing.
     */
    override fun deleteCaseHistory() {

    }

    /**
     * Required by the view interface; department lists are not used on this screen.
     */
    override fun getMedicalDepartment(res: List<ExpertDepartmentRes>) {

    }

    companion object {
        private const val KEY_CASE_HISTORY = "KEY_CASE_HISTORY"
        /**
         * Launches this screen for caseId, which must be a decimal number string because onCreate
         * parses it with toLong.
         */
        fun start(activity: Activity, caseId: String) {
            val it = Intent(activity, CaseHistoryDetailActivity::class.java)
            it.putExtra(KEY_CASE_HISTORY, caseId)
            activity.startActivity(it)
        }
    }
}
