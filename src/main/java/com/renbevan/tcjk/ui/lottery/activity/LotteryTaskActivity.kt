/*
 * Shows the four lottery tasks for one activity and lets the user act on each unfinished one. On
 * create it registers with EventBus, reads "activityId" from the intent, builds the presenter and
 * asks it for the task list, then sends clicks from the four status views to onClick. When the
 * list arrives through getLotteryTaskList, each task goes to isComplete, which sets the matching
 * view's text and enabled state. A BackToMainEvent with backType 1 closes the screen, and
 * onDestroy drops the EventBus registration.
 */
package com.renbevan.tcjk.ui.lottery.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.LotteryTask
import com.renbevan.provider.data.healthy.response.UserTasksVOSBean
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.BackToMainEvent
import com.renbevan.tcjk.eventbus.ChangeFragmentEvent
import com.renbevan.tcjk.ui.circle.activity.ContactNewActivity
import com.renbevan.tcjk.ui.lottery.adapter.LotteryTaskAdapter
import com.renbevan.tcjk.ui.lottery.presenter.LotteryPresenter
import com.renbevan.tcjk.ui.lottery.presenter.LotteryView
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_lottery_task_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class LotteryTaskActivity : BaseMvpActivity<LotteryPresenter>(), LotteryView, View.OnClickListener {

    private val mAdapter: LotteryTaskAdapter by lazy {
        LotteryTaskAdapter(R.layout.item_lottery_task_layout)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_lottery_task_layout
    }

    /**
     * Set from the intent in initView and null when the extra is missing, in which case the
     * presenter is sent an empty string.
     */
    var activityId: String? = null
    private var list: List<String> = arrayListOf()
    /**
     * Routes by view id. isComplete disables the views of completed tasks, so clicks from those
     * views are normally not delivered here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvTaskOneStatus -> {
                ToastUtils.show("每日第一次登陆")
            }
            R.id.tvTaskTwoStatus -> {
                AnkoInternals.internalStartActivity(this@LotteryTaskActivity, DepartmentActivity::class.java, arrayOf())
            }
            R.id.tvTaskThreeStatus -> {
                jumpToMainActivity()
                // The sticky post stays on the bus, so a subscriber that registers only after the
                // main screen comes up still receives ChangeFragmentEvent(1).
                EventBus.getDefault().postSticky(ChangeFragmentEvent(1))
            }
            R.id.tvTaskFourStatus -> {
                startActivity(Intent(this, ContactNewActivity::class.java))
                overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        initView()
        // Must run after initView because it reads activityId, which initView sets; in the reverse
        // order the request would always carry an empty id.
        initPresenter()
        initListener()
    }

    private fun initView() {
        header_title.text = "抽奖任务"
        activityId = intent.getStringExtra("activityId")
    }

    fun initPresenter() {
        mPresenter = LotteryPresenter(this)
        // The lifecycle provider and root view are attached before the request below so that the
        // result has a view to reach.
        mPresenter.setLifecycleProvider(this)
        mPresenter.mRootView = this
        mPresenter.getLotteryTaskList(activityId ?: "")
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread; any backType other than 1 is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BackToMainEvent) {
        if (event.backType == 1) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun getLotteryTaskList(info: LotteryTask) {
        // A null or empty list leaves every status view as the layout defined it.
        if (info.userTasksVOS.isNullOrEmpty()) return
        info.userTasksVOS[0].type
        info.userTasksVOS.forEach {
            isComplete(it)
        }
    }

    private fun initListener() {
        tvTaskOneStatus.setOnClickListener(this)
        tvTaskTwoStatus.setOnClickListener(this)
        tvTaskThreeStatus.setOnClickListener(this)
        tvTaskFourStatus.setOnClickListener(this)
    }

    /**
     * Only types 1 to 4 are handled, each mapped to its own view, and any other type is ignored. A
     * complete value of exactly 1 disables the view and shows "已完成"; any other value enables it
     * with a prompt. For example, type 3 with complete 0 enables tvTaskThreeStatus with "去点赞".
     */
    fun isComplete(it: UserTasksVOSBean) {
        when (it.type) {
            1 -> {
                if (it.complete != 1) {
                    tvTaskOneStatus.isEnabled = true
                    tvTaskOneStatus.text = "未登录"
                } else {
                    tvTaskOneStatus.isEnabled = false
                    tvTaskOneStatus.text = "已完成"
                }
            }
            2 -> {
                if (it.complete != 1) {
                    tvTaskTwoStatus.isEnabled = true
                    tvTaskTwoStatus.text = "去咨询"
                } else {
                    tvTaskTwoStatus.isEnabled = false
                    tvTaskTwoStatus.text = "已完成"
                }
            }
            3 -> {
                if (it.complete != 1) {
                    tvTaskThreeStatus.isEnabled = true
                    tvTaskThreeStatus.text = "去点赞"
                } else {
                    tvTaskThreeStatus.isEnabled = false
                    tvTaskThreeStatus.text = "已完成"
                }
            }
            4 -> {
                if (it.complete != 1) {
                    tvTaskFourStatus.isEnabled = true
                    tvTaskFourStatus.text = "去添加"
                } else {
                    tvTaskFourStatus.isEnabled = false
                    tvTaskFourStatus.text = "已完成"
                }
            }
        }
    }

}
