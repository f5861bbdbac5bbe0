/*
 * Chat room fragment callbacks, each with an empty default body, so an implementing fragment
 * overrides only those it needs.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FollowedRes
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes

interface ChatRoomFragmentView : BaseView {


    /**
     * The result is nullable, so implementations must handle null.
     */
    fun onCancelSuccess(data: Boolean?) {

    }

    /**
     * 是否关注别人
     */
    fun isFollowSomeone(data: FollowedRes?){

    }

    /**
     * 关注
     */
    fun followPeopleSuccess() {}

    /**
     * 拉取用户信息
     */
    fun fetchPersonInfo(data: PersonDetailInfoRes) {

    }

}
