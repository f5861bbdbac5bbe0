/*
 * Shows one online consultation record passed in through the launching intent: doctor, department,
 * visit date, description images, medical histories, suggestion and a list of prescription PDFs.
 * The companion start method packs the record into the intent, onCreate pulls it back out and
 * sizes the status bar spacer, and initActivityView fills every view from the record. The record
 * is held in one nullable field, and all views stay unfilled when it is absent. Taps on a PDF row
 * open PdfViewerActivity with that row's path.
 */
package com.renbevan.tcjk.ui.health.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.example.video.base.utils.DisplayUtil
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.widgets.GridItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.ImageJson
import com.renbevan.provider.data.healthy.response.HealthMedicalExampleRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.health.adapter.CaseHistoryPictureListAdapter
import com.renbevan.tcjk.ui.health.adapter.OfflinePdfAdapter
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityPresenter
import com.renbevan.tcjk.ui.health.presenter.CaseHistoryActivityView
import com.renbevan.tcjk.widget.CommonItemDecoration
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_online_case_history_detail.*
import org.jetbrains.anko.startActivity

/**
 * The presenter class is named through the annotation, and this activity implements its view
 * interface.
 */
@InitPresenter(values = [CaseHistoryActivityPresenter::class])
class OnlineCaseHistoryDetailActivity : BaseMvpActivity<CaseHistoryActivityPresenter>(),
    CaseHistoryActivityView {
    /**
     * Record shown on this screen. It is null if the intent carried no record under KEY_DETAIL.
     */
    private var mHealthMedicalExampleRes: HealthMedicalExampleRes? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the record is already set for any base-class setup, such
        // as initActivityView, that reads it.
        mHealthMedicalExampleRes = intent.getParcelableExtra(KEY_DETAIL)

        super.onCreate(savedInstanceState)
        val statusbarHeight = StatusBarUtil.getStatusBarHeight(this)
        // Falls back to 36dp when the measured status bar height comes back as 0, so the spacer
        // never collapses.
        this.findViewById<View>(R.id.status_bar).layoutParams.height =
            if (statusbarHeight == 0) DisplayUtil.dipToPx(36) else statusbarHeight

    }

    override fun initActivityView() {
        val pdfAdapter = OfflinePdfAdapter()
        // PDF list with a 10dp spacing decoration; its rows come from epUrl further down.
        RecyclerViewUtil.initNoDecoration(this, rvPdf, pdfAdapter)
        rvPdf.addItemDecoration(
            CommonItemDecoration(resources.getDp2Px(R.dimen.dp_10), 0)
        )
        // Only the download icon inside a row reacts here. It opens the same viewer, with the same
        // extras, as a tap on the whole row.
        pdfAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_pdf_down -> {
                    // The path is the row's string from the split epUrl, and isPrescription is
                    // passed as the string "true", not as a Boolean.
                    startActivity<PdfViewerActivity>(
                        "path" to pdfAdapter.data[position],
                        "name" to "某某诊所处方笺.pdf",
                        "isPrescription" to true.toString()
                    )
                }
            }
        }
        pdfAdapter.setOnItemClickListener { _, _, position ->
            startActivity<PdfViewerActivity>(
                "path" to pdfAdapter.data[position],
                "name" to "某某诊所处方笺.pdf",
                "isPrescription" to true.toString()
            )
        }
        mHealthMedicalExampleRes?.run {
            this@OnlineCaseHistoryDetailActivity.doctor_head.loadAliHeadPortrait(
                doctorImg
            )

            this@OnlineCaseHistoryDetailActivity.tv_doctor.text = doctor
            tv_dp.text = department ?: "--"
            var time = "--"
            visitTime?.let {
                // Takes the first year-month-day run of digits found anywhere in visitTime and
                // swaps its dashes for dots. With a null visitTime or no match, time stays "--".
                val pattern = Pattern.compile("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")
                val matcher = pattern.matcher(it)
                if (matcher.find()) {
                    matcher.group().also {
                        time = it.replace("-", ".")
                    }
                }
            }
            tv_time.text = time
            tv_desc.text = diseaseDesc
            // Images come as one comma-separated string. Each piece becomes an ImageJson with only
            // its middle argument set.
            if (images.isNullOrEmpty())
                this@OnlineCaseHistoryDetailActivity.rv_desc.visibility = View.GONE
            else {
                this@OnlineCaseHistoryDetailActivity.rv_desc.visibility = View.VISIBLE
                val craftList: ArrayList<ImageJson> = arrayListOf()
                // split keeps empty pieces, so a trailing comma adds an entry with an empty
                // string.
                val strings = images?.split(",")

                if (strings != null) {
                    for (s in strings) {
                        craftList.add(ImageJson("", s, ""))
                    }
                }
                if (craftList.isEmpty()) {
                    this@OnlineCaseHistoryDetailActivity.rv_desc.visibility = View.GONE
                } else {

                    val adapter = CaseHistoryPictureListAdapter(this@OnlineCaseHistoryDetailActivity, craftList)
                    // Transparent 15dp gaps between grid cells, with no header or trailing
                    // divider.
                    val itemDecoration = GridItemDecoration.Builder(this@OnlineCaseHistoryDetailActivity)
                        .color(com.renbevan.tcjk.R.color.transparent)
                        .size(dip2px(15f))
                        .isExistHead(false)
                        .showHeadDivider(false)
                        .showLastDivider(false)
                        .build()
                    this@OnlineCaseHistoryDetailActivity.rv_desc.addItemDecoration(itemDecoration)
                    this@OnlineCaseHistoryDetailActivity.rv_desc.adapter = adapter
                }
            }
            if (allergyHistoryDescription.isNullOrEmpty()) {
                tvAllergicHistory.text = ""
            } else {
                tvAllergicHistory.text=allergyHistoryDescription
            }
            // Null or empty histories show as blank text, unlike the department, which shows "--".
            tvFamilyHistory.text=if (familyHistoryDescription.isNullOrEmpty())"" else familyHistoryDescription
            tvDiseaseHistory.text=if (diseaseHistoryDescription.isNullOrEmpty())"" else diseaseHistoryDescription
            // Reuses the formatted visit date, so both date fields always match.
            tvConsultationTime.text=time
            // Only the value 1 selects the first label. Any other value, including 0, selects the
            // second.
            if(seeDoctor == 1){
                tvVisitCase.text="去医院就诊过"
            }else{
                tvVisitCase.text="未去医院就诊过"
            }
            tv_suggest.text=suggestion
            if (epUrl.isNullOrEmpty()) {
                ll_ep.visibility = View.GONE
            } else {
                ll_ep.visibility = View.VISIBLE
                // epUrl holds semicolon-separated PDF paths, one list row each. The non-null
                // assertion relies on the isNullOrEmpty check just above.
                val split = epUrl?.split(";")
                pdfAdapter.replaceData(split!!)
                pdfAdapter.notifyDataSetChanged()

            }
        }
    }

    override fun setContentLayoutId() = R.layout.activity_online_case_history_detail

    override fun keepStatusBarHeight() = false

    companion object {
        private val KEY_DETAIL = "KEY_DETAIL"

        /**
         * Entry point for this screen: it stores the record as a parcelable extra under
         * KEY_DETAIL, which onCreate reads back.
         */
        fun start(activity: Activity, detail: HealthMedicalExampleRes) {
            val intent = Intent(activity, OnlineCaseHistoryDetailActivity::class.java)
            intent.putExtra(KEY_DETAIL, detail)
            activity.startActivity(intent)
        }
    }
}
