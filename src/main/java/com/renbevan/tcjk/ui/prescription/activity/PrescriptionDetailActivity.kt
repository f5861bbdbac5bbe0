/*
 * Shows one prescription and lets the user buy its medicines or apply for a renewal, depending on
 * its status. initActivityDatas asks the presenter for the prescription whose id came in the
 * intent, and the result arrives through the getPrescriptionById callback, which stores it and
 * fills the patient fields, diagnosis, price, signature images and medicine list. For status 0,
 * the buy button asks the presenter to check the prescription, and the checkPrescription callback
 * either opens order confirmation or switches the screen to renewal. A one-second timer counts
 * down the payment window, and any event on the pay-confirm LiveDataBus key closes the screen.
 */
package com.renbevan.tcjk.ui.prescription.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.TypedValue
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.response.PrscriptionDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.ExpertHomePageActivity
import com.renbevan.tcjk.ui.health.activity.PdfViewerActivity
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionMedicineAdapter
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_prescription_detail.*

import org.jetbrains.anko.internals.AnkoInternals

@InitPresenter(values = [PrescriptionPresenter::class])
class PrescriptionDetailActivity :BaseMvpActivity<PrescriptionPresenter>(),IPrescriptionView{


    /**
     * Null until the first detail response arrives. Calling toString on a null receiptUrl passes
     * the text "null" as the PDF path.
     */
    private var mPrscriptionDetailRes: PrscriptionDetailRes? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_prescription_detail
    }


    override fun initActivityDatas() {
        // If the extra is missing, nothing is requested and the screen keeps its layout defaults.
        intent.getStringExtra(PRESCRIPTION_ID)?.let { mPresenter.getPrescriptionById(it) }
    }




    private var mTimerFlowable: Disposable? = null
    /**
     * Must be assigned before mPrescriptionAdapter is first read, because the lazy adapter
     * captures this exact list instance and later addAll calls mutate it in place.
     */
    lateinit var mPrescriptionMedicineList: ArrayList<PrscriptionDetailRes.Medicine>


    override fun initActivityView() {
        header_title.text = "处方详情"
        right_title.text = "查看原始处方"
        right_title.setTextColor(resources.getColor(R.color.color_63))
        right_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)

        // The posted Boolean value is ignored, so any post on this key finishes the screen.
        LiveDataBus.get().with(LiveDataBus.KEY_TO_PAY_BY_CONFIRM, Boolean::class.java)
            .observe(this, Observer {
                finish()
            })

        right_title.singleClick {
            startActivity(
                AnkoInternals.createIntent(
                    this, PdfViewerActivity::class.java, arrayOf(
                        "path" to this.mPrscriptionDetailRes?.receiptUrl.toString(),
                        "name" to "示例诊所处方笺.pdf",
                        "isPrescription" to "true"
                    )
                )
            )
        }

        // This must come before the RecyclerViewUtil call, which first touches the lazy adapter.
        // Reversing the order reads the lateinit list before assignment and throws.
        mPrescriptionMedicineList = arrayListOf()
        RecyclerViewUtil.initNoDecoration(this, rv_prescriptionMedicine, mPrescriptionAdapter)
    }

    private val mPrescriptionAdapter:PrescriptionMedicineAdapter by lazy {
        PrescriptionMedicineAdapter(R.layout.item_prescription_medicine_list_layout,mPrescriptionMedicineList)
    }

    /**
     * Status 0 opens order confirmation (with an empty id if the extra is missing). Any other
     * status stops the countdown so that its ticks cannot overwrite the expired text.
     */
    override fun checkPrescription(res: PrscriptionDetailRes) {
        if(res.status == 0){
            PrescriptionOrderComfirmActivity.navigation(this@PrescriptionDetailActivity, intent.getStringExtra(PRESCRIPTION_ID) ?: "")
        }else{
            mTimerFlowable?.dispose()
            tv_tip.text = "处方已失效，请申请续方后再购买药品"
            tv_toBuy.text = "申请续方"
            tv_toBuy.singleClick {
                startActivity(Intent(this, ExpertHomePageActivity::class.java))
            }
        }
    }

    override fun getPrescriptionById(res: PrscriptionDetailRes) {
        this.mPrscriptionDetailRes = res
        tv_number.text = "处方编号：${res.code}"

        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // createTime must match the pattern exactly, otherwise parse throws ParseException.
        val formatDate = df.parse(res.createTime)
        val createTime = TimeUtil.timestampToDay(formatDate.time)

        tv_date.text = "开具日期：$createTime"
        tv_name.text = "姓名：${res.order?.patientName}"
        tv_sex.text = "性别：${if (res.order?.sex == 1) "男" else "女"}"
        tv_age.text = "年龄：${res.order?.age}"
        tv_department.text = "科室：${res.order?.department}"
        // Each tag name is followed by a comma and the final comma is removed, so tags A and B
        // give "A,B". With no tags the diagnosis is blank.
        val sb = StringBuilder()
        res.diagnosisTags?.forEach {
            sb.append(it?.chineseName + ",")
        }
        tv_result.text = "临床诊断：${sb.toString().removeSuffix(",")}"
        tv_allergy.text = "过敏史：${res.allergyHistoryDescription ?: ""}"
        tv_total_price.text = MoneyUtils.formatSymbolMoney(res.totalPrice)
        // A non-empty URL wins. Otherwise the Base64 field is decoded, and base64ToBitmap never
        // returns null, so Glide always receives a model.
        Glide.with(this)
            .load(res.proposalUrl.takeIf { !it.isNullOrEmpty() } ?: base64ToBitmap(res.proposalBase64))
            .into(iv_doctorName)

        Glide.with(this)
            .load(res.pharmacistUrl.takeIf { !it.isNullOrEmpty() } ?: base64ToBitmap(res.prescriptionBase64))
            .into(iv_mediciner)

        Glide.with(this)
            .load(res.companyUrl.takeIf { !it.isNullOrEmpty() } ?: base64ToBitmap(res.companyBase64))
            .into(iv_company)

        // Items are appended to the list the adapter already holds and the whole list is redrawn.
        // A null medicines field leaves the list unchanged.
        res.medicines?.let {
            mPrescriptionMedicineList.addAll(it)
            mPrescriptionAdapter.notifyDataSetChanged()
        }

        tv_tip.visibility = View.VISIBLE

        // Statuses other than 0, 1 and 3 keep the layout's tip and button text, with the tip made
        // visible.
        when (res.status) {
            0 -> {
                //药品审核通过-处方生效
                tv_toBuy.text = "立即购药"
                // With no check time there is no payment deadline to show, so the tip is hidden.
                if (res.checkTime != null) {
                    res.checkTime?.let { countDown(it) }
                } else {
                    tv_tip.visibility = View.GONE
                }
                tv_toBuy.singleClick {
                    intent.getStringExtra(PRESCRIPTION_ID)?.let { mPresenter.checkPrescription(it) }
                }
            }
            1 -> {
                //处方已经失效
                tv_tip.text = "处方已失效，请申请续方后再购买药品"
                tv_toBuy.text = "申请续方"
                tv_toBuy.singleClick {
                    startActivity(Intent(this, ExpertHomePageActivity::class.java))
                }
            }
            3 -> {
                //已使用
                tv_tip.text = "药品已购买，如有需要可申请续方再购买药品"
                tv_toBuy.text = "申请续方"
                tv_toBuy.singleClick {
                    startActivity(Intent(this, ExpertHomePageActivity::class.java))
                }
            }
        }
    }

    fun countDown(time: String) {
        mTimerFlowable?.dispose()
        // Both values are in seconds. If the check was 100000 s ago, s is 100000 and 159200 s
        // remain.
        val checkTime = TimeUtil.dateToTimestamp(time) / 1000
        val nowTime = System.currentTimeMillis() / 1000
        val s = nowTime - checkTime
        // 259200 seconds = 3 days to pay after the check time
        if (s >= 259200) {
            tv_tip.text = "支付已超时"
            tv_toBuy.text = "申请续方"
            tv_toBuy.singleClick {
                startActivity(Intent(this, ExpertHomePageActivity::class.java))
            }
        } else {
            val daojishi = 259200 - s
            // intervalRange emits 0 to daojishi−1, one per second, starting at once. The tick
            // value it shows daojishi−it, counting 159200 down to 1, and completion marks the
            // timeout. bindUntilEvent ends the stream when the activity is destroyed.
            mTimerFlowable = Flowable.intervalRange(0, daojishi, 0, 1, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {
                    tv_tip.text = "药师审核通过，请放心购药，药方将在${Time(0,0,(daojishi - it).toInt()).getAllTimeTxt()}后失效"
                }
                .doOnComplete {
                    tv_tip.text = "支付已超时"
                    tv_toBuy.text = "申请续方"
                    tv_toBuy.singleClick {
                        startActivity(Intent(this, ExpertHomePageActivity::class.java))
                    }
                }
                .subscribe()
        }
    }

    /**
     * Disposing here also covers a timer replaced earlier, since countDown disposes the old one
     * before creating a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
    }

    /**
     * Text after the first comma is kept, so a data-URI header such as
     * "data:image/png;base64,AAAA" leaves only "AAAA". Null becomes an empty string. Base64.decode
     * throws IllegalArgumentException on malformed input. Bytes that are not an image give a 1×1
     * transparent bitmap instead of null.
     */
    fun base64ToBitmap(base64Data: String?): Bitmap {
        var temp = base64Data ?: ""
        if (temp.contains(",")){
            val split = temp.split(",")
            temp = split[1]
        }
        val bytes = Base64.decode(temp, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    companion object {
        /**
         * This same key is written by navigation and read back in initActivityDatas,
         * checkPrescription and the buy click.
         */
        private const val PRESCRIPTION_ID = "PrescriptionDiseaseID"
        fun navigation(context: Context, prescriptionId: String) {
            val intent = Intent(context, PrescriptionDetailActivity::class.java)
            intent.putExtra(PRESCRIPTION_ID, prescriptionId)
            context.startActivity(intent)
        }
    }
}
