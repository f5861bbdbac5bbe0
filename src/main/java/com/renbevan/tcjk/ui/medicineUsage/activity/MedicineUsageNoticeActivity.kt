/*
 * Shows a medication reminder for the plans listed in a JSON array of notice keys from the intent,
 * fetches their details through the presenter and lists the medications. onCreate parses the keys
 * and remind time, wires the presenter, binds the buttons, loads data and then checks whether the
 * reminder is stale. The buttons mark each plan as taken (status 2) or not taken (status 3), stop
 * plans through a dialog, or schedule a later reminder through MedicineUsageNoticeManager.
 * Presenter callbacks close the screen after an update or discontinuation.
 * needFinishAfterOperation gates this: onNewIntent clears it and the next detail load sets it
 * again.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renbevan.basemodule.basedata.MedicineUsageNoticeEntity
import com.renbevan.basemodule.basedata.NoticeKey
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.MedicationPlanDetailByListVO
import com.renbevan.provider.data.healthy.request.NoticeKeyRequest
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.data.healthy.response.Medication
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeDetailRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait
import com.renbevan.tcjk.ui.dialog.DelayUseMedicineDialog
import com.renbevan.tcjk.ui.dialog.StopUseMedicineDialog
import com.renbevan.tcjk.ui.medicineUsage.MedicineUsageNoticeManager
import com.renbevan.tcjk.ui.medicineUsage.adapter.MedicineUsageNoticeAdapter
import com.renbevan.tcjk.ui.medicineUsage.presenter.MedicineUsageNoticeActivityPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageNoticeActivityView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_medicine_usage_notice.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Implements the view callbacks the presenter calls with notice details and with update or
 * discontinuation results.
 */
class MedicineUsageNoticeActivity : BaseMvpActivity<MedicineUsageNoticeActivityPresenter>(),
    MedicineUsageNoticeActivityView {

    private lateinit var medicineUsageNoticeAdapter: MedicineUsageNoticeAdapter
    /**
     * Taken from the fetched details and used as the user for a delayed reminder, with the
     * logged-in user as a fallback while it is still null.
     */
    private var medicineUserId: String? = null
    /**
     * Shared with the adapter by reference, so it is refilled in place and then
     * notifyDataSetChanged is called.
     */
    private val medicines = ArrayList<Medication>()
    /**
     * Epoch milliseconds of the reminder. Zero means no time was passed, and verifyRemindTime then
     * skips its check.
     */
    private var remindTime: Long = 0
    /**
     * Null when the intent carries no JSON. The click handlers read this field when clicked, so
     * they use keys replaced by onNewIntent.
     */
    private var noticeKeys: ArrayList<NoticeKey>? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_usage_notice
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    companion object{
        /**
         * A null remindTime is read back as 0 by getLongExtra in onCreate.
         */
        fun show(
            context: Context,
            noticeKeys: String?,
            remindTime: Long?,
            isFromBroadcastReceiver: Boolean = false
        ) {
            val intent = Intent(context, MedicineUsageNoticeActivity::class.java).apply {
                putExtra("KEY_NOTICE_KEYS", noticeKeys)
                putExtra("KEY_REMIND_TIME", remindTime)
            }
            // A context that is not an Activity, such as a broadcast receiver's, needs NEW_TASK to
            // start an activity.
            if (isFromBroadcastReceiver){
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        remindTime = intent.getLongExtra("KEY_REMIND_TIME", 0)
        val json = intent.getStringExtra("KEY_NOTICE_KEYS")
        json?.let {
            // The TypeToken gives Gson the element type. Gson builds an ArrayList for a List
            // target, so the result fits the declared type.
            noticeKeys = Gson().fromJson<ArrayList<NoticeKey>>(it, object : TypeToken<List<NoticeKey>>() {}.type)
        }

        mPresenter = MedicineUsageNoticeActivityPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.mRootView = this
        initViews()
        loadData()
        // Runs after loadData, so the request may already be sent when a stale reminder redirects
        // and finishes.
        verifyRemindTime()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d("MyTest", "onNewIntent调用了")
        // Without this, the status 3 updates sent below for the replaced keys would finish the
        // screen before the new keys load.
        needFinishAfterOperation = false
        val noticeKeysJson = intent?.getStringExtra("KEY_NOTICE_KEYS")

        noticeKeysJson?.let {
            val oldNoticeKeys = noticeKeys
            noticeKeys = Gson().fromJson<ArrayList<NoticeKey>>(it, object : TypeToken<List<NoticeKey>>() {}.type)

            // Keys being replaced get the same "not taken" status as the not-used button.
            oldNoticeKeys?.takeIf { it.isNotEmpty() }?.let {
                oldNoticeKeys.forEach { key ->
                    mPresenter.updateNoticeState(UpdateNoticeReq(key.medicationPlanId.toLong(), 3), status = 3)
                }
            }
            // 延迟加载数据
            Handler().postDelayed({
                // Runs on the main looper 500 ms later with the keys just parsed.
                loadData()
            }, 500)
        }
    }

    private fun initViews() {
        medicineUsageNoticeAdapter = MedicineUsageNoticeAdapter(this, medicines) {

        }
        myRecycler.layoutManager = LinearLayoutManager(this)
        myRecycler.addItemDecoration(SpacesItemDecoration(CommonExt.dip2px(this, 20f)))
        myRecycler.adapter = medicineUsageNoticeAdapter


        // Buttons are bound only when keys exist at creation. If that first list is null or empty,
        // keys that arrive later through onNewIntent get no handlers.
        noticeKeys?.takeIf { it.isNotEmpty() }?.let {
            btn_already_use_medicine.singleClick {
                noticeKeys!!.forEach {
                    mPresenter.updateNoticeState(UpdateNoticeReq(it.medicationPlanId.toLong(), 2), status = 2)
                }
            }
            btn_not_use_medicine.singleClick {
                noticeKeys!!.forEach {
                    mPresenter.updateNoticeState(UpdateNoticeReq(it.medicationPlanId.toLong(), 3), status = 3)
                }
            }
            btn_stop_plan.singleClick {
                // distinctBy sends one discontinue request per plan even when several keys share a
                // plan. The first discontinueSuccess closes the screen.
                StopUseMedicineDialog.newInstance { reason ->
                    noticeKeys?.distinctBy { it.medicationPlanId }?.takeIf { it.isNotEmpty() }?.let { noticeKeys ->
                        noticeKeys.forEach {
                            mPresenter.discontinuePlan(it.medicationPlanId, reason)
                        }
                    }
                }.show(supportFragmentManager, "StopUseMedicineDialog")
            }
            btn_delay_use_medicine.singleClick {
                DelayUseMedicineDialog.newInstance {
                    noticeKeys?.let { currentNoticeKeys ->
                        val reminderTime = System.currentTimeMillis() + it
                        val entity = MedicineUsageNoticeEntity()
                        // Plans recorded in deletedPlans are left out of the delayed reminder.
                        val ks = currentNoticeKeys.filter { !MedicineUsageNoticeManager.deletedPlans.contains(it.medicationPlanId) }

                        // The 30-minute check uses all current keys, not only the filtered ones.
                        // On refusal the toast shows and the screen stays open.
                        if (!MedicineUsageNoticeManager.isCanDelay(noticeKeys = currentNoticeKeys, expectNoticeTime = reminderTime)) {
                            ToastUtils.show("距离下次用药时间小于30分钟，不能延后")
                            return@newInstance
                        }

                        if (ks.isNotEmpty()){
                            entity.apply {
                                noticeKeys = ks as ArrayList<NoticeKey>
                                medicationUserId = medicineUserId ?: (application as HealthApplication).mUserInfoRes.userId
                                setReminderTime(reminderTime)
                                status = 1
                            }
                            MedicineUsageNoticeManager.delayUseMedicineDistinct(entity)
                        }
                    }
                    // Reached whether or not a reminder was scheduled, for example when every plan
                    // was filtered out.
                    this@MedicineUsageNoticeActivity.finish()
                }.show(supportFragmentManager, "DelayUseMedicineDialog")
            }
        }
    }

    private fun loadData() {
        noticeKeys?.takeIf { it.isNotEmpty() }?.let {
            // Each key becomes a request pair of plan id and num. The whole list goes in one JSON
            // body.
            val nk = ArrayList(it.map { NoticeKeyRequest(it.medicationPlanId.toLong(), it.num) })
            val json = Gson().toJson(MedicationPlanDetailByListVO(nk))
            mPresenter.getNotices(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json))
        }
    }

    /**
     * 验证提醒时间，超过10分钟不能用药
     */
    private fun verifyRemindTime() {
        if (remindTime != 0L) {
            // The limit is 10*60*1000 = 600000 ms. A reminder 11 minutes old gives 660000, which
            // is over the limit, so DailyNoticeActivity opens instead.
            if (System.currentTimeMillis() - remindTime > 10 * 60 * 1000) {
                AnkoInternals.internalStartActivity(
                    this,
                    DailyNoticeActivity::class.java,
                    arrayOf()
                )
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is swallowed, so the screen closes only through the buttons, presenter
        // callbacks or the stale-time redirect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回true，表示返回键被处理，不会进一步传递给其他组件
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows one detail record and keeps its full reminderTime text. Unlike getNoticesDetail, it
     * does not arm needFinishAfterOperation.
     */
    override fun getNoticeDetail(data: MedicineUsageNoticeDetailRes) {
        this@MedicineUsageNoticeActivity.avatar.loadHeadPortrait(data.headImgUrl)
        medicineUserId = data.userId.toString()
        tv_nickname.text = data.name
        tv_time.text =
            "${data.medicationPlanDetailDTO?.reminderTime}  您该吃药了"
        data.medicationPlanDetailDTO?.medications?.let {
            medicines.clear()
            medicines.addAll(it)
            medicineUsageNoticeAdapter.notifyDataSetChanged()
        }
    }

    override fun getNoticesDetail(data: java.util.ArrayList<MedicineUsageNoticeDetailRes>) {
        // Re-arms finishing after updates, including after a load triggered by onNewIntent.
        needFinishAfterOperation = true
        if (data.isNotEmpty()) {
            medicines.clear()
            this@MedicineUsageNoticeActivity.avatar.loadHeadPortrait(data[0].headImgUrl)
            medicineUserId = data[0].userId.toString()
            tv_nickname.text = data[0].name
            val time = data[0].medicationPlanDetailDTO?.reminderTime
            tv_time.text =
                "${time?.run { substring(indexOf(" "), lastIndexOf(":")) }}  您该吃药了"
            // Medications from every returned plan are merged into one list. The header shows only
            // the first record.
            for (da in data) {
                da.medicationPlanDetailDTO?.medications?.let {
                    medicines.addAll(it)
                }
            }
            // The card is 245 dp tall for two or more medications and 110 dp for one or none.
            if (medicines.size > 1){
                this@MedicineUsageNoticeActivity.center_card.layoutParams.height = CommonExt.dip2px(this, 245f)
            }else {
                this@MedicineUsageNoticeActivity.center_card.layoutParams.height = CommonExt.dip2px(this, 110f)
            }
            medicineUsageNoticeAdapter.notifyDataSetChanged()
        }
    }

    override fun discontinueSuccess(data: Any?) {
        finish()
    }

    /**
     * Starts true. It is cleared by onNewIntent and set again by getNoticesDetail.
     */
    private var needFinishAfterOperation = true
    /**
     * Ignores isSuccess and status, so any completed update closes the screen while the flag is
     * set.
     */
    override fun updateNoticeState(isSuccess: Boolean?, status: Int) {
        if (needFinishAfterOperation) {
            finish()
        }
    }

    /**
     * A failed update also closes the screen, regardless of needFinishAfterOperation.
     */
    override fun onUpdateFalse() {
        finish()
    }
}
