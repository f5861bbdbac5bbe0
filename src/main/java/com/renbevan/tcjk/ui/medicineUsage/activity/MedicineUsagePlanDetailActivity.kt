/*
 * Shows one medication plan, loaded by the id passed in through show(). onCreate wires the
 * presenter and views, then asks the presenter for the plan; the presenter answers through
 * getPlanDetail, which fills the header, the medicine list and a status-dependent layout. The
 * action button then either stops the plan (status 1) or deletes it (any other status) through the
 * presenter. discontinueSuccess and deletePlanSuccess post an EventBus event and close the screen.
 * A scroll listener fades the title bar in and swaps the header icons as the content scrolls.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.Medication
import com.renbevan.provider.data.healthy.response.MedicineUsagePlanDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.dialog.StopUseMedicineDialog
import com.renbevan.tcjk.ui.medicine.activity.MedicineDetailsActivity
import com.renbevan.tcjk.ui.medicineUsage.DeletePlanEvent
import com.renbevan.tcjk.ui.medicineUsage.DiscontinuePlanEvent
import com.renbevan.tcjk.ui.medicineUsage.MedicineUsageNoticeManager
import com.renbevan.tcjk.ui.medicineUsage.adapter.MedicineOfPlanAdapter
import com.renbevan.tcjk.ui.medicineUsage.presenter.MedicineUsagePlanDetailActivityPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsagePlanDetailActivityView
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_medicine_usage_plan_detail.*
import org.greenrobot.eventbus.EventBus

class MedicineUsagePlanDetailActivity : BaseMvpActivity<MedicineUsagePlanDetailActivityPresenter>(), MedicineUsagePlanDetailActivityView {

    companion object{
        private const val KEY_PLAN_ID= "KEY_PLAN_ID"
        /**
         * A null context skips startActivity. A null planId still opens the screen, but onCreate
         * then requests no detail.
         */
        fun show(context: Context?,planId:String?){
            val intent=Intent(context,MedicineUsagePlanDetailActivity::class.java)
            intent.putExtra(KEY_PLAN_ID,planId)
            context?.startActivity(intent)
        }

    }

    var planId:String?=null
    /**
     * The adapter is handed this exact list, so getPlanDetail refills it in place instead of
     * replacing it.
     */
    private val medicines = arrayListOf<Medication>()
    private lateinit var medicineOfPlanAdapter: MedicineOfPlanAdapter
    override fun keepStatusBarHeight(): Boolean =false

    /**
     * The scroll distance, in pixels, over which the title bar goes from transparent to opaque
     * white.
     */
    private var thresholdY: Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        planId=intent.getStringExtra(KEY_PLAN_ID)
        mPresenter = MedicineUsagePlanDetailActivityPresenter(this)
        mPresenter.mRootView = this
        mPresenter.lifecycleProvider = this
        // The top area is 145dp, minus the 44dp bar and the status bar height. At density 3 with a
        // 72px status bar: 435 - 132 - 72 = 231.
        thresholdY= dip2px(145f) - dip2px(44f) - StatusBarUtil.getStatusBarHeight(this)
        // Must run before the request, because getPlanDetail calls notifyDataSetChanged on the
        // lateinit adapter.
        initViews()
        planId?.let { mPresenter.getPlanDetail(it) }
    }

    private fun initViews(){
        // The avatar is pushed down by the status bar height plus dp_7.
        val layoutParams = avatar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.apply {
            topMargin= StatusBarUtil.getStatusBarHeight(this@MedicineUsagePlanDetailActivity)+resources.getDimension(R.dimen.dp_7).toInt()
        }

        // The callback gets an adapter position, which indexes the same medicines list, and opens
        // that medication's details by id.
        medicineOfPlanAdapter = MedicineOfPlanAdapter(this, medicines) {
            val medication=medicines[it]
            MedicineDetailsActivity.show(this,"${medication.medicationId}")
        }

        myRecycler.layoutManager = LinearLayoutManager(this)
        myRecycler.adapter = medicineOfPlanAdapter

        scroll_view.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // When thresholdY is zero or negative, a non-negative scrollY never enters this
                // branch, so the division cannot divide by zero.
                if (scrollY < thresholdY) {
                    //根据滚动距离修改 alpha
                    val alpha: Int = (255.0 * (scrollY.toDouble() / thresholdY.toDouble())).toInt()
                    // With thresholdY 231 and scrollY 115: 255 × 115 / 231 ≈ 126.9, truncated to
                    // alpha 126.
                    val argb: Int = Color.argb(alpha, 255, 255, 255)
                    rl_title.setBackgroundColor(argb)
                } else {
                    rl_title.setBackgroundColor(Color.WHITE)
                }

                // The icons and the small person summary switch at the first pixel of scroll,
                // regardless of where the fade is.
                if (scrollY > 0) {
                    iv_back.setImageResource(R.mipmap.ic_back)
                    btn_record.setImageResource(R.drawable.ic_record_black)
                    ll_person_summary.isVisible = true
                } else {
                    iv_back.setImageResource(R.mipmap.ic_back_white)
                    btn_record.setImageResource(R.drawable.ic_record_white)
                    ll_person_summary.isVisible = false
                }
            }
        })

        btn_record.singleClick {
            MedicineUsageRecordActivity.show(this,"$planId")
        }
    }

    /**
     * Presenter callback with the loaded plan. The same image and name go to both avatar/nickname
     * pairs: the header pair and the collapsed-summary pair.
     */
    override fun getPlanDetail(data: MedicineUsagePlanDetailRes) {
        avatar.loadHeadPortrait(data.medicationImage)
        tv_nickname.text=data.medicationName
        avatar2.loadHeadPortrait(data.medicationImage)
        tv_nickname2.text=data.medicationName
        // If medications is null, the list and the adapter keep whatever they showed before.
        data.medications?.apply {
            medicines.clear()
            medicines.addAll(this)
            medicineOfPlanAdapter.notifyDataSetChanged()
        }
        // Current and planned day counts, e.g. 3 and 7 become "3天/7天".
        tv_progress.text="${data.currentDays}天/${data.plannedDays}天"
        val format=SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val format2=SimpleDateFormat("yyyy.MM.dd")
        // Statuses 2 and 3 build the same ended layout and differ only in the badge's background,
        // text colour and text. Any other value matches no branch, so these views keep their
        // earlier state.
        when(data.planStatus){
            1->{
                tv_status.text="用药计划进行中"
                // The start time is parsed with the full timestamp pattern, then reformatted to
                // the dotted day-only pattern.
                val dateStr=format2.format(format.parse(data.startTime))
                tv_time.text="开始时间：${dateStr}"
                btn_action.text="中止计划"
                tv_status_1.isVisible=false
                top_bgn.setBackgroundResource(R.drawable.bg_plan_detail_top)
                tv_progress.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
                tv_time.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))
                tv_status.setTextColor(AppCompatResources.getColorStateList(this, R.color.color0BC4BE))

            }
            2->{
                tv_status.text="用药计划已结束"
                val dateStr=format2.format(format.parse(data.planEndTime))
                tv_time.text="结束时间：${dateStr}"
                btn_action.text="删除计划"
                tv_status_1.isVisible=true
                tv_status_1.setBackgroundResource(R.drawable.bg_plan_end_green)
                tv_status_1.setTextColor(AppCompatResources.getColorStateList(this, R.color.color_AAAAAA))
                tv_status_1.text="自动结束"
                top_bgn.setBackgroundResource(R.color.colorC9C9C9)
                tv_progress.setTextColor(AppCompatResources.getColorStateList(this, R.color.gray999))
                tv_time.setTextColor(AppCompatResources.getColorStateList(this, R.color.gray999))
                tv_status.setTextColor(AppCompatResources.getColorStateList(this, R.color.gray999))
            }
            3->{
                tv_status.text="用药计划已结束"
                val dateStr=format2.format(format.parse(data.planEndTime))
                tv_time.text="结束时间：${dateStr}"
                btn_action.text="删除计划"
                tv_status_1.isVisible=true
                tv_status_1.setBackgroundResource(R.drawable.bg_plan_end_orange)
                tv_status_1.setTextColor(AppCompatResources.getColorStateList(this, R.color.color_ffa763))
                tv_status_1.text="手动结束"
                top_bgn.setBackgroundResource(R.color.colorC9C9C9)
                tv_progress.setTextColor(AppCompatResources.getColorStateList(this, R.color.gray999))
                tv_time.setTextColor(AppCompatResources.getColorStateList(this, R.color.gray999))
                tv_status.setTextColor(AppCompatResources.getColorStateList(this, R.color.gray999))
            }
        }
        // Each load sets a new listener, replacing the old one. It captures this data, so the
        // status check uses the latest plan.
        btn_action.singleClick {
            // Inside apply, this is the non-null planId; with a null planId the button does
            // nothing.
            planId?.apply {
                if (data.planStatus==1){
                    val dialog=StopUseMedicineDialog.newInstance {
                        // Passes the plan id along with the value the dialog hands back to its
                        // callback.
                        mPresenter.discontinuePlan(this,it)
                    }
                    dialog.show(supportFragmentManager,"StopUseMedicineDialog")
                }
                else{
                    // Any status other than 1, including unknown ones, leads to delete
                    // confirmation.
                    val commonStringDialog = CommonStringDialog.newInstance("确认删除用药计划",object : CommonStringDialog.OnClickListener {
                        override fun onConfirmClickListener() {
                            // this@apply names the plan id, since a bare this here would be the
                            // listener object.
                            mPresenter.deletePlan(this@apply)
                        }
                        override fun onCancelClickListener() {

                        }
                    })
                    commonStringDialog.show(supportFragmentManager,"CommonStringDialog")
                }
            }
        }
    }

    override fun discontinueSuccess(data: Any?) {
        // Unlike deletion, stopping also removes the locally kept copy of the plan before
        // listeners are told.
        MedicineUsageNoticeManager.deleteLocalPlan(this.planId)
        EventBus.getDefault().post(DiscontinuePlanEvent())
        finish()
    }

    override fun deletePlanSuccess(data: Any?) {
        // Other screens learn of the deletion through this event before this screen closes.
        EventBus.getDefault().post(DeletePlanEvent())
        finish()
    }

    override fun setContentLayoutId(): Int = R.layout.activity_medicine_usage_plan_detail
}
