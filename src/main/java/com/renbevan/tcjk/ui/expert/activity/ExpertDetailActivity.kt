/*
 * Shows one expert's profile, consultation prices and patient evaluations, and starts a
 * picture-text or voice consultation order. onCreate runs initView, which wires the listeners and
 * the evaluation list, and then initData, which asks the presenter for the detail. The presenter
 * answers through the IExpertHomeView callbacks: getMedicalDetail stores the detail in
 * mExpertDetailRes, fills the views and then requests the evaluations, which come back through
 * getEvalutionList. The ask button shows an agreement dialog, and accepting it calls
 * postCheckOrder with mType. Its result arrives as postCheckOrderNull, which opens the first ask
 * step, or as postCheckOrder, which offers to open an existing order.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.URLConstant
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.GetEvalutionsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.ExpertConsultationAgreementDialog
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.dialog.IntroduceDialog
import com.renbevan.tcjk.ui.expert.adapter.ExpertEvaluationAdapter
import com.renbevan.tcjk.ui.expert.presenter.ExpertHomePresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertHomeView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.Spanny
import com.renbevan.tcjk.widget.CenterAlignImageSpan
import kotlinx.android.synthetic.main.activity_expert_detail.*
import org.json.JSONObject
import java.io.Serializable
import java.text.DecimalFormat

/**
 * The presenter is given through this annotation and used as mPresenter.
 */
@InitPresenter(values = [ExpertHomePresenter::class])
class ExpertDetailActivity : BaseMvpActivity<ExpertHomePresenter>(), IExpertHomeView {

    /**
     * Holds the detail's voiceStatus, where 1 disables voice consultation. It stays 0 until the
     * detail arrives, so the voice tab enables the ask button before that.
     */
    private var mIsVoice =0

    override fun setContentLayoutId() = R.layout.activity_expert_detail
    override fun keepStatusBarHeight() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // initView must run first, since it assigns the lateinit mExpertList that the lazy adapter
        // and getEvalutionList use.
        initData()
    }

    override fun getMedicalDetailOtherCode() {
        // The screen closes instead of staying open without a detail.
        finish()
    }

    override fun getMedicalDetail(res: ExpertDetailRes) {
        ZGEvent.track(applicationContext, ZGEvent.call_details_event, JSONObject().apply {
            put(ZGEvent.call_details_name, res.name)
            put(ZGEvent.call_details_id, res.medicalId)
        })
        // Stored first, because the tab, ask, intro and more-evaluation handlers all read this
        // field later.
        mExpertDetailRes = res
        // Evaluations are requested only here because they need medicalId: page 1 with 5 entries.
        mPresenter.getEvalutionList(res.medicalId ?: "", 1, 5)
        mIsVoice=res.voiceStatus
        Glide.with(this@ExpertDetailActivity).load(res.headImage).error(R.mipmap.ic_male).into(ivCircle)
        tv_name.text = res.name
        // Title codes 1 to 10 map to doctor and nurse grades, and any other value leaves the label
        // empty.
        val text = when (mExpertDetailRes?.title) {
            1 -> "医士"
            2 -> "医师"
            3 -> "主治医师"
            4 -> "副主任医师"
            5 -> "主任医师"
            6 -> "护士"
            7 -> "护师"
            8 -> "主管护师"
            9 -> "副主任护师"
            10 -> "主任护师"
            else -> ""
        }
        tv_zhiChen.text = text
        tv_school.text = res.mechanism + "·" + res.department
        header_title.text = mExpertDetailRes?.name ?: ""

        // Divides praiseRate by 100 with two decimals, so 9850 gives "98.50%" and 0 gives "0.00%".
        tv_haoPin.text = DecimalFormat("0.00").format(res.praiseRate / 100.0f) + "%"
        tv_jiezhen.text = res.orderCount.toString()
        tv_goodAt.text = Spanny().append(res.field, CenterAlignImageSpan(this@ExpertDetailActivity, R.drawable.ic_good_at_head))

        // A null text price means picture-text consultation is not offered: both labels read "not
        // yet open" and the ask button is disabled. A price of 0 shows the free badge and "consult
        // now". Any other price is formatted into the button and the price label.
        if (mExpertDetailRes?.textPrice==null)
        {
            tv_tuWenMoney.text="暂未开通"
            tvAsk.text="暂未开通"
            tvAsk.isEnabled=false
        } else {
            tvAsk.isEnabled=true
            if (mExpertDetailRes?.textPrice?.toLong() == 0L) {

                tvAsk.text = "立即咨询"
                tv_tuWenMoney.visibility = View.GONE
                iv_freeLeft.visibility = View.VISIBLE
            } else {

                tvAsk.text = "图文问诊 ${MoneyUtils.formatMoney(mExpertDetailRes?.textPrice?.toLong())}元/次"
                iv_freeLeft.visibility = View.GONE
                tv_tuWenMoney.visibility = View.VISIBLE
                tv_tuWenMoney.text = "${MoneyUtils.formatMoney(mExpertDetailRes?.textPrice?.toLong())}元/次"
            }
        }
        // voiceStatus 1 marks voice as not open, whatever voicePrice holds. Otherwise 0 swaps the
        // price label for the free badge.
        if (mIsVoice==1)
        {
            tv_voiceMoney.text = "暂未开通"
        } else if (res.voicePrice == 0L) {
            tv_voiceMoney.visibility = View.GONE
            iv_freeRight.visibility = View.VISIBLE
        } else {

            iv_freeRight.visibility = View.GONE
            tv_voiceMoney.visibility = View.VISIBLE
            tv_voiceMoney.text = "${MoneyUtils.formatMoney(res.voicePrice)}元/次"
        }
    }

    override fun getEvalutionList(res: GetEvalutionsRes) {
        // More than 6 entries switches the list's layout params to MATCH_PARENT in both
        // directions. Fewer entries keep the layout's own size.
        if (res.list?.isNullOrEmpty() == false && res.list?.size!! > 6){
            val llParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
            )
            rv_evaluation.layoutParams = llParams
        }
        tv_evalutionCount.text = "(${res.totalNum})"
        res.list?.let { mExpertList.addAll(it) }
        // totalNum must be non-null here or !! throws. The "more" link shows only when some
        // entries are loaded and the total exceeds 5, the page size asked for in getMedicalDetail.
        if (mExpertList.isNotEmpty() && res.totalNum!! > 5) {
            tv_moreEvslution.visibility = View.VISIBLE
            iv_arrow.visibility = View.VISIBLE
        } else {
            tv_moreEvslution.visibility = View.GONE
            iv_arrow.visibility = View.GONE
        }
        mExpertEvaluationAdapter.notifyDataSetChanged()
    }

    private fun initData() {
        // A missing extra sends an empty id to the presenter.
        val medicalCommodityId = intent.getStringExtra("medicalCommodityId")
        mPresenter.getMedicalDetail(medicalCommodityId ?: "")
    }

    private var mMedicineDialog: HealthBaseDialog? = null

    override fun postCheckOrderNull() {
        val intent = Intent(this, PictureTxtAskFirstStepActivity::class.java)
        // The cast needs the detail to be loaded, because a null value fails the cast to
        // Serializable. mType tells the next screen which consultation kind was chosen.
        intent.putExtra("expertInfo", mExpertDetailRes as Serializable)
        intent.putExtra("type", mType)
        startActivity(intent)
    }

    override fun postCheckOrder(orderNum: String, message: String) {
        // The dialog is kept in a field so its own callback can dismiss it. The other callback
        // opens the order detail for orderNum.
        mMedicineDialog = HealthBaseDialog.newInstance("提示", message,
                true, "去处理", "取消", {
            mMedicineDialog?.dismiss()
        }, false, false, {
            val intent = Intent(this, ExpertOrderDetailActivity::class.java)
            intent.putExtra("orderNum", orderNum)
            startActivity(intent)
        })
        mMedicineDialog?.show(supportFragmentManager, "medicine")
    }

    private var mExpertDetailRes: ExpertDetailRes? = null
    lateinit var mExpertList: ArrayList<GetEvalutionsRes.Data>
    /**
     * 1 is picture-text and 2 is voice. It starts at 1 to match the tab that initView selects
     * first.
     */
    internal var mType = 1

    /**
     * 问诊类型
     * mType==1图文问诊
     * mType==2语音问诊
     */
    private fun initView() {
        // A payment-success event on the bus closes this screen. The observer is bound to this
        // activity's lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this,
                Observer {
                    finish()
                })
        rl_picTxtAsk.isSelected = true
        tv_tip1.text = "使用文字、图片与医生线上沟通"
        tv_tip2.text = "1.医生接诊后24小时内可不限次数交流；\n2.医生24小时未接诊，自动退款。"
        ll_intro.setBackgroundResource(R.mipmap.ic_b_left)
        iv_hookLeft.visibility = View.VISIBLE
        // The handlers rewrite tvAsk and its enabled state because the other tab may have changed
        // them. This one repeats the text-price rules of getMedicalDetail.
        rl_picTxtAsk.singleClick {
            mType = 1
            ll_intro.setBackgroundResource(R.mipmap.ic_b_left)
            rl_picTxtAsk.isSelected = true
            rl_voiceAsk.isSelected = false
            iv_hookLeft.visibility = View.VISIBLE
            iv_hookRight.visibility = View.GONE
            if (mExpertDetailRes?.textPrice==null)
            {
                tv_tuWenMoney.text="暂未开通"
                tvAsk.text="暂未开通"
                tvAsk.isEnabled=false
            } else {
                tvAsk.isEnabled=true
                if (mExpertDetailRes?.textPrice?.toLong() == 0L) {

                    tvAsk.text = "立即咨询"
                    tv_tuWenMoney.visibility = View.GONE
                    iv_freeLeft.visibility = View.VISIBLE
                } else {

                    tvAsk.text = "图文问诊 ${MoneyUtils.formatMoney(mExpertDetailRes?.textPrice?.toLong())}元/次"
                    iv_freeLeft.visibility = View.GONE
                    tv_tuWenMoney.visibility = View.VISIBLE
                }
            }

            tv_tip1.text = "使用文字、图片与医生线上沟通"
            tv_tip2.text = "1.医生接诊后24小时内可不限次数交流；\n2.医生24小时未接诊，自动退款。"
        }
        rl_voiceAsk.singleClick {
            mType = 2
            ll_intro.setBackgroundResource(R.mipmap.ic_b_right)
            rl_picTxtAsk.isSelected = false
            rl_voiceAsk.isSelected = true
            iv_hookLeft.visibility = View.GONE
            iv_hookRight.visibility = View.VISIBLE
            if(mIsVoice==1)
            {
                tvAsk.text="暂未开通"
                tv_voiceMoney.text="暂未开通"
                tvAsk.isEnabled=false
            }else{
                tvAsk.isEnabled=true
                // When the detail is not loaded yet, neither branch runs and tvAsk keeps its
                // previous text.
                if(mExpertDetailRes?.voicePrice==0L)
                {
                    tvAsk.text="立即咨询"
                }else if (mExpertDetailRes != null){
                    // voicePrice is forced non-null here; it is reached only once the detail has
                    // loaded, voiceStatus is not 1 and the price is not 0.
                    tvAsk.text="语音问诊 ${MoneyUtils.formatMoney(mExpertDetailRes?.voicePrice!!)}元/次"
                }
            }

            tv_tip1.text = "使用电话与医生进行沟通"
            // A voiceTime of 0 is shown as 15 minutes. A null detail prints "null" here.
            tv_tip2.text = "1.语音问诊最长${if (mExpertDetailRes?.voiceTime == 0) 15 else mExpertDetailRes?.voiceTime}分钟，是一次性通话服务；\n2.下单成功后，语音未接通可申请全额退款。"
        }
        tvAsk.singleClick {
            ExpertConsultationAgreementDialog("患者互联网诊疗风险告知及知情同意书", URLConstant.RESOURCE_URL + "/agreement/tckk_internet_diagnosis.html"
                    , object : ExpertConsultationAgreementDialog.OnClickListener {
                override fun onDismiss() {

                }

                override fun onAgree() {
                    // If the detail is not loaded yet, both ids are sent as empty strings.
                    mPresenter.postCheckOrder(mType, mExpertDetailRes?.medicalId ?: "", mExpertDetailRes?.id ?: "")
                }
            }).show(supportFragmentManager, "expert_consultation_dialog")
        }

        rl_intro.singleClick {
            // identity 1 gives the doctor heading, and anything else, including null, gives the
            // nurse heading.
            IntroduceDialog.newInstance(if (mExpertDetailRes?.identity == 1) "医生简介" else "护士简介", mExpertDetailRes?.field, mExpertDetailRes?.introduction)
                    .show(supportFragmentManager, "")
        }
        tv_moreEvslution.singleClick {
            val intent = Intent(this, PatientEvaluationActivity::class.java)
            intent.putExtra("medicalId", mExpertDetailRes?.medicalId ?: "")
            startActivity(intent)
        }
        title_layout.alpha = 0f
        header_title.alpha = 0f
        // The title bar fades in while scrolling. With a height of 200, scrollY 50 gives alpha
        // 0.25, and any scroll at or past 200 gives full opacity.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (Math.abs(scrollY) < title_layout.height) {
                title_layout.alpha = Math.abs(scrollY) * 1.0f / title_layout.height
                header_title.alpha = Math.abs(scrollY) * 1.0f / title_layout.height
            } else {
                title_layout.alpha = 1.0f
                header_title.alpha = 1.0f
            }
        })

        // This must come before the adapter is first read just below, or the lazy initializer hits
        // an uninitialized lateinit and throws.
        mExpertList = arrayListOf()

        rv_evaluation.apply {
            layoutManager = LinearLayoutManager(this@ExpertDetailActivity)
            adapter = mExpertEvaluationAdapter
        }
    }

    /**
     * The adapter is built on first access around mExpertList. getEvalutionList appends to that
     * list and then calls notifyDataSetChanged on this adapter.
     */
    private val mExpertEvaluationAdapter: ExpertEvaluationAdapter by lazy {
        ExpertEvaluationAdapter(R.layout.item_expert_evaluation, mExpertList)
    }
}
