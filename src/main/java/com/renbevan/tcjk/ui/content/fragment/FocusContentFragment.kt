/*
 * Shows a paged feed of content in a pull-to-refresh list and handles likes, collects, shares and
 * complaints on its items. A refresh asks the presenter whether the user follows anyone. The
 * answer, in focusOtherPeople, picks one of two layouts: a one-column list fed straight from
 * fetchFollowList, or a two-column grid that first loads header entries through fetchLastContent
 * and then the follow list. updateFollowlist merges each page into focusContents, while
 * headerCount and totalNum decide whether more pages remain. Sharing stores the item in
 * sharedContent and sharedPosition and checks with the presenter, then either uses the social
 * share API or picks a friend or group in another activity and sends an IM message.
 */
package com.renbevan.tcjk.ui.content.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment2
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.ComplaintContent
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.CollectClickEvent
import com.renbevan.tcjk.eventbus.FocusStatusChangeEvent
import com.renbevan.tcjk.eventbus.GreatClickEvent
import com.renbevan.tcjk.eventbus.PublishContentEvent
import com.renbevan.tcjk.eventbus.ShareClickEvent
import com.renbevan.tcjk.ui.circle.activity.ShareFriendActivity
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.content.adapter.FocusViewAdapter
import com.renbevan.tcjk.ui.content.presenter.FocusContentPresenter
import com.renbevan.tcjk.ui.content.presenter.IFocusContentView
import com.renbevan.tcjk.ui.dialog.ComplaintContentDialog
import com.renbevan.tcjk.ui.dialog.ShareContentDialog
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.toast.ToastUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FocusContentFragment : BaseMvpLazyFragment2<FocusContentPresenter>(), IFocusContentView {

    /**
     * Rebuilt on every refresh in focusOtherPeople, so it is null until the first presenter
     * answer; event handlers therefore call it with ?.
     */
    private var focusViewAdapter: FocusViewAdapter? = null
    /**
     * The item chosen for sharing, set in ContentClickListener.share before the can-share check.
     * The dialog, onActivityResult and shareToTianChen read it later, so it must stay set across
     * those async steps.
     */
    private var sharedContent: ContentBaseEntity? = null
    /**
     * Position of sharedContent, used to bump its share count once a share finishes.
     */
    private var sharedPosition: Int = 0
    /**
     * Item total reported by the server, header entries not counted; loadMoreData stops once the
     * loaded items reach it.
     */
    private var totalNum: Int = 0
    /**
     * Request code for the friend-picker activity; onActivityResult acts only on results carrying
     * it.
     */
    private val requestCode = 0x1101
    /**
     * The list handed to the adapter; every update changes it in place and then notifies the
     * adapter.
     */
    private val focusContents: ArrayList<ContentBaseEntity> = ArrayList()
    /**
     * 1-based page index sent to fetchFollowList; reset to 1 on refresh and recomputed from the
     * list size on load-more.
     */
    private var pageNum: Int = 1
    private val pageSize: Int  = 20
    /**
     * 1 when the user follows others (one-column list), 2 otherwise (grid with header entries);
     * passed to fetchFollowList and checked in updateFollowlist.
     */
    private var type: Int = 1
    /**
     * Count of leading entries in focusContents that are not follow-list items: 0 for type 1, and
     * 1 or 2 after fetchLastContent for type 2.
     */
    private var headerCount: Int = 0

    override fun setContentLayout(): Int = R.layout.fragment_focus_content

    /**
     * Pull-down reloads page 1 and pull-up asks for the next page. Both only start presenter
     * calls; the spinners are stopped later by updateFollowlist, dismissLoading or onError.
     */
    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).run {
            setEnableRefresh(true)
            setOnRefreshListener(object : OnRefreshListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadRefreshData()
                }
            })
            setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadMoreData()
                }
            })
        }
        // A view made again after the first load reloads the list, which also brings in the
        // follow and publish changes skipped while there was no view.
        if (!isFirstOnResume) loadRefreshData()
    }

    /**
     * Resets paging and starts the chain: presenter check, then focusOtherPeople, then the list
     * fetches.
     */
    private fun loadRefreshData() {
        pageNum = 1
        mPresenter.checkIsFocusOtherPeople()
    }

    /**
     * Stops both spinners 2000 ms later rather than at once.
     */
    override fun dismissLoading() {
        super.dismissLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed({
            // the view may already be gone when this runs
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        }, 2000)
    }

    /**
     * The presenter's own loading indicator stays off; the refresh layout's spinners show progress
     * instead.
     */
    override fun isShowLoading(): Boolean = false

    /**
     * A failed request stops the spinners at once, shows no message and leaves the list as it was.
     */
    override fun onError(errorMessage: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
    }

    override fun complaintContentSuccess() {
        super.complaintContentSuccess()
        ToastUtils.show("举报信息已发送")
    }

    /**
     * The presenter and the EventBus registration live for the fragment instance, not its view, so
     * event handlers can run while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = FocusContentPresenter(this)
        mPresenter.mRootView = this
        EventBus.getDefault().register(this)
    }

    /**
     * Lazy first load: the feed is fetched when the fragment is first resumed, not when its view
     * is built.
     */
    override fun firstOnResume() {
        loadRefreshData()
    }


    /**
     * A follow change can change which layout applies, so the whole feed reloads. It is skipped
     * without a view because focusOtherPeople and updateFollowlist call requireView; initView
     * reloads when the view comes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: FocusStatusChangeEvent) {
        if (view == null) return
        loadRefreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: PublishContentEvent) {
        if (view == null) return
        loadRefreshData()
    }


    /**
     * Copies a like made on another screen into the matching item. Only the first item with that
     * id changes, and the whole list is redrawn since no position is known. This needs no view, as
     * it touches only data and a null-safe adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: GreatClickEvent) {
        for (entity in focusContents) {
            if (entity.id == myEvent.id){
                entity.isGreat = myEvent.isGreatClick
                entity.greatCount = myEvent.greatInt
                break
            }
        }

        focusViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Same pattern as the like event, for collect state and count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: CollectClickEvent) {
        for (entity in focusContents) {
            if (entity.id == myEvent.contentId){
                entity.isCollect = myEvent.isCollect
                entity.collectCount = myEvent.collectionCount
                break
            }
        }

        focusViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Failed shares are ignored; a null shareCount stays null because of ?.plus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: ShareClickEvent) {
        if (!myEvent.isShareSuccess) return
        for (entity in focusContents) {
            if (entity.id == myEvent.contentId){
                entity.shareCount = entity.shareCount?.plus(1)
                break
            }
        }

        focusViewAdapter?.notifyDataSetChanged()
    }

    /**
     * Pairs with the registration in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Receives the presenter's answer to checkIsFocusOtherPeople. A new adapter is built over the
     * same focusContents each time. headerCount is cleared before any fetch, so switching from
     * grid to list leaves no stale header offset.
     */
    override fun focusOtherPeople(it: Boolean) {
        focusViewAdapter = FocusViewAdapter(activity!!, focusContents).also { adapter ->
            adapter.setOnImageItemClickListener(ContentClickListener())
        }

        headerCount = 0
        // True gives a one-column list, and page data is fetched directly with type 1.
        if (it){
            type = 1
            requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
                layoutManager = LinearLayoutManager(activity)
            }
            mPresenter.fetchFollowList(type,
                (activity!!.application as HealthApplication).mUserInfoRes.id, null, null, pageNum, pageSize)
        }else{
            // False gives a two-column staggered grid; fetchLastContent runs first, and its
            // callback starts the follow-list fetch.
            type = 2
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
                layoutManager = staggeredGridLayoutManager
            }
            mPresenter.fetchLastContent()
        }

        // Attached after the fetches start; their results arrive in later callbacks that notify
        // this adapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = focusViewAdapter
    }

    /**
     * Builds the grid's header rows: the latest content, if any, tagged viewType 1, then an entry
     * built with 2. headerCount becomes 2, or 1 when no content came back. The follow list is
     * fetched only after this, so its page-1 items land after the headers.
     */
    override fun fetchLastContent(it: ContentBaseEntity?) {

        focusContents.clear()
        it?.run {
            viewType = 1
            focusContents.add(this)
        }
        focusContents.add(ContentBaseEntity(2))
        headerCount = focusContents.size
        mPresenter.fetchFollowList(type,
            (activity!!.application as HealthApplication).mUserInfoRes.id, null, null, pageNum, pageSize)
    }

    /**
     * Merges one page. For type 1, items get viewType 1 and page 1 replaces the list. For type 2,
     * page 1 is appended after the headers fetchLastContent already placed. An empty page 1 clears
     * everything, headers included, and sets headerCount to 0.
     */
    override fun updateFollowlist(it: DataListRes<ContentBaseEntity>) {
        totalNum = it.totalNum
        if (!it.list.isNullOrEmpty()) {
            if (type == 1){
               it.list!!.forEach {
                   it.viewType = 1
               }
            if (pageNum == 1) {
                focusContents.clear()
            }

        }
            focusContents.addAll(it.list!!)
            focusViewAdapter?.notifyDataSetChanged()
        }else{
            if (pageNum == 1) {
                focusContents.clear()
                headerCount = 0
                focusViewAdapter?.notifyDataSetChanged()
            }
        }
        // The empty notice is judged on page 1 only; later pages always hide it.
        if (pageNum == 1) {
            if (focusContents.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.empty_notice_layout).run {
                    visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.empty_notice_layout).run {
                    visibility = View.GONE
                }
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.empty_notice_layout).run {
                visibility = View.GONE
            }
        }
        // Spinners stop 2000 ms later; view? skips this if the view is gone by then.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed({
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        }, 2000)
    }

    /**
     * Example: totalNum 45, headerCount 2 and 22 entries loaded gives 20 < 45, so pageNum = 22 /
     * 20 + 1 = 2. Once loaded items reach totalNum, the load-more spinner stops and no request is
     * sent.
     */
    private fun loadMoreData() {
        if (focusContents.size - headerCount >= totalNum) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            return
        }
        pageNum = focusContents.size / pageSize + 1
        mPresenter.fetchFollowList(type,
            (activity!!.application as HealthApplication).mUserInfoRes.id, null, null, pageNum, pageSize)
    }

    /**
     * Applies a change locally right after its request is sent, without waiting for the result.
     * operationType 2 is like and 4 is share, where result is ignored; any other value counts as
     * collect. position is both the index into focusContents and the row that gets redrawn.
     */
    fun updateContentOperation(position: Int, result: Boolean, operationType: Int){
        if (operationType == 2) {
            focusContents[position].isGreat = result
            // Turning on adds one and turning off subtracts one; a null count stays null.
            if (result) {
                focusContents[position].greatCount = focusContents[position].greatCount?.plus(1)
            } else {
                focusContents[position].greatCount = focusContents[position].greatCount?.minus(1)
            }
        } else if (operationType == 4){
            focusContents[position].shareCount  = focusContents[position].shareCount?.plus(1)
        }else {
            focusContents[position].isCollect = result
            if (result) {
                focusContents[position].collectCount = focusContents[position].collectCount?.plus(1)
            } else {
                focusContents[position].collectCount = focusContents[position].collectCount?.minus(1)
            }
        }
        focusViewAdapter?.notifyItemChanged(position)
    }

    /**
     * Reports a share to the server (operation 4, value 1) and bumps the count locally. Both the
     * social share callback and the IM share use it.
     */
    private fun updateShareCount(position: Int, contentBaseEntity: ContentBaseEntity){
        mPresenter.contentOperation(ContentOperationReq(contentBaseEntity.id!!, 4, 1))
        updateContentOperation(position, true, 4)
    }

    /**
     * Shares a web link to the chosen platform. The link carries status=3 plus the item's id and
     * authorId. The description is the item's text for type 1 and a fixed line otherwise.
     */
    fun share(type: SHARE_MEDIA, contentBaseEntity: ContentBaseEntity){
        // An empty images list, or a null or empty first entry, falls back to the bundled image.
        val imgUrl = if (contentBaseEntity.images.getOrNull(0).isNullOrEmpty()){
            UMImage(activity, R.mipmap.ic_baoming)
        }else{
            UMImage(activity, contentBaseEntity.images[0])
        }

        // Type 1 links to the image detail page; any other type links to the video page.
        val shareUrl = if (contentBaseEntity.type == 1) {
            "${URLConstant.BASE_CONTENT_URL}/imgDetailOut?apiVersion=${PrefrenceUtils.newVersion}&"
        } else {
            "${URLConstant.BASE_CONTENT_URL}/videoDetailOut?apiVersion=${PrefrenceUtils.newVersion}&"
        }
        val umWeb = UMWeb(shareUrl + "status=3&contentId=${contentBaseEntity.id}&authorId=${contentBaseEntity.authorId}&token=")
        umWeb.title = contentBaseEntity.title
        umWeb.setThumb(imgUrl)
        umWeb.description = if (contentBaseEntity.type == 1) {
            (contentBaseEntity.content)
        } else {
            "点击查看健康指导视频"
        }
        // Only onResult bumps the count. It uses sharedPosition rather than a position passed in,
        // so it relies on the value set in ContentClickListener.share.
        ShareAction(activity).setPlatform(type).withMedia(umWeb).setCallback(object : UMShareListener{
            override fun onResult(p0: SHARE_MEDIA?) {
                updateShareCount(sharedPosition, contentBaseEntity)
            }

            override fun onCancel(p0: SHARE_MEDIA?) {

            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {

            }

            override fun onStart(p0: SHARE_MEDIA?) {

            }
        }).share()
    }

    /**
     * The presenter's answer to the can-share check for sharedContent. Yes opens a dialog offering
     * two platform shares and an in-app share that picks a recipient through ShareFriendActivity;
     * no shows a toast.
     */
    override fun getIsCanShare(isCanShare: Boolean) {
       if (isCanShare){
           ShareContentDialog.newInstance(object : ShareContentDialog.OnShareItemListener{
               override fun onMomentShare() {
                   share(SHARE_MEDIA.WEIXIN_CIRCLE, sharedContent!!)
               }

               override fun onWechatShare() {
                   share(SHARE_MEDIA.WEIXIN, sharedContent!!)
               }

               override fun onInternalShare() {
                   ShareFriendActivity.show(this@FocusContentFragment, requestCode)
               }

           }).show(childFragmentManager, "shareDialog")
       }else{
           ToastUtils.show("本内容暂时无法分享")
       }
    }

    /**
     * Each reason sends a ComplaintContent with its label, a code from 1 to 4, and the item's
     * author, id, creation time, title and type. Success comes back through
     * complaintContentSuccess.
     */
    private fun complaintImp(contentBaseEntity: ContentBaseEntity) {
        ComplaintContentDialog.newInstance(object: ComplaintContentDialog.OnShareItemListener{
            override fun onSexIllegalClickListener() {
                mPresenter.addComplaintContent(ComplaintContent(contentBaseEntity.author
                    ,"色情或违法信息", 1, contentBaseEntity.id,
                    contentBaseEntity.createTime, contentBaseEntity.title,
                    contentBaseEntity.type))
            }

            override fun onAdReasonClickListener() {
                mPresenter.addComplaintContent(ComplaintContent(contentBaseEntity.author
                    ,"广告信息", 2, contentBaseEntity.id,
                    contentBaseEntity.createTime, contentBaseEntity.title,
                    contentBaseEntity.type))
            }

            override fun onZZMGClickListener() {
                mPresenter.addComplaintContent(ComplaintContent(contentBaseEntity.author
                    ,"政治敏感信息", 3, contentBaseEntity.id,
                    contentBaseEntity.createTime, contentBaseEntity.title,
                    contentBaseEntity.type))
            }

            override fun onOtherClickListener() {
                mPresenter.addComplaintContent(ComplaintContent(contentBaseEntity.author
                    ,"其他", 4, contentBaseEntity.id
                    , contentBaseEntity.createTime, contentBaseEntity.title,
                    contentBaseEntity.type))
            }

        }).show(childFragmentManager, "shareDialog")

    }


    /**
     * Sets the chat type before handing the message to the IM chat manager.
     */
    private fun sendMessage(message: EMMessage?, chatType: EMMessage.ChatType) {
        if (message != null) {
            message.chatType = chatType
        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * The presenter's answer to the shareConfirm request made in onActivityResult; true sends the
     * IM message.
     */
    override fun shareConfirm(data: Boolean?, toImId: String?, chatType: EMMessage.ChatType, prefix: String) {
        if (data == true){
            shareToTianChen(prefix, toImId, chatType)
        }else{
            ToastUtils.show("分享失败")
        }
    }

    /**
     * Sends sharedContent to a friend or group as an IM text message. Its body and shareUrl
     * attribute hold the same link with status=2, and other attributes carry icon, title,
     * subtitle, topic names as a JSON array, type (default 1) and id. Nothing happens if
     * sharedContent is null. The success toast and count bump follow the send call directly.
     */
    private fun shareToTianChen(prefix: String, toImId: String?, chatType: EMMessage.ChatType) {

        sharedContent?.run {
            //创建一条文本消息，content为消息文字内容，toImId为对方用户或者群聊的id
            val message = EMMessage.createTxtSendMessage("${prefix}status=2&contentId=${sharedContent?.id}&authorId=${sharedContent?.authorId}", toImId)
            message.setAttribute("shareIconUrl", sharedContent?.images?.get(0))
            message.setAttribute("shareIcon", "share_icon")
            message.setAttribute("shareTitle", sharedContent?.title)
            message.setAttribute("shareSubtitle", if (sharedContent?.type == 1) {
                 sharedContent?.content
            } else {
                "点击查看健康指导视频"
            })
            val tagStrList = ArrayList<String?>()
            sharedContent?.topics?.forEach {
                tagStrList.add(it.topicName)
            }
            message.setAttribute("shareTags", GsonUtils.toJson(tagStrList))
            message.setAttribute("shareUrl", "${prefix}status=2&contentId=${sharedContent?.id}&authorId=${sharedContent?.authorId}")
            message.setAttribute("ShareArticle", "1")
            message.setAttribute("shareType", sharedContent?.type ?: 1)
            message.setAttribute("shareContentId", sharedContent?.id)
            sendMessage(message, chatType)
            ToastUtils.show("分享成功")
            updateShareCount(sharedPosition, this)
        }
    }


    /**
     * Adapter callbacks. Like and collect send 1 for on and 2 for off, then update the item
     * locally. Share only records the item and asks the presenter whether it may be shared.
     */
    inner class ContentClickListener : OnContentClickListener{
        override fun clickfavorite(flag: Boolean, id: String, position: Int) {
            mPresenter.contentOperation(ContentOperationReq(id, 2, if (flag) 1 else 2))
            updateContentOperation(position, flag, 2)
        }

        override fun clickCollect(flag: Boolean, id: String, position: Int) {
            mPresenter.contentOperation(ContentOperationReq(id, 3, if (flag) 1 else 2))
            updateContentOperation(position, flag, 3)
        }

        override fun share(position: Int, contentBaseEntity: ContentBaseEntity) {
            // Both fields must be set before getIsCanShare answers, since every share path reads
            // them.
            this@FocusContentFragment.sharedPosition = position
            this@FocusContentFragment.sharedContent = contentBaseEntity
            mPresenter.getIsCanShare(contentBaseEntity.id!!)
        }

        override fun complaint(contentBaseEntity: ContentBaseEntity) {
            complaintImp(contentBaseEntity)
        }

        override fun onImageItemClick(
            view: View,
            contentBaseEntity: ContentBaseEntity,
            position: Int
        ) {
            // Does nothing once the fragment is detached from its activity.
            activity?.let {
                ContentDetailActivity.start(it, contentBaseEntity.id, contentBaseEntity.type)
            }
        }
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    interface OnContentClickListener {
        fun clickfavorite(flag: Boolean, id: String, position: Int) {}
        fun clickCollect(flag: Boolean, id: String, position: Int) {}
        fun share(position: Int, contentBaseEntity: ContentBaseEntity) {}
        fun complaint(contentBaseEntity: ContentBaseEntity) {}
        fun onImageItemClick(view: View, contentBaseEntity: ContentBaseEntity, position: Int) {}

    }


    /**
     * Result from ShareFriendActivity. A MyFriendItem in user_info means single chat with userType
     * "1", and a CircleDisplayItem means group chat with "2"; any other or missing extra ends
     * silently. The link base built here becomes the prefix to which shareToTianChen appends
     * status=2 and the ids.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
            var prefix = "apiVersion=${PrefrenceUtils.newVersion}&"
            val shareUrl = if (sharedContent?.type == 1) {
                "${URLConstant.BASE_CONTENT_URL}/imgDetailOut?${prefix}"
            } else {
                "${URLConstant.BASE_CONTENT_URL}/videoDetailOut?${prefix}"
            }

            val obj = data?.getSerializableExtra("user_info") ?: return
            val toImId: String?
            val chatType: EMMessage.ChatType
            val userType: String
            when (obj) {
                is MyFriendItem -> {
                    toImId = obj.imUserId
                    chatType = EMMessage.ChatType.Chat
                    userType = "1"
                }
                is CircleDisplayItem -> {
                    toImId = obj.groupIdIm
                    chatType = EMMessage.ChatType.GroupChat
                    userType = "2"
                }
                else -> return
            }
            mPresenter.shareConfirm(userType, toImId, chatType, shareUrl)
        }
    }

}
