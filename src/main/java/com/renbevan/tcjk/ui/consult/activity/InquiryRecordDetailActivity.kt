/*
 * Shows one consultation record in detail and lets the user rate the service. onCreate reads the
 * record id from the Intent, builds the presenter and the views, then requests the record.
 * getInquiryRecordDetail fills the doctor, patient, result, advice and address sections. Depending
 * on isEvaluate, it then loads either the unanswered evaluation subjects or the saved evaluation.
 * Both evaluation callbacks cut each subject to its first three answers and rebuild the evaluation
 * list. Submitting marks the record as evaluated and reloads the saved evaluation as read-only.
 */
package com.renbevan.tcjk.ui.consult.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.glide.Glide
import com.renbevan.basemodule.utils.AliossUtils
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.EvaluateReq
import com.renbevan.provider.data.healthy.response.ConsultationResponse
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.HealthRecordItemRes
import com.renbevan.provider.data.healthy.response.SubjectAnswerRes
import com.renbevan.provider.data.healthy.response.SubjectRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.consult.adapter.ResultTagAdapter
import com.renbevan.tcjk.ui.consult.adapter.ServiceEvaluateAdapter
import com.renbevan.tcjk.ui.consult.presenter.ConsultResultPresenter
import com.renbevan.tcjk.ui.consult.presenter.IConsultResultView

/**
 * 问诊记录详情
 */
class InquiryRecordDetailActivity : BaseMvpActivity<ConsultResultPresenter>(), IConsultResultView {

    companion object {
        /**
         * Stores the id under the "id" extra, which onCreate reads back with 0 as the default.
         */
        fun start(context: Context, id: Long) {
            val starter = Intent(context, InquiryRecordDetailActivity::class.java)
            starter.putExtra("id", id)
            context.startActivity(starter)
        }
    }

    /**
     * Replaced with a new adapter every time updataEvaluate or updataSubjects runs.
     */
    lateinit var serviceEvaluateAdapter: ServiceEvaluateAdapter
    private lateinit var resultTagAdapter: ResultTagAdapter
    /**
     * The same list instance is handed to resultTagAdapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private val symptomDatas = mutableListOf<String>()
    private var inquiryId: Long = 0L
    /**
     * Kept so updataView can pick the section title and the confirm button state, and so
     * updataAddEvaluate can flip its flag after submitting.
     */
    private var healthInquiryRecordRes: HealthInquiryRecordRes? = null
    /**
     * Filled by the two evaluation callbacks and read by the confirm click to build the
     * submission.
     */
    private var serviceEvaluateDatas = arrayListOf<SubjectRes>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inquiryId = intent.getLongExtra("id", 0L)
        // The presenter and the lateinit adapter must exist before the request, because the result
        // callback uses both.
        initPresenter()
        initView()
        mPresenter.getInquiryRecordDetail(inquiryId)
    }

    override fun getInquiryRecordDetail(res: HealthInquiryRecordRes) {
        ZGEvent.track(this, ZGEvent.department_details_event)
        healthInquiryRecordRes = res
        // isEvaluate 0 means not yet rated, so editable subjects are loaded; any other value,
        // including null, loads the saved evaluation.
        if (res.isEvaluate == 0) {
            mPresenter.getSubjects()
        } else {
            mPresenter.getEvaluate(inquiryId.toString())
        }
        super.getInquiryRecordDetail(res)
        // Inside run, headUrl, empName and the other bare names belong to customerUserInfoVO, so
        // the activity has to be named explicitly for Glide.
        res.customerUserInfoVO?.run {
            Glide.with(this@InquiryRecordDetailActivity)
                .load(AliossUtils.resizeHead(headUrl))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.icon_head)
                .error(R.mipmap.icon_head)
                .into(findViewById<AppCompatImageView>(R.id.header_image))
            findViewById<AppCompatTextView>(R.id.doctor_name).text = empName
            findViewById<AppCompatTextView>(R.id.doctor_job_name).text = empJobName

            if (selfIntroduction.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.rlLayout).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.rlLayout).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.doctor_introduction).text = selfIntroduction
            }

            // This label is overwritten by the hospital address further down whenever
            // hospitalAddress is non-empty.
            findViewById<AppCompatTextView>(R.id.tv_address).text = "${empJobName}为你推荐就医地址："
        }

        val department = res.department
        findViewById<AppCompatTextView>(R.id.tv_inquiry_department).text = if (department.isNullOrEmpty()) "--" else department
        // Only videoType 1 counts as video; any other value, including null, shows voice.
        findViewById<AppCompatTextView>(R.id.tv_inquiry_type).text =
            if (res.videoType == 1) "视频咨询" else "语音咨询"

        // 患者信息
        val patientIdentity = StringBuilder()
        // A null or unknown isMy falls back to the self label with res.name; only 2 uses
        // temporaryUserName. For example, isMy 2, temporaryUserName "X", age 30 and sex 2 give
        // "非本人-X  30岁  女".
        if (res.isMy == 1 || res.isMy == null) {
            patientIdentity.append("本人").append(
                if (res.name.isNullOrEmpty()) ""
                else "-${res.name}"
            )
        } else if (res.isMy == 2) {
            patientIdentity.append("非本人").append(
                if (res.temporaryUserName.isNullOrEmpty()) ""
                else "-${res.temporaryUserName}"
            )
        } else {
            patientIdentity.append("本人").append(
                if (res.name.isNullOrEmpty()) ""
                else "-${res.name}"
            )
        }

        // Age and sex are each prefixed with two spaces and dropped when null; sex 1 shows 男 and
        // any other non-null value shows 女.
        findViewById<AppCompatTextView>(R.id.tv_patient).text = patientIdentity
            .append(if (res.age == null) "" else "  ${res.age}岁")
            .append(
                if (res.sex == null) ""
                else "  ".plus(if (res.sex == 1) "男" else "女")
            ).toString()

        val consultResults = res.consultResults
        if (consultResults.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.inquiry_result_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.inquiry_result_layout).visibility = View.VISIBLE
            consultResults?.run {
                symptomDatas.clear()
                // Null or empty tags are dropped, so ["a", "", "b"] shows two tags.
                symptomDatas.addAll(filter { it.isNullOrEmpty().not() })
                resultTagAdapter.notifyDataSetChanged()
            }
        }

        if (res.doctorAdvice.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.result_detail_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.result_detail_layout).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_advice).text = res.doctorAdvice
        }

        if (res.hospitalAddress.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.address_layout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.address_layout).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_address).text = res.hospitalAddress
            // A tap opens MapActivity with the x and y coordinates, passing an empty string for
            // any null value.
            findViewById<AppCompatTextView>(R.id.tv_address).singleClick {
                MapActivity.start(
                    this@InquiryRecordDetailActivity,
                    res.x ?: "",
                    res.y ?: "",
                    res.hospitalAddress ?: ""
                )
            }
        }

        // This runs after the three sections above, so it overrides their visibility. If
        // consultResult, name or sex is missing, all three are hidden even when they have content.
        if (res.consultResult.isNullOrEmpty() || res.name.isNullOrEmpty() || res.sex == null) {
            findViewById<LinearLayout>(R.id.inquiry_result_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.result_detail_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.address_layout).visibility = View.GONE
        }

        findViewById<AppCompatTextView>(R.id.tv_call_duration).text =
            TimeUtil.getDisplayDuration(res.videoTime, 1)

        // startTime is shown when present, otherwise createTime.
        findViewById<AppCompatTextView>(R.id.tv_order_time).text =
            if (res.startTime != null) res.startTime else res.createTime

        findViewById<AppCompatTextView>(R.id.tv_complete_time).text = res.endTime
    }

    fun initPresenter() {
        // The presenter needs both the lifecycle provider and the root view before the first
        // request is made.
        mPresenter = ConsultResultPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
    }

    fun initView() {
        findViewById<TextView>(R.id.header_title).text = "问诊详情"
        findViewById<ImageView>(R.id.iv_back).apply {
            setOnClickListener {
                finish()
            }
        }

        resultTagAdapter = ResultTagAdapter(symptomDatas)
        // Tags are laid out in a single horizontal row.
        LinearLayoutManager(this, RecyclerView.HORIZONTAL, false).apply {
            findViewById<RecyclerView>(R.id.result_list).layoutManager = this
        }
        findViewById<RecyclerView>(R.id.result_list).adapter = resultTagAdapter

        // 提交数据
        findViewById<AppCompatTextView>(R.id.btn_confirm).singleClick {
            // For each subject, the last answer with isSelect 1 wins. A subject whose answer id
            // stays 0 is skipped, and nothing is sent when no subject has a selection.
            val evaluateDTOList: ArrayList<EvaluateReq.EvaluateDTOList> = arrayListOf()
            serviceEvaluateDatas.forEach { serviceEvaluateData ->
                var subjectAnswerId = 0L
                serviceEvaluateData.subjectAnswerVOList.forEach { subjectAnswerVO ->
                    if (subjectAnswerVO.isSelect == 1) {
                        subjectAnswerId = subjectAnswerVO.id
                    }
                }
                if (subjectAnswerId != 0L)
                evaluateDTOList.add(
                    EvaluateReq.EvaluateDTOList(
                        subjectAnswerId,
                        inquiryId,
                        serviceEvaluateData.id
                    )
                )
            }
            if (evaluateDTOList.size != 0) {
                mPresenter.addEvaluate(EvaluateReq(evaluateDTOList))
            }
        }

        // A 20dp spacing is added once here; the list's adapter is set later by the evaluation
        // callbacks.
        findViewById<RecyclerView>(R.id.service_evaluate).addItemDecoration(
            SpacesItemDecoration(resources.getDp2Px(R.dimen.dp_20))
        )
    }

    /**
     * Only delegates to the interface's default.
     */
    override fun updataConsultResult(response: ConsultationResponse?) {
        super.updataConsultResult(response)
    }

    /**
     * Only delegates to the interface's default.
     */
    override fun getHealthOrderRecordsUsing(res: DataListRes<HealthRecordItemRes>) {
        super.getHealthOrderRecordsUsing(res)
    }

    override fun updataAddEvaluate() {
        // Flipping the flag makes updataView show the read-only title and hide the confirm button
        // when the saved evaluation arrives.
        healthInquiryRecordRes?.isEvaluate = 1
        mPresenter.getEvaluate(inquiryId.toString())
    }

    override fun updataEvaluate(result: List<SubjectRes>) {
        serviceEvaluateDatas.clear()
        updataView()
        // Answers are sorted by orderIndex and only indexes 0 to 2 are kept, so a subject with
        // five answers shows its first three. Each subject's id is then replaced by its position
        // in the list.
        result.forEachIndexed { serviceEvaluateIndex, serviceEvaluateData ->
            val subjectAnswerVOList = serviceEvaluateData.subjectAnswerVOList.sortedBy {
                it.orderIndex
            }
            val answerVOList = arrayListOf<SubjectAnswerRes>()
            for (index in 0 until subjectAnswerVOList.size) {
                if (index > 2) {
                    break
                }
                answerVOList.add(subjectAnswerVOList[index])
            }
            serviceEvaluateData.id = serviceEvaluateIndex.toLong()
            serviceEvaluateData.subjectAnswerVOList = answerVOList
            serviceEvaluateDatas.add(serviceEvaluateData)
        }
        // Passes false here, where updataSubjects passes true.
        serviceEvaluateAdapter = ServiceEvaluateAdapter(serviceEvaluateDatas, false, 1)
        RecyclerViewUtil.initNoDecoration(
            this,
            findViewById(R.id.service_evaluate),
            serviceEvaluateAdapter
        )
    }

    /**
     * Unlike updataEvaluate, this keeps the server subject ids, which the confirm click sends as
     * the subject id.
     */
    override fun updataSubjects(result: List<SubjectRes>) {
        serviceEvaluateDatas.clear()
        updataView()
        result.forEach { serviceEvaluateData ->
            val subjectAnswerVOList = serviceEvaluateData.subjectAnswerVOList.sortedBy {
                it.orderIndex
            }
            val answerVOList = arrayListOf<SubjectAnswerRes>()
            for (index in 0 until subjectAnswerVOList.size) {
                if (index > 2) {
                    break
                }
                answerVOList.add(subjectAnswerVOList[index])
            }
            serviceEvaluateData.subjectAnswerVOList = answerVOList
            serviceEvaluateDatas.add(serviceEvaluateData)
        }
        serviceEvaluateAdapter = ServiceEvaluateAdapter(serviceEvaluateDatas, true, 1)
        RecyclerViewUtil.initNoDecoration(
            this,
            findViewById(R.id.service_evaluate),
            serviceEvaluateAdapter
        )
    }

    /**
     * Does nothing if the record has not arrived yet. Otherwise isEvaluate 0 shows the rating
     * prompt and the confirm button, and any other value shows the review title and hides the
     * button.
     */
    private fun updataView() {
        healthInquiryRecordRes?.run {
            if (isEvaluate == 0) {
                this@InquiryRecordDetailActivity.findViewById<TextView>(R.id.service_evaluate_title).text =
                    "请您评价本次服务"
                this@InquiryRecordDetailActivity.findViewById<FrameLayout>(R.id.layout_confirm).visibility =
                    View.VISIBLE
            } else {
                this@InquiryRecordDetailActivity.findViewById<TextView>(R.id.service_evaluate_title).text =
                    "本次服务点评"
                this@InquiryRecordDetailActivity.findViewById<FrameLayout>(R.id.layout_confirm).visibility =
                    View.GONE
            }
        }

    }

    /**
     * The layout id is supplied to BaseMvpActivity.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.activity_inquiry_record_detail
    }
}
