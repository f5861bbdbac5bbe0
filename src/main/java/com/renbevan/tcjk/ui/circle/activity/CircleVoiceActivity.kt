/*
 * Shows the logged-in user's saved voice clips for a circle group, pages them in from the
 * presenter, and lets the user add, rename, delete or send a selection of them. onCreate first
 * checks that the user id passed in the intent belongs to the current user. Only then does it wire
 * the views and request page 1. The presenter answers through getVoices, which fills voiceList,
 * the list shared with CircleVoiceAdapter. Selection is held twice, in each item's check flag and
 * in adapter.checkIds, and normalStatus resets both. Deleting, or returning with RESULT_OK,
 * reloads from page 1, while sending posts a CircleVoiceSendEvent on EventBus and closes the
 * screen.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.CircleVoiceMessage
import com.renbevan.provider.data.healthy.response.CircleVoiceRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.CircleVoiceSendEvent
import com.renbevan.tcjk.ui.circle.adapter.CircleVoiceAdapter
import com.renbevan.tcjk.ui.circle.presenter.CircleVoicePresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleVoiceView
import com.renbevan.tcjk.ui.dialog.CircleVoiceDialog
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

@InitPresenter(
        values = [CircleVoicePresenter::class]
)
@SuppressLint("SetTextI18n")
class CircleVoiceActivity : BaseMvpActivity<CircleVoicePresenter>(), ICircleVoiceView{

    companion object{
        const val KEY_GROUP_USER_ID:String = "KEY_GROUP_USER_ID"
        const val KEY_GROUP_IM_ID:String = "KEY_GROUP_IM_ID"

        /**
         * Puts both ids into the intent under the keys that onCreate reads back.
         */
        fun show(activity: Context, groupUserId: String, groupIdIm:String){
            val intent = Intent(activity, CircleVoiceActivity::class.java)
            intent.putExtra(KEY_GROUP_USER_ID, groupUserId)
            intent.putExtra(KEY_GROUP_IM_ID, groupIdIm)
            activity.startActivity(intent)
        }
    }

    private lateinit var adapter: CircleVoiceAdapter
    private var isEditStatus = false
    /**
     * Count reported by the server; it caps adding at 1000 and decides when load-more has nothing
     * left to fetch.
     */
    private var totalNum = 0
    private var voiceDialog: CircleVoiceDialog ? = null
    private var createImUserId=""
    private var groupIdIm = ""
    /**
     * Next page to request: getVoices increments it after each response, and a value of 1 makes
     * that response replace the list instead of appending.
     */
    private var currentPage = 1
    private val pageSize = 10
    private val voiceList = ArrayList<CircleVoiceRes>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createImUserId=intent.getStringExtra(KEY_GROUP_USER_ID)?:""
        groupIdIm = intent.getStringExtra(KEY_GROUP_IM_ID)?:""
        // The screen opens only if the passed id equals the logged-in userId with "ca" appended;
        // for example, userId "42" needs the extra "42ca". Otherwise it finishes before initView,
        // so no views are wired and no request is made.
        if (createImUserId != (application as BaseApplication).mUserInfoRes.userId + "ca" ) {
            finish()
        } else {
            initView()
        }
    }

    /**
     * 停止播放语音
     */
    override fun onPause() {
        super.onPause()
        onStopPlay() // 停止播放语音
    }

    // 停止播放语音
    private fun onStopPlay() {
        // The player is fetched through getInstance on each call, and stop is called only while it
        // reports playing.
        if (EaseChatRowVoicePlayer.getInstance(this).isPlaying) { // 如果正在播放语音，停止播放
            EaseChatRowVoicePlayer.getInstance(this).stop()
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_add).singleClick {
            // The new clip's number is totalNum + 1, so with 999 clips the create screen gets 1000
            // and with 1000 the add is refused.
            if (totalNum >= 1000) {
                ToastUtils.show("已达到上限")
                return@singleClick
            }
            // The storage request starts inside the record-audio request's callback, and the
            // create screen is opened from inside the storage callback.
            requestPermission(Manifest.permission.RECORD_AUDIO) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    CircleVoiceCreateActivity.show(this, this.createImUserId, this.groupIdIm, this.totalNum + 1)
                }
            }
        }
        findViewById<TextView>(R.id.tv_cancel).singleClick {
            normalStatus()
        }
        findViewById<LinearLayout>(R.id.ll_delete).singleClick {
            deleteVoice()
        }
        findViewById<LinearLayout>(R.id.ll_send).singleClick {
            sendVoiceMessage()
        }
        adapter = CircleVoiceAdapter(voiceList)
        findViewById<RecyclerView>(R.id.myRecycler).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.myRecycler).addItemDecoration(SpacesItemDecoration(dip2px(7.5f)))
        findViewById<RecyclerView>(R.id.myRecycler).adapter = adapter
        adapter.onViewClickListener = object : CircleVoiceAdapter.OnViewClickListener{
            override fun onClick(view: View, item: CircleVoiceRes) {
                when(view.id){
                    com.renbevan.easemob.R.id.tv_title -> {
                        updateVoiceName(item)
                    }
                }
            }
        }
        // A true value switches to edit mode. While in edit mode, every notification rewrites the
        // title with the size of adapter.checkIds; three checked ids give "已选文件3个".
        LiveDataBus.get().with(LiveDataBus.KEY_CIRCLE_VOICE_CHECK_NOTI, Boolean::class.java).observe(this, Observer {
            if (it) {
                editStatus()
            }
            if (isEditStatus) {
                findViewById<TextView>(R.id.header_title).text = "已选文件" + adapter.checkIds.size + "个"
            }
        })
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            // With 20 loaded out of 20, load-more ends with the no-more-data state; otherwise it
            // requests currentPage, which getVoices has already advanced.
            if (voiceList.size >= totalNum) {
                it.finishLoadMoreWithNoMoreData()
            } else {
                mPresenter.getVoices(groupIdIm, currentPage, pageSize)
            }
        }
        mPresenter.getVoices(groupIdIm, currentPage, pageSize)
    }

    /**
     * 编辑状态
     */
    private fun editStatus() {
        isEditStatus = true
        findViewById<TextView>(R.id.tv_add).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_menu).visibility = View.VISIBLE

    }

    /**
     * 普通状态
     */
    private fun normalStatus() {
        isEditStatus = false
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_menu).visibility = View.GONE
        findViewById<TextView>(R.id.tv_add).visibility = View.VISIBLE
        showTitle()
        // Clears both selection records so that item flags and checkIds cannot disagree after
        // leaving edit mode.
        for(item in voiceList) {
            item.check = false
        }
        adapter.checkIds.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * 发送语音消息
     */
    private fun sendVoiceMessage() {
        // Messages follow the order of adapter.checkIds, not list order; the map drops ids whose
        // item is unchecked or no longer in voiceList. With nothing selected, nothing is posted
        // and the screen stays open.
        var list = ArrayList<CircleVoiceMessage>()
        val map = HashMap<String, CircleVoiceRes>()
        for (item in this.voiceList) {
            if (item.check) {
                map[item.id] = item
            }
        }
        for(id in adapter.checkIds) {
            val item = map[id]
            if (item != null) {
                list.add(CircleVoiceMessage(item.duration, item.url))
            }
        }
        if (list.size > 0) {
            EventBus.getDefault().post(CircleVoiceSendEvent(list, groupIdIm))
            ToastUtils.show("发送成功")
            finish()
        }
    }

    /**
     * 删除语音
     */
    private fun deleteVoice() {
        onStopPlay()
        CommonStringDialog.newInstance("是否确认删除", object : CommonStringDialog.OnClickListener{
            override fun onConfirmClickListener() {
                // Deletion reads the item check flags rather than adapter.checkIds, and it skips
                // the presenter call when none are set.
                var list = ArrayList<String>()
                for (item in voiceList) {
                    if (item.check) {
                        list.add(item.id)
                    }
                }
                if (list.size > 0) {
                    mPresenter.deleteVoices(list)
                }
            }

            override fun onCancelClickListener() {

            }

        }).show(supportFragmentManager, "delete_circle_voice")
    }

    /**
     * 修改音频名称
     */
    private fun updateVoiceName(item: CircleVoiceRes) {
        onStopPlay()
        voiceDialog = CircleVoiceDialog(null, item.name, object : CircleVoiceDialog.OnClickListener{
            override fun onAgree(name: String) {
                // An empty or unchanged name shows a toast and leaves the dialog open; the dialog
                // is dismissed only just before the presenter call.
                if (name.isEmpty()) {
                    ToastUtils.show("音频标题不能为空")
                } else if (name == item.name) {
                    ToastUtils.show("请先修改原标题名称")
                } else {
                    voiceDialog?.dismiss()
                    mPresenter.updateVoice(item.id, name)
                }
            }
        })
        voiceDialog?.showDialog(supportFragmentManager, "circle_voice_dialog")
    }

    /**
     * 刷新数据
     */
    private fun refreshVoices() {
        // Resetting to page 1 makes the next getVoices response clear voiceList before adding
        // rows.
        currentPage = 1
        mPresenter.getVoices(groupIdIm, currentPage, pageSize)
    }

    /**
     * 顶部展示信息
     */
    private fun showTitle() {
        // The count appears in the title only when it is above zero.
        if (totalNum > 0) findViewById<TextView>(R.id.header_title).text = "音频管理（$totalNum）" else findViewById<TextView>(R.id.header_title).text = "音频管理"
    }

    /**
     * 返回语音列表
     * @param data List<CircleVoiceRes>
     * @param totalNum Int
     */
    override fun getVoices(data: List<CircleVoiceRes>?, totalNum: Int) {
        this.totalNum = totalNum
        // Every response leaves edit mode, so a load-more response also drops any selection.
        normalStatus()
        // The empty view is chosen only for page 1; an empty later page leaves the list and the
        // views as they are.
        if (currentPage == 1) {
            voiceList.clear()
            if (data.isNullOrEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            } else {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            }
        }
        if (!data.isNullOrEmpty()) {
            voiceList.addAll(data)
        }
        adapter.notifyDataSetChanged()
        currentPage++
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.postDelayed({
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        }, 2000)
    }

    /**
     * 删除语音成功
     */
    override fun deleteVoicesSuccess() {
        // Lowers totalNum once per checked item and removes those items locally, then reloads page
        // 1, whose response sets totalNum again.
        val list = ArrayList<CircleVoiceRes>()
        for(item in voiceList) {
            if (item.check) {
                totalNum --
                list.add(item)
            }
        }
        voiceList.removeAll(list)
        normalStatus()
        refreshVoices()
    }

    /**
     * Renames the matching row in place and redraws it, with no reload from the server.
     */
    override fun updateVoiceSuccess(id: String, name: String) {
        for(item in voiceList) {
            if (item.id == id) {
                item.name = name
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK triggers a reload from page 1, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            refreshVoices()
        }
    }

    /**
     * Gives the base activity the layout it inflates; every view id looked up in this class is
     * expected to be in it.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_voice
    }
}
