/*
 * Runs the chat-room fragment's network calls: closing a live stream, loading a person's info, and
 * checking or setting a follow relation. Each method makes one HealthyRepository request. It hands
 * the result to a matching ChatRoomFragmentView callback through a DefaultObserver or
 * DefaultEmptyObserver tied to the fragment's context, lifecycle provider and view. Unlike the
 * activity presenters, this one passes mContext without casting it to Activity.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.FocusPeopleReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.ChatRoomFragmentView

class ChatRoomFragmentPresenter(fragment: BaseFragment):BaseFragmentPresenter<ChatRoomFragmentView>(fragment){
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }
    fun cancelLiveStream(request: CloseLiveStreamReq){
        healthyService.closeLiveStream(request)
            .submit(object : DefaultObserver<Boolean>(mContext,lifecycleProvider,mRootView,{
                mRootView.onCancelSuccess(it)
            }){
                // A close request that returns no data is treated as a successful close, so the
                // view receives true.
                override fun onDataNull() {
                    mRootView.onCancelSuccess(true)
                }
            })
    }

    fun fetchPersonInfo(id:String){
        healthyService.fetchFamilyUserInfo(id)
            .submit(DefaultObserver(mContext,lifecycleProvider,mRootView, {mRootView.fetchPersonInfo(it)}))
    }

    /**
     * other may be null and is forwarded unchanged to the repository.
     */
    fun isFollowSomeone(other: Long?){
        healthyService.isFollowSomeone(other)
            .submit(DefaultObserver(mContext,lifecycleProvider,mRootView, { mRootView.isFollowSomeone(it) }))
    }

    /**
     * The success lambda reads no response value and only tells the view that following succeeded.
     */
    fun focusFollow(focusPeopleReq:FocusPeopleReq){
        healthyService.followPeople(focusPeopleReq).submit(DefaultEmptyObserver(
            mContext,lifecycleProvider,mRootView,{
                mRootView.followPeopleSuccess()
            }
        ))
    }

}
