/*
 * Shows one day's medication reminders in a list and lets the user ignore a single reminder. The
 * date string travels from newInstance through the fragment arguments to onCreate. It is handed to
 * the presenter on the first resume, and the presenter answers through getNoticeList. Confirming
 * the ignore dialog sends an update request, and the presenter's updateNoticeState callback then
 * edits the locally stored scheduled reminder, its background work and the on-screen row.
 */
package com.renbevan.tcjk.ui.medicineUsage.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Data
import com.google.gson.Gson
import com.renbevan.basemodule.basedata.DBManager
import com.renbevan.basemodule.basedata.MedicineUsageNoticeEntity
import com.renbevan.basemodule.basedata.NoticeKey
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.greendao.db.generate.MedicineUsageNoticeEntityDao
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.data.healthy.response.DailyNoticeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.medicineUsage.MedicineUsageWorkerHelper
import com.renbevan.tcjk.ui.medicineUsage.adapter.DailyNoticeAdapter
import com.renbevan.tcjk.ui.medicineUsage.presenter.DailyNoticeFragmentPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.DailyNoticeFragmentView
import kotlinx.android.synthetic.main.fragment_daily_notice.*
import java.text.SimpleDateFormat
import java.util.Date

class DailyNoticeFragment : BaseMvpLazyFragment2<DailyNoticeFragmentPresenter>(), DailyNoticeFragmentView {

    /**
     * Created in initView over the shared notices list, so the adapter sees every change made to
     * that list.
     */
    private lateinit var dailyNoticeAdapter: DailyNoticeAdapter
    /**
     * Backing list shared with the adapter; it is only replaced wholesale in getNoticeList and
     * edited in place in updateNoticeState.
     */
    val notices = ArrayList<DailyNoticeRes>()
    private var dateStr: String? = null

    /**
     * If no date argument was passed, no request is made and the list stays as it was.
     */
    override fun firstOnResume() {
        dateStr?.let {
            mPresenter.getNoticeList(it)
        }
    }

    override fun onResume() {
        // On later resumes an empty list forces the empty layout; this is checked before
        // super.onResume so the state is set before the base class continues.
        if (!isFirstOnResume && notices.isEmpty()) {
            empty_notice_layout.visibility = View.VISIBLE
            myRecycler.visibility = View.GONE
        }
        super.onResume()
    }

    override fun setContentLayout(): Int = R.layout.fragment_daily_notice

    override fun initView() {
        // The callback receives the clicked row index; the notice itself is read from notices only
        // when the dialog is confirmed, so it reflects the list at that moment.
        dailyNoticeAdapter = DailyNoticeAdapter(context, notices) { index ->

            CommonStringDialog.newInstance("忽略用药提醒后，本次用药将不再提醒", object : CommonStringDialog.OnClickListener {
                override fun onCancelClickListener() {
                }

                override fun onConfirmClickListener() {
                    val notice = notices[index]
                    // The non-null assertion throws if the row has no plan id; the reminder time
                    // string is passed through so the result callback can find both the stored
                    // entity and the row.
                    mPresenter.updateNoticeState(UpdateNoticeReq(
                            notice.medicationPlanId!!,
                            3
                    ), notice.reminderTime)
                }
            }).show(childFragmentManager, "CommonStringDialog")
        }
        myRecycler.layoutManager = LinearLayoutManager(context)
        myRecycler.addItemDecoration(SpacesItemDecoration(context!!.dip2px(15f)))
        myRecycler.adapter = dailyNoticeAdapter
    }

    /**
     * The presenter is built here, before any resume can call firstOnResume and use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateStr = arguments?.getString(KEY_DATE_STR)
        mPresenter = DailyNoticeFragmentPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
    }

    override fun getNoticeList(dataList: ArrayList<DailyNoticeRes>) {
        // An empty result only switches visibility and leaves the previous notices in the list.
        if (dataList.isEmpty()) {
            empty_notice_layout.visibility = View.VISIBLE
            myRecycler.visibility = View.GONE
        } else {
            empty_notice_layout.visibility = View.GONE
            myRecycler.visibility = View.VISIBLE
            notices.clear()
            notices.addAll(dataList)
            dailyNoticeAdapter.notifyDataSetChanged()
        }
    }

    override fun updateNoticeState(request: UpdateNoticeReq, isSuccess: Boolean?, reminderTime: String?) {
        // The pattern and the default time zone must match how the stored ReminderTime millis were
        // produced, because the query below needs an exact match.
        var formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date: Date = formatter.parse(reminderTime)
        val daoSession = DBManager.getDaoSession(context!!)
        val queryBuilder = daoSession.queryBuilder(MedicineUsageNoticeEntity::class.java)
        queryBuilder.where(MedicineUsageNoticeEntityDao.Properties.ReminderTime.eq(date.time))
        val findUniqueToid: List<MedicineUsageNoticeEntity> = queryBuilder.list()
        // Only the first matching entity is used; with no match the stored reminders are left
        // alone and only the on-screen row changes.
        if (findUniqueToid.isNotEmpty()) {
            val noticeKeys = findUniqueToid[0].noticeKeys
            val nk = ArrayList<NoticeKey>()
            // Keeps every key whose plan id differs from the request id, compared as strings.
            noticeKeys.filter {
                it.medicationPlanId != request.id.toString()
            }.forEach {
                nk.add(it)
            }
            if (nk.isEmpty()) { //如果所有的planId都说忽略了那么删除任务
                MedicineUsageWorkerHelper.cancelWorkWithUniqueName(BaseApplication.context, findUniqueToid[0].id.toString())
                daoSession.delete(findUniqueToid[0])
            } else { //修改信息
                findUniqueToid[0].noticeKeys = ArrayList()
                nk.forEach {
                    findUniqueToid[0].noticeKeys.add(it)
                }
                // The work is re-enqueued under the same unique name, with the delay counted from
                // now; for example, a reminder at 08:00 seen at 07:30 gets 1,800,000 ms.
                MedicineUsageWorkerHelper.enqueueNotice(
                        BaseApplication.context,
                        findUniqueToid[0].id.toString(),
                        findUniqueToid[0].reminderTime - System.currentTimeMillis(),
                        Data.Builder().putString("KEY_NOTICE_KEYS", Gson().toJson(findUniqueToid[0].noticeKeys))
                                .putLong("KEY_REMIND_TIME",
                                        findUniqueToid[0].reminderTime
                                )
                                .build()

                )
                // The entity is written back only after the work has been re-enqueued with the
                // reduced key list.
                daoSession.update(findUniqueToid[0])
            }
        }

        for (index in 0 until notices.size) {
            val temp = notices[index]
            // Marks the entry with this plan and reminder time as ignored (status 3) in this list.
            // Other entries with the same plan stay as they were.
            if (temp.medicationPlanId != null && temp.medicationPlanId == request.id && temp.reminderTime == reminderTime) {
                temp.status = 3
                dailyNoticeAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    companion object {
        private const val KEY_DATE_STR = "KEY_DATE_STR"

        /**
         * The date may be null, in which case no notices are ever requested.
         */
        fun newInstance(date: String?): DailyNoticeFragment {
            return DailyNoticeFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_DATE_STR, date)
                }
            }
        }
    }
}
