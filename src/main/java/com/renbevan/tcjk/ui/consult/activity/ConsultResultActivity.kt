/*
 * Shows the end-of-call summary screen for a consultation. The launcher passes the conference id,
 * duration, call type and an optional call-end record as extras, and these fill the doctor header
 * and duration before any network result arrives. onCreate builds the presenter and wires the
 * views, then asks the presenter for the consultation record and the evaluation subjects. The
 * presenter answers through updataConsultResult, updataSubjects and updataAddEvaluate, and a null
 * record triggers another request two seconds later. Answers chosen in the evaluation list are
 * collected when the confirm button is pressed and sent, and a successful send closes the screen.
 */
package com.renbevan.tcjk.ui.consult.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.EvaluateReq
import com.renbevan.provider.data.healthy.response.ConsultationResponse
import com.renbevan.provider.data.healthy.response.ImageItem
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.provider.data.healthy.response.MoreTimeData
import com.renbevan.provider.data.healthy.response.RecommendMedicinalBean
import com.renbevan.provider.data.healthy.response.SubjectAnswerRes
import com.renbevan.provider.data.healthy.response.SubjectRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.consult.adapter.RecomMedicineItemAdapter
import com.renbevan.tcjk.ui.consult.adapter.ResultTagAdapter
import com.renbevan.tcjk.ui.consult.adapter.ServiceEvaluateAdapter
import com.renbevan.tcjk.ui.consult.presenter.ConsultResultPresenter
import com.renbevan.tcjk.ui.consult.presenter.IConsultResultView
import com.renbevan.tcjk.ui.medicine.NoticeTime
import com.renbevan.tcjk.ui.medicine.activity.UserMedicineOrderActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_consult_result.*
import org.greenrobot.eventbus.EventBus

/**
 * @info: 这个界面不再使用，以前咨询的时候，客服端挂断会跳到此页面，现在更改了流程，无论谁挂断都不走此流程，只有客服端发送了咨询记录，app才能收到一条系统消息，点击系统消息进入记录详情
 */
@Deprecated("这个界面不再使用，以前咨询的时候，客服端挂断会跳到此页面，现在更改了流程，无论谁挂断都不走此流程，只有客服端发送了咨询记录，app才能收到一条系统消息，点击系统消息进入记录详情")
class ConsultResultActivity : BaseMvpActivity<ConsultResultPresenter>(), IConsultResultView {
    companion object {
        /**
         * The extra keys here must match the ones read in onCreate, and callLineUpOverRes travels
         * as a Parcelable, which getParcelableExtra reads back.
         */
        fun start(context: Context, confId: String, time: Int, type: Int, callLineUpOverRes: CallLineUpOverRes?) {
            val intent = Intent(context, ConsultResultActivity::class.java)
            intent.putExtra("confId", confId)
            intent.putExtra("time", time)
            intent.putExtra("type", type)
            intent.putExtra("callLineUpOverRes", callLineUpOverRes)
            context.startActivity(intent)
        }
    }

    lateinit var recomMedicineAdapter: RecomMedicineItemAdapter //推荐药品
    lateinit var serviceEvaluateAdapter: ServiceEvaluateAdapter //服务评价
    private lateinit var resultTagAdapter: ResultTagAdapter //就医结果

    /**
     * Defaults apply when an extra is missing: time 0 and type 1, which initView shows as a video
     * consultation.
     */
    private var time = 0
    private var confId = ""
    /**
     * familyId never changes from its initial value and is passed as-is to every record request,
     * including the retries.
     */
    private val familyId = ""
    private var type = 1
    private var callLineUpOverRes: CallLineUpOverRes? = null

    /**
     * resultTagAdapter is built on this same list instance, so updates must clear and refill it in
     * place and then notify the adapter, not assign a new list.
     */
    var symptomDatas = mutableListOf<String>() //就医结果
    var recomMedicineDatas = mutableListOf<RecommendMedicinalBean>() //推荐药品
    /**
     * serviceEvaluateAdapter shares this list, and both the confirm handler and updataSubjects
     * work on it directly.
     */
    private var serviceEvaluateDatas = arrayListOf<SubjectRes>() //服务评价
    private var consultationResponse: ConsultationResponse? = null //咨询记录详情
    /**
     * Holds the pending two-second retry timer so onDestroy can cancel it.
     */
    private var disposable: Disposable? =  null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_consult_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read first so that confId, time, type and callLineUpOverRes are set
        // before initView and the first request use them.
        confId = intent.getStringExtra("confId") ?: ""
        time = intent.getIntExtra("time", 0)
        type = intent.getIntExtra("type", 1)
        callLineUpOverRes = intent.getParcelableExtra("callLineUpOverRes")

        super.onCreate(savedInstanceState)
        this.initPresenter()
        this.initView()
        // Both requests are started without waiting on each other, so their callbacks can arrive
        // in either order.
        mPresenter?.getConsultationResult(confId, familyId)
        mPresenter?.getSubjects()
    }

    fun initPresenter() {
        mPresenter = ConsultResultPresenter(this)
        mPresenter?.setLifecycleProvider(this)
        mPresenter?.setMRootView(this)
    }

    fun initView() {
        // Any value posted on this key closes the screen, whether true or false. The observer is
        // tied to this activity's lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, object : Observer<Boolean>{
            override fun onChanged(b: Boolean?) {
                finish()
            }

        })

        this.header_title.text = "咨询结束"
        this.iv_back.setOnClickListener {
            finish()
        }

        // The header is first filled from the call-end record, and updataConsultResult later
        // overwrites these views with the record's own values.
        callLineUpOverRes?.let {
            Glide.with(this@ConsultResultActivity)
                .load(it.doctorHeadPortrait)
                .circleCrop()
                .placeholder(R.mipmap.ic_placeholder)
                .into(this@ConsultResultActivity.doctor_head)
            this.doctor_name.text = it.doctorName
            this.doctor_title.text = it.doctorTitle
            this.doctor_no.text = "编号：${it.doctorSeatNum}"
        }

        this.consult_time.text = TimeUtil.getDisplayDuration(time, 2)
        this.consult_type.text = if (type == 1) "视频咨询" else "语音咨询"

        //就医结果列表
        this.resultTagAdapter = ResultTagAdapter(this.symptomDatas)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        this.result_list.layoutManager = linearLayoutManager
        this.result_list.adapter = this.resultTagAdapter

        this.recomMedicineAdapter = RecomMedicineItemAdapter(this.recomMedicineDatas)

        this.serviceEvaluateAdapter = ServiceEvaluateAdapter(this.serviceEvaluateDatas, true, 0)
        RecyclerViewUtil.initNoDecoration(this, this.service_evaluate, this.serviceEvaluateAdapter)
        this.service_evaluate.addItemDecoration(SpacesItemDecoration(this.resources.getDp2Px(R.dimen.dp_20)))

        //确认评价
        this.btn_confirm.singleClick {
            // With no consultation record the screen closes and no evaluation request is sent.
            if(consultationResponse == null) {
                this@ConsultResultActivity.finish()
                return@singleClick
            }
            // For each subject, the id of the last answer with isSelect == 1 is kept. Subjects
            // with no selection keep id 0 and are skipped. For example, answers 11 (isSelect 0)
            // and 12 (isSelect 1) under subject 5 give the entry (12, doctorTableId, 5). A missing
            // doctorTableId becomes 0.
            var evaluateDatas = arrayListOf<EvaluateReq.EvaluateDTOList>()
            this.serviceEvaluateDatas.forEach {
                var id = 0L
                it.subjectAnswerVOList.forEach { answerRes ->
                    if(answerRes.isSelect == 1){
                        id = answerRes.id
                    }
                }
                if(0L != id){
                    val evaluateDTOList = EvaluateReq.EvaluateDTOList(id, consultationResponse?.doctorTableId?:0L,it.id)
                    evaluateDatas.add(evaluateDTOList)
                }
            }
            // The request is sent even when no answer was chosen, with an empty list. A successful
            // reply reaches updataAddEvaluate, which closes the screen.
            mPresenter?.addEvaluate(EvaluateReq(evaluateDatas))
        }
    }

    override fun updataConsultResult(result: ConsultationResponse?) {
        // The evaluation section becomes visible on every callback, including a null result.
        this.evaluate_layout.visibility = View.VISIBLE
        this.consultationResponse = result

        // A null result starts a one-shot timer that requests the record again. Each further null
        // starts a new timer, so polling continues until a record arrives or the screen is
        // destroyed.
        if(result == null){
            this.layout_detail.visibility = View.GONE
            //结果尚未生成，2秒后重新请求
            disposable = Observable.timer(2, TimeUnit.SECONDS)
                .subscribe({
                    mPresenter?.getConsultationResult(confId, familyId)
                })
            return
        }

        result.headUrl?.let {
            Glide.with(this@ConsultResultActivity)
                .load(it)
                .circleCrop()
                .placeholder(R.mipmap.ic_placeholder)
                .into(this@ConsultResultActivity.doctor_head)
        }

        // A null or non-positive total time shows "--". Otherwise the value is narrowed to Int, so
        // 125 is passed as getDisplayDuration(125, 2).
        if(result.consultationTotalTime?:0L<=0L){
            this.consult_time.text = "--"
        }else{
            this.consult_time.text = TimeUtil.getDisplayDuration(result.consultationTotalTime!!.toInt(), 2)
        }
        this.doctor_name.text = result.empName
        this.doctor_no.text = "编号：${result.empNumber}"
        this.doctor_title.text = result.empJobName
        this.layout_detail.visibility = View.VISIBLE
        if(result.consultationDetail.isNullOrEmpty()){
            this@ConsultResultActivity.detail_divider.visibility = View.GONE
            this@ConsultResultActivity.consult_detail_layout.visibility = View.GONE
        }else{
            this@ConsultResultActivity.detail_divider.visibility = View.VISIBLE
            this@ConsultResultActivity.consult_detail_layout.visibility = View.VISIBLE
            this.consult_detail.text = result.consultationDetail
        }
        // The click target is set again on every non-null result, and it passes consultationDetail
        // to the detail screen even when that value is null or empty.
        this.layout_consult_detail.singleClick {
            ConsultDetailActivity.start(this@ConsultResultActivity, result.consultationDetail)
        }


        // The tags are replaced only when the new list is non-empty, so an empty list keeps the
        // previous tags. Null and empty entries are dropped: ["a", "", null] becomes ["a"].
        result.consultationResult?.let {
            if (!it.isNullOrEmpty()) {
                this.symptomDatas.clear()
                this.symptomDatas.addAll(it.filter { s -> !s.isNullOrEmpty() })
                this.resultTagAdapter.notifyDataSetChanged()
            }
        }

        // When there is an address, recommend_title is filled only if a call-end record was passed
        // in. In the map launch, missing coordinates or address become empty strings.
        if(result.address.isNullOrEmpty()){
            this.layout_address.visibility = View.GONE
            this.address_divider.visibility = View.VISIBLE
        }else{
            this.address_divider.visibility = View.VISIBLE
            this.layout_address.visibility = View.VISIBLE
            this.callLineUpOverRes?.apply {
                this@ConsultResultActivity.recommend_title.text = "${this.doctorName}为你推荐就医地址："
            }
            this.address.text = result.address
            this.address.singleClick {
                MobclickAgent.onEvent(this@ConsultResultActivity, UmengEvent.videoEnd_viewMapClick)
                MapActivity.start(this, result.longitude?:"", result.latitude?:"", result.address?:"")
            }
        }

        // If the result list, age, sex or name is missing, the result and detail sections are
        // hidden, overriding the visibility set a few lines above.
        if(result.consultationResult.isNullOrEmpty() || result.age == null || result.sex == null || result.name.isNullOrEmpty() ){
            this.layout_result.visibility = View.GONE
            this.result_divider.visibility = View.GONE
            this.layout_detail.visibility = View.GONE
        }

        //没有职称时隐藏服务评价和确认按钮
        if(result.headUrl != null && result.empName != null && result.empNumber != null && result.empJobName == null){
            this.evaluate_layout.visibility = View.GONE
            this.btn_confirm.visibility = View.GONE
        }
    }

    //跳转购药
    fun gotoMedicineList(result: ConsultationResponse){
        // finish only marks the activity to close, so the rest of this method still runs and
        // starts the order screen.
        finish()
        val list = arrayListOf<MedicineClassificationInfo>()
        result.recommendMedicinalList?.forEach {
            val moretime = arrayListOf<MoreTimeData>()
            // The reminder times come from NoticeTime.TIME at index dayMedication - 1. For
            // example, dayMedication 3 selects TIME[2]. Zero or negative values fall back to
            // TIME[0].
            if( it.dayMedication > 0){
                NoticeTime.TIME[it.dayMedication-1].forEach { entity ->
                    moretime.add(MoreTimeData(entity.hour, entity.minute, entity.second))
                }
            }else{
                NoticeTime.TIME[0].forEach { entity ->
                    moretime.add(MoreTimeData(entity.hour, entity.minute, entity.second))
                }
            }

            // Type 3 is passed as 4 and other types pass through unchanged. The price is
            // multiplied by 100 and truncated to Long, so 12.5 becomes 1250, and that same value
            // fills all three price arguments.
            val medicine = MedicineClassificationInfo.toConversion(
                it.medicinalNum,
                null,
                it.medicinalNo,
                null,
                it.medicinalNo,
                it.medicinalName,
                it.medicinalName,
                it.content,
                if (it.type == 3) it.type?.plus(1) else it.type,
                if (it.type == 3) it.type?.plus(1) else it.type,
                ImageItem(null, it.medicinalUrl, null),
                it.indications,
                (100 * it.medicinalPrice).toLong(), //键入数据缩小100倍
                (100 * it.medicinalPrice).toLong(),
                (100 * it.medicinalPrice).toLong(),
                null,
                it.allowance,
                null,
                null,
                null,
                it.userUnit,
                it.onceMedication.toString(),
                it.dayMedication.toString(),
                moretime
            )
            list.add(medicine)
        }

        // The converted list goes to the order screen together with the treatment days, the
        // constant 2 and the record's useMedicinaId.
        UserMedicineOrderActivity.show(this, list, result.treatmentDays, 2, result.useMedicinaId)
    }

    override fun updataAddEvaluate() {
        finish()
    }

    /**
     * Each subject is changed in place: its answers are sorted ascending by orderIndex and cut to
     * the first three, so orderIndex values [3, 1, 2, 0] keep [0, 1, 2]. Subjects are appended, so
     * a second call would add the same subjects again.
     */
    override fun updataSubjects(result: List<SubjectRes>) {
        result.forEach {
            //根据下标排序
            val sortedAnswers = it.subjectAnswerVOList.sortedBy { subjectAnswerRes ->
                    subjectAnswerRes.orderIndex
            }

            //只保留前三条
            val list = mutableListOf<SubjectAnswerRes>()
            for(i in 0 until sortedAnswers.size){
                if(i > 2) break
                list.add(sortedAnswers[i])
            }
            it.subjectAnswerVOList = list
            this.serviceEvaluateDatas.add(it)
        }

        this.serviceEvaluateAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The "hungup" event is posted every time this screen is destroyed, however it was closed.
        EventBus.getDefault().post(EventCall("hungup",0))

        // Cancelling the pending timer stops a retry request from firing after the screen is gone.
        disposable?.let {
            if(!it.isDisposed) it.dispose()
        }
    }
}
