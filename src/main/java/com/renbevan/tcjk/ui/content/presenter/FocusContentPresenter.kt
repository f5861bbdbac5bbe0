/*
 * Issues content-feed requests for a fragment's view: follow status, share permission, health
 * indexes, complaints, followed content, like/dislike/read operations and the latest item. Each
 * method passes a repository call to submit with an observer bound to the fragment's context,
 * lifecycle provider and root view. The observer forwards the value to one view method.
 * fetchLastContent and shareConfirm also override observer hooks, so that a missing body, or for
 * shareConfirm any other return code, still reaches the view as null or false.
 */
package com.renbevan.tcjk.ui.content.presenter

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.ComplaintContent
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class FocusContentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IFocusContentView>(fragment) {
    /**
     * A single HealthyRepository, created on first use and shared by every request below.
     */
    private val healthyService by lazy { HealthyRepository() }

    fun checkIsFocusOtherPeople() {
        // it is the Boolean from isFollowPeople, passed to the view as is.
        submit(healthyService.isFollowPeople(),
                object: DefaultObserver<Boolean>(mContext, lifecycleProvider, mRootView, {
                    mRootView.focusOtherPeople(it)
                }) {

                })
    }

    fun getIsCanShare(contentId:String) {
        submit(healthyService.getIsCanShare(contentId),
                object: DefaultObserver<Boolean>(mContext, lifecycleProvider, mRootView, {
                    mRootView.getIsCanShare(it)
                }) {

                })
    }

    fun fetchUserHealthIndex(id: String) {
        submit(healthyService.fetchHealthIndex(id),
                object: DefaultObserver<ArrayList<String>>(mContext, lifecycleProvider, mRootView, {
                    mRootView.updateHealthIndex(it)
                }) {

                })
    }

    /**
     * The lambda ignores the Boolean it receives, so complaintContentSuccess is called whatever
     * value the call returns.
     */
    fun addComplaintContent(complaintContent: ComplaintContent) {
        submit(healthyService.addComplaintContent(complaintContent),
                object: DefaultObserver<Boolean>(mContext, lifecycleProvider, mRootView, {
                    mRootView.complaintContentSuccess()
                }) {

                })
    }

    /**
     * The nullable arguments go to fetchFocusContents unchanged. The page comes back through
     * updateFollowlist without pageNum, so the view must track which page it asked for.
     */
    fun fetchFollowList(type:Int, familyRelationId: String?, authorId: String?, healthIndex: ArrayList<String>?, pageNum: Int, pageSize: Int) {
        submit(healthyService.fetchFocusContents(type, familyRelationId, authorId, healthIndex, pageNum, pageSize),
                object: DefaultObserver<DataListRes<ContentBaseEntity>>(mContext, lifecycleProvider, mRootView, {
                    mRootView.updateFollowlist(it)
                }) {

                })
    }

    /**
     * (点赞，踩，阅读)
     */
    fun contentOperation(contentOperationReq: ContentOperationReq) {
        // The success lambda is empty: only the observer's own handling runs, and the view is not
        // told.
        submit(healthyService.contentOpeartion(contentOperationReq),
                object: DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {

                }) {

                })
    }

    /**
     * (点赞，踩，阅读)
     */
    fun readcontentOperation(contentOperationReq: ContentOperationReq) {
        // Sends the same request as contentOperation; only this one calls readContentOperation
        // afterwards.
        submit(healthyService.contentOpeartion(contentOperationReq),
                object: DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.readContentOperation()
                }) {

                })
    }

    /**
     * 获取最近一条内容，无数据时回调 null
     */
    fun fetchLastContent(){
        submit(healthyService.getLastContent(),
                object:DefaultObserver<ContentBaseEntity>(mContext,lifecycleProvider,mRootView,{
                    mRootView.fetchLastContent(it)
                }){
                    override fun onDataNull() {
                        mRootView.fetchLastContent(null)
                    }
                })
    }

    /**
     * 校验分享权限
     * toImId： im Id
     * chatType： 分享的聊天类型
     */
    fun shareConfirm(forwardType: String?, toImId: String?, chatType: EMMessage.ChatType, prefix:String){
        submit(healthyService.shareConfirm(forwardType, toImId, toImId),
                object : DefaultObserver<Boolean>(mContext,lifecycleProvider,mRootView,{
                    // chatType and prefix are not sent to the service; they are handed back with
                    // the answer so the view can finish the share.
                    mRootView.shareConfirm(it,toImId, chatType,prefix)
                }){
                    override fun onDataNull() {
                        // With no data the share is treated as refused, the same as any other
                        // return code.
                        mRootView.shareConfirm(false,toImId, chatType,prefix)
                    }

                    override fun onOtherCode(code: Int, data: Boolean?) {
                        // 其他返回码按不可分享处理
                        mRootView.shareConfirm(false,toImId, chatType,prefix)
                    }
                })
    }
}
