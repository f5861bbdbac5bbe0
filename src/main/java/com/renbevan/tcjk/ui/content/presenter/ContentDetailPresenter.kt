/*
 * Presenter for a content detail screen that turns view actions into HealthyRepository calls and
 * reports each outcome back to IContentDetailView. Complaints and content operations use observers
 * that show loading. The share-permission check uses DefaultObserverNoLoading. Share confirmation
 * uses a DefaultObserver subclass, so success, null data and other response codes all end in a
 * shareConfirm call on the view.
 */
package com.renbevan.tcjk.ui.content.presenter

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.DefaultObserverNoLoading
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ComplaintContent
import com.renbevan.provider.data.healthy.request.ContentOperationReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class ContentDetailPresenter(activity: BaseActivity) : BaseActivityPresenter<IContentDetailView>(activity) {

    private val healthyService by lazy { HealthyRepository() }

    fun addComplaintContent(complaintContent: ComplaintContent){
        healthyService.addComplaintContent(complaintContent).submit(DefaultObserver(mContext,lifecycleProvider,mRootView,{
            mRootView.complaintContentSuccess()
        }))
    }

    fun getIsCanShare(contentId:String?){
        healthyService.getIsCanShare(contentId).submit(DefaultObserverNoLoading(mContext,lifecycleProvider,mRootView,{
            mRootView.getIsCanShare(it)
        }))
    }
    /**
     * operationType is not sent to the repository. On success it is handed back to the view with
     * the request, so the view can tell which operation finished.
     */
    fun contentOperation(operationType: Int, contentOperationReq: ContentOperationReq){
        healthyService.contentOpeartion(contentOperationReq).submit(DefaultEmptyObserver(mContext,lifecycleProvider,mRootView,{
            mRootView.contentOperationSuccess(operationType,contentOperationReq)
        }))
    }


    fun shareConfirm(forwardType:String?,toImId:String?,chatType:EMMessage.ChatType){
        healthyService.shareConfirm(forwardType,toImId,toImId).submit(object : DefaultObserver<Boolean>(mContext,lifecycleProvider,mRootView,{
            mRootView.shareConfirm(it,toImId,chatType)
        }){
            // Null data and non-success codes both report false. The view still gets an answer for
            // the same toImId and chatType that a real result would carry.
            override fun onDataNull() {
                mRootView.shareConfirm(false,toImId,chatType)
            }

            override fun onOtherCode(code: Int, data: Boolean?) {
                mRootView.shareConfirm(false,toImId,chatType)
            }

        })
    }
}
