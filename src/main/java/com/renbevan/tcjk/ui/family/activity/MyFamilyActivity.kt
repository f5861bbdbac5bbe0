/*
 * Shows one family group's members, its medicine chest readings and, for the guardian only, a
 * paged list of invite records. The family comes from the launch extra; when there is none, the
 * user's family list is fetched and updateFamilyItem picks one. After that, initView wires the
 * views and bus listeners. Each refresh (onResume, bus events, LiveDataBus updates) asks the
 * presenter for members and chest info, and the answers come back through the IFamilyListView
 * callbacks. Invite paging keeps its state in pageNum and totalNum. The withdraw and delete
 * callbacks set pageNum back to 1 and reload from the first page.
 */
package com.renbevan.tcjk.ui.family.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.widgets.TransparentDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.FamilyInviteRecordRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FamilyNameChangedEvent
import com.renbevan.tcjk.eventbus.JoinFamilyEvent
import com.renbevan.tcjk.eventbus.RemarkNameChangedEvent
import com.renbevan.tcjk.eventbus.UpdateUserInfoEvent
import com.renbevan.tcjk.ui.dialog.NoticeDialog
import com.renbevan.tcjk.ui.dialog.CommonBottomDialog
import com.renbevan.tcjk.ui.family.adapter.FamilyInviteRecordAdapter
import com.renbevan.tcjk.ui.family.adapter.FamilyMemberRelationAdapter
import com.renbevan.tcjk.ui.family.presenter.FamilyListPresenter
import com.renbevan.tcjk.ui.family.presenter.IFamilyListView
import com.renbevan.tcjk.ui.medicinebox.activity.MedicineBoxInfoActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.StringUtils
import com.renbevan.toast.ToastUtils
import com.umeng.analytics.MobclickAgent
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_family_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as both the screen and the presenter's view. Every presenter result lands in one of the
 * override callbacks below, and those callbacks change the views.
 */
class MyFamilyActivity : BaseMvpActivity<FamilyListPresenter>(), IFamilyListView {


    /**
     * Set only when the member list contains a guardian. It keeps its last value if a refresh
     * returns no guardian, and it is forwarded to MedicineBoxInfoActivity.
     */
    private var mIsGuard = false
    /**
     * Stays null until initView runs. While it is null, updateFamilyList does nothing and invite
     * fetches fall back to an empty family id.
     */
    private var familyItem: FamilyItem? = null

    var familyNameTitle: String? = null
    var adapter: FamilyMemberRelationAdapter? = null
    /**
     * This same list instance is handed to FamilyMemberRelationAdapter, so it is refilled in place
     * and never reassigned.
     */
    var familyItemList: ArrayList<FamilyMemberShipItem> = arrayListOf()
    var mChestInfoRes: ChestInfoRes? = null

    /**
     * Paging state for invite records. totalNum comes from the server, and pageNum is the last
     * page requested.
     */
    var totalNum = 0
    var pageNum = 1
    var pageSize =10

    /**
     * Backing list shared with familyInviteRecordAdapter. Page 1 replaces its contents and later
     * pages append to it.
     */
    var familyInviteRecords: ArrayList<FamilyInviteRecordRes> = arrayListOf()

    companion object {
        const val FAMILY_ITEM_KEY = "family_ID"
        // Passes the FamilyItem as a Serializable extra under FAMILY_ITEM_KEY, which onCreate
        // reads back.
        fun show(activity: Activity, familyItem: FamilyItem) {
            val intent = Intent(activity, MyFamilyActivity::class.java)
            intent.putExtra(FAMILY_ITEM_KEY, familyItem)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayoutId() = R.layout.activity_family_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the events are received for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this)
        setMPresenter(FamilyListPresenter(this))
        getMPresenter().setMRootView(this)

        // With no FamilyItem extra, initView is deferred. The first onResume then finds familyItem
        // null and does nothing, and updateFamilyItem starts the first member refresh itself.
        val item = intent.extras?.getSerializable(FAMILY_ITEM_KEY)
        if (item is FamilyItem) {
            initView(item)
        } else {
            getMPresenter().fetchFamilyList((application as HealthApplication).mUserInfoRes.userId)
        }
    }


    /**
     * A null list leaves everything unchanged. Otherwise the first guardian found decides whether
     * the current user gets the guardian controls.
     */
    override fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>?) {
        list?.run {
            this@MyFamilyActivity.familyItemList.clear()
            this@MyFamilyActivity.familyItemList.addAll(this)

            if (this@MyFamilyActivity.familyItemList.any { it.isGuardian}){
                val gurad = this@MyFamilyActivity.familyItemList.filter { it.isGuardian }[0]
                if (gurad.userId == (application as HealthApplication).mUserInfoRes?.userId){
                    iv_qrcode.visibility = View.VISIBLE
                    right_title.visibility = View.VISIBLE
                    // Members can be added only while the group is under ten. For example, 9
                    // members shows the add row and 10 hides it.
                    if (this@MyFamilyActivity.familyItemList.size < 10) {
                        rl_add.visibility = View.VISIBLE
                    } else {
                        rl_add.visibility = View.GONE
                    }
                    mIsGuard = true

                    ll_invite_record.visibility = View.VISIBLE
                    srl.setEnableLoadMore(true)
                    // Invite records are fetched only for the guardian, starting again from
                    // page 1 on every member refresh.
                    pageNum = 1
                    getMPresenter().fetchFamilyInviteRecord(familyItem?.familyId ?: "", pageNum, pageSize)
                }else{
                    iv_qrcode.visibility = View.GONE
                    rl_add.visibility = View.GONE
                    right_title.visibility = View.GONE
                    mIsGuard = false

                    ll_invite_record.visibility = View.GONE
                    srl.setEnableLoadMore(false)
                }
            }

            // Notifies after the list has been refilled, because the adapter reads familyItemList
            // directly.
            adapter?.notifyDataSetChanged()

            // 显示二维码邀请家人加入家庭组
            iv_qrcode.setOnClickListener {
                MobclickAgent.onEvent(this@MyFamilyActivity, "family_invite_folk_count")
                ZGEvent.track(this@MyFamilyActivity, ZGEvent.family_code_click_event)
                // This listener is set again on every member refresh and replaces the previous
                // one.
                FamilyInviteQrcodeActivity.show(this@MyFamilyActivity, familyItem!!)
            }
        }

    }

    /**
     * Registers lifecycle-bound LiveDataBus observers, sets the header and click handlers, then
     * attaches both RecyclerViews and the load-more handler.
     */
    private fun initView(familyItem: FamilyItem) {
        // 监听药盒信息状态改变
        var data =
            LiveDataBus.get().with(
                    LiveDataBus.KEY_BOX_INFO_CHANGE_NOTIFI,
                    ChestInfoRes::class.java
                )
        // The emitted value is ignored; any change to the box info triggers a fresh chest-info
        // request for this family.
        data.observe(this, Observer<ChestInfoRes?> {
            getMPresenter().getChestInfoByFamily(familyItem.familyId ?: "")
        })
        LiveDataBus.get().with(LiveDataBus.KEY_QUIT_FAMILY, Boolean::class.java)
            .observe(this, Observer {
                finish()
            })

        LiveDataBus.get().with(LiveDataBus.KEY_FAMILY_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                updateFamilyList()
            })

        this.familyItem = familyItem
        familyNameTitle = familyItem.familyName
        // Uses the same limitWithEllipsis call with limit 8 as the FamilyNameChangedEvent handler,
        // so both title updates look the same.
        this.header_title.text =
            StringUtils.limitWithEllipsis(familyNameTitle ?: "", 8)

        this.right_title.singleClick {
            ZGEvent.track(this@MyFamilyActivity, ZGEvent.family_edit_click_event)
            ChangeFamilyNameActivity.show(this, familyItem.familyId ?: "", familyNameTitle ?: "")
        }

        rl_add.singleClick {
            ZGEvent.track(this@MyFamilyActivity, ZGEvent.family_page_add_click_event)
            MobclickAgent.onEvent(this@MyFamilyActivity, "family_add_folk_count")

            SelectAddFamilyMemberActivity.show(this@MyFamilyActivity, familyItem)
        }

        rl_box.singleClick {
            var intent = Intent(this, MedicineBoxInfoActivity::class.java)
            // Forwards the latest chest info received and the current guardian flag to the box
            // detail screen.
            intent.putExtra("data", mChestInfoRes as Serializable)
            intent.putExtra("isGuardian", mIsGuard)
            startActivity(intent)
        }

        adapter = FamilyMemberRelationAdapter(
            familyItem.familyId ?: "",
            this,
            familyItemList,
            familyItem.medicineChestId != null
        )
        rl_family_member.layoutManager = LinearLayoutManager(this)
        rl_family_member.addItemDecoration(TransparentDecoration(resources.getDp2Px(R.dimen.dp_20)))
        rl_family_member.adapter = adapter

        rl_invite_record.layoutManager = LinearLayoutManager(this)
        rl_invite_record.addItemDecoration(TransparentDecoration(resources.getDp2Px(R.dimen.dp_20)))
        // This first access creates the lazy invite adapter, bound to familyInviteRecords.
        rl_invite_record.adapter = familyInviteRecordAdapter

        // Pull-to-refresh is turned off. Only load-more is used, and it is enabled just for the
        // guardian in updateFamilyItemList.
        srl.setEnableRefresh(false)
        srl.setOnLoadMoreListener {
            // Example: with totalNum 25 and 20 records held, page 3 is requested. Once 25 are
            // held, load-more stops with no more data.
            if (familyInviteRecords.size >= totalNum){
                it.finishLoadMoreWithNoMoreData()
            }else{
                // Pre-increment so the request asks for the next page; pageNum is set back to 1
                // when an invite is withdrawn or deleted and on every member refresh.
                getMPresenter().fetchFamilyInviteRecord(familyItem.familyId  ?: "", ++pageNum, pageSize)
            }
        }

        ZGEvent.track(this@MyFamilyActivity, ZGEvent.family_event)
    }

    /**
     * Showing the chest row and storing res happen together, so the row never opens without data.
     * A null reading shows only the unit.
     */
    override fun getChestInfoByFamily(res: ChestInfoRes) {

        rl_box.visibility = View.VISIBLE

        tv_temp.text = "温度: ${res.temperature ?: ""}℃"
        tv_shiDu.text = "湿度: ${res.humidity ?: ""}%RH"

        mChestInfoRes = res
    }

    override fun getChestInfoByFamilyNull() {
        rl_box.visibility = View.GONE
    }

    /**
     * Runs after returning from screens such as add member or rename, so members and chest info
     * are reloaded each time.
     */
    override fun onResume() {
        super.onResume()
        updateFamilyList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers these on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: FamilyNameChangedEvent) {
        familyNameTitle = myEvent.message
        this.header_title.text =
            StringUtils.limitWithEllipsis(familyNameTitle ?: "", 8)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: RemarkNameChangedEvent) {
        updateFamilyList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: UpdateUserInfoEvent) {
        updateFamilyList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: JoinFamilyEvent) {
        updateFamilyList()
    }


    /**
     * Sends two independent requests: members with the current user id, and chest info. Their
     * answers arrive separately through updateFamilyItemList and getChestInfoByFamily.
     */
    private fun updateFamilyList() {
        familyItem?.let { item ->
            (application as HealthApplication).run { // 更新该家庭的成员
                getMPresenter().fetchAllFamilyMember(
                    item.familyId ?: "",
                    this.mUserInfoRes.userId ?: ""
                )
                getMPresenter().getChestInfoByFamily(item.familyId ?: "")
            }
        }
    }

    /**
     * An empty list is treated as an error: a toast is shown and the screen closes. Otherwise the
     * first family with isDefault true is used, and failing that the first one in the list.
     */
    override fun updateFamilyItem(familyItems: ArrayList<FamilyItem>) {
        if (familyItems.size < 1) {
            ToastUtils.show("获取家庭列表数据异常")
            finish()
        } else {
            // 查询一下，如果有默认的就用，没有就取第一个
            var item = familyItems.firstOrNull { it.isDefault == true }
            if (item == null) {
                item = familyItems[0]
            }
            initView(item)
            updateFamilyList()
        }
    }

    /**
     * Clearing on page 1 makes a reset replace the list instead of appending to it. Example:
     * totalNum 12, page 1 brings 10, so load-more stays open; page 2 adds 2, and 12 ≥ 12 ends
     * paging.
     */
    override fun updateFamilyInviteRecord(list: DataListRes<FamilyInviteRecordRes>) {
        totalNum = list.totalNum
        if (list.pageNum == 1){
            familyInviteRecords.clear()
        }
        list.list?.let { familyInviteRecords.addAll(it) }
        familyInviteRecordAdapter.notifyDataSetChanged()
        if (familyInviteRecords.size >= totalNum){
            srl.finishLoadMoreWithNoMoreData()
        }else{
            srl.finishLoadMore()
            srl.resetNoMoreData()
        }
    }

    /**
     * Reloads from page 1 after a delete, so the removed record disappears and totalNum is
     * refreshed.
     */
    override fun updataDeleteInvite() {
        ToastUtils.show("记录删除成功")
        pageNum =1
        getMPresenter().fetchFamilyInviteRecord(familyItem?.familyId ?: "", pageNum, pageSize)
    }

    override fun updataWithdrawInvite() {
        ToastUtils.show("邀请撤回成功")
        pageNum =1
        getMPresenter().fetchFamilyInviteRecord(familyItem?.familyId ?: "", pageNum, pageSize)
    }

    /**
     * Also reloads from page 1 when a withdraw fails, so the list shows the server's current
     * state.
     */
    override fun updataWithdrawInviteFail() {
        pageNum =1
        getMPresenter().fetchFamilyInviteRecord(familyItem?.familyId ?: "", pageNum, pageSize)
    }


    /**
     * Each item click gets the clicked position. It offers one action chosen by that record's
     * state and logs the click.
     */
    val familyInviteRecordAdapter by lazy {
        FamilyInviteRecordAdapter(
            R.layout.item_family_invite_record,
            familyInviteRecords
        ) {
            val record = familyInviteRecords[it]
            val selection = getSelection(record.state)
            // The dialog hands back an index into selection, which is mapped back to its option
            // text.
            CommonBottomDialog(selection, "关闭") { index ->
                handleSelection(selection[index], record)
            }.run {
                show(supportFragmentManager, "CommonBottomDialog")
            }
            ZGEvent.track(this@MyFamilyActivity, ZGEvent.family_record_click_event)
        }
    }

    /**
     * Matches on the option text, so these strings must equal the ones from getSelection; any
     * other text does nothing. Each action asks for confirmation before calling the presenter, and
     * the result comes back through the updata callbacks.
     */
    private fun handleSelection(
        selectionStr: String,
        familyInviteRecordRes: FamilyInviteRecordRes
    ) {
        when (selectionStr) {
            "撤回邀请" -> {
                NoticeDialog.Builder().setTitle("确认撤回").setMessage("若邀请撤回，家人将无法加入你的家庭组").setCancleButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }.setSureButton("撤回") { dialog, _ ->
                    dialog.dismiss()
                    getMPresenter().withdrawInvite(familyInviteRecordRes.id)
                }.build().run {
                    show(supportFragmentManager, "")
                }
            }
            "删除记录" -> {
                NoticeDialog.Builder().setTitle("确认删除").setMessage("记录删除后将不再展示").setCancleButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }.setSureButton("删除") { dialog, _ ->
                    dialog.dismiss()
                    getMPresenter().deleteInviteById(familyInviteRecordRes.id)
                }.build().run {
                    show(supportFragmentManager, "")
                }

            }
        }
    }

    /**
     * State 0 offers only withdraw; any other state offers only delete.
     */
    private fun getSelection(state: Int): List<String> = if (state == 0) {
        arrayListOf("撤回邀请")
    } else {
        arrayListOf("删除记录")
    }


}
