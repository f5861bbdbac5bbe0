/*
 * Shows a user's medicine reminders as a swipeable stack of cards and lets the user complete,
 * delay or stop the plan on the top card. onCreate reads the user id and optional remind time from
 * the intent, builds the stack, then asks the presenter for notices, which arrive in
 * getMedicineNotices. The adapter and the header share noticeData, and its last element is always
 * the visible top card. Delay, stop and failed-update results, and a successful update, all go
 * through refreshData, which drops the top card or closes the screen once only one is left.
 */
package com.renbevan.tcjk.ui.medicineUsage.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.UpdateNoticeReq
import com.renbevan.provider.data.healthy.response.MedicineRemindNoticeRes
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.DelayUseMedicineDialog
import com.renbevan.tcjk.ui.dialog.StopUseMedicineDialog
import com.renbevan.tcjk.ui.medicineUsage.adapter.MedicineNoticeAdapter
import com.renbevan.tcjk.ui.medicineUsage.presenter.MedicineUsageNoticeActivityPresenter
import com.renbevan.tcjk.ui.medicineUsage.view.MedicineUsageNoticeActivityView
import com.renbevan.tcjk.util.DateUtils
import com.renbevan.tcjk.widget.swipecard.CardConfig
import com.renbevan.tcjk.widget.swipecard.OnSwipeListener
import com.renbevan.tcjk.widget.swipecard.SwipeLayoutManager
import com.renbevan.tcjk.widget.swipecard.SwipeTouchCallBack
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_medicine_notice.*

/**
 * desc  : 用药提醒列表
 */
class MedicineNoticeActivity : BaseMvpActivity<MedicineUsageNoticeActivityPresenter>(), MedicineUsageNoticeActivityView {

    companion object{
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_REMIND_TIME = "key_remind_time"

        fun navigation(context: Context, userId:String, remindTime:String? = null){
            val intent = Intent(context, MedicineNoticeActivity::class.java).apply {
                // NEW_TASK lets a non-activity context such as a receiver or service start this
                // screen; CLEAR_TOP removes activities stacked above an existing instance in that
                // task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(KEY_USER_ID, userId)
                putExtra(KEY_REMIND_TIME, remindTime)
            }
            context.startActivity(intent)
        }
    }

    private var remindTime: String? = null
    // Shared by reference with the adapter, so every change here must be followed by a notify
    // call.
    var noticeData = arrayListOf<MedicineRemindNoticeRes>()
    private lateinit var adapter: MedicineNoticeAdapter
    private var userId:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        remindTime = intent.extras?.getString(KEY_REMIND_TIME)
        userId = intent.extras?.getString(KEY_USER_ID)
        // Presenter is wired before initView, and initView runs before the request so the lateinit
        // adapter exists when results arrive.
        mPresenter = MedicineUsageNoticeActivityPresenter(this).apply {
            setLifecycleProvider(this@MedicineNoticeActivity)
            setMRootView(this@MedicineNoticeActivity)
        }
        initView()
        mPresenter.getMedicineNotices(userId, remindTime)
    }

    private fun initView(){
        CardConfig.initCardConfig(this)

        val callback = SwipeTouchCallBack(object : OnSwipeListener {
            override fun onSwipedListener(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // a card swiped sideways goes to the bottom of the stack
                if (direction == ItemTouchHelper.LEFT || direction == ItemTouchHelper.RIGHT) {
                    // The swiped card moves from its position to index 0, the bottom; with [A, B,
                    // C] and C on top, swiping C gives [C, A, B] and B is shown next.
                    val remove = noticeData.removeAt(viewHolder.adapterPosition)
                    noticeData.add(0, remove)
                }
                adapter.notifyDataSetChanged()
                // Keeps the header time in step with the new top card.
                updateInfo(noticeData.last())
            }

        }, 0L, 0f)
        val touchHelper = ItemTouchHelper(callback)
        //绑定ItemTouchHelper和RecyclerView
        touchHelper.attachToRecyclerView(recyclerView)

        btn_stop_plan.singleClick {
            // The id is read at click time, so the dialog acts on whichever card was on top when
            // pressed.
            val id = noticeData.last().planId
            StopUseMedicineDialog.newInstance {
                mPresenter.discontinuePlan(id.toString(), it)
            }.show(supportFragmentManager, "StopUseMedicineDialog")
        }
        btn_not_use_medicine.singleClick {
            refreshData()
        }

        adapter = MedicineNoticeAdapter(this, noticeData) { view, position ->
            when (view.id) {
                R.id.tv_complete -> {
                    // Sends state 2 for the card's plan detail; the same value is also passed to
                    // the presenter as its second argument.
                    mPresenter.updateNoticeState(UpdateNoticeReq(noticeData[position].planDetailId, 2),2)
                }
                R.id.tv_delay -> {
                    DelayUseMedicineDialog.newInstance {
                        // The dialog's text is parsed with toInt, so it must be a decimal integer
                        // or this throws.
                        mPresenter.delayMedicinePlan(it.toInt(), noticeData[position].planId, noticeData[position].planDetailId)
                    }.show(supportFragmentManager, "DelayUseMedicineDialog")
                }
            }
        }

        val layoutManager = SwipeLayoutManager().apply {
            this.setItemOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Swiping starts only with two or more cards, so the last card cannot be
                    // swiped off the stack; returning false lets the touch continue to other
                    // handlers.
                    if (noticeData.size > 1 && v != null) {
                        val viewHolder = recyclerView.getChildViewHolder(v)
                        touchHelper.startSwipe(viewHolder)
                    }
                    return false
                }
            })
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

    }

    override fun getNoticeDetail(data: MedicineUsageNoticeDetailRes) {
        super.getNoticeDetail(data)
    }

    override fun getNoticesDetail(data: ArrayList<MedicineUsageNoticeDetailRes>) {
        super.getNoticesDetail(data)
    }

    override fun updateNoticeState(isSuccess: Boolean?, status: Int) {
        // A false or null result leaves the stack as it is.
        if (isSuccess == true) {
            refreshData()
        }
    }

    override fun onUpdateFalse() {
        refreshData()
    }

    override fun delayMedicineSuccess() {
        refreshData()
    }

    override fun delayMedicineFail() {
        refreshData()
    }

    override fun discontinueSuccess(data: Any?) {
        refreshData()
    }

    override fun discontinueFail() {
        refreshData()
    }

    private fun refreshData(){
        // Removes the top card, for example three cards become two and the new last one is shown;
        // with a single card the screen closes instead.
        if (noticeData.size > 1) {
            noticeData.remove(noticeData.last())
            adapter.notifyDataSetChanged()
            // Setting the adapter again makes the RecyclerView drop and rebind its current views.
            recyclerView.adapter = adapter
            updateInfo(noticeData.last())
        } else {
            finish()
        }
    }

    override fun getMedicineNotices(data: ArrayList<MedicineRemindNoticeRes>) {
        if (data.isNotEmpty()) {
            // Reversed so the first notice in the response ends up last, which is the top card.
            data.reverse()
            noticeData.clear()
            noticeData.addAll(data)
            adapter.notifyDataSetChanged()
            updateInfo(noticeData.last())
        } else {
            // An empty result means nothing is pending, so a notice is shown and the screen
            // closes.
            ToastUtils.show("用药计划已处理")
            finish()
        }
    }

    private fun updateInfo(data: MedicineRemindNoticeRes){
        // The remind time goes through DateUtils.longToHour for display; the hint text is fixed.
        tv_time.text = DateUtils.longToHour(data.remindTime)
        tv_hint.text = "用药提醒"
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // The back key is consumed, so the user can only leave through the card actions or by
            // running out of cards.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_medicine_notice
    }



}
