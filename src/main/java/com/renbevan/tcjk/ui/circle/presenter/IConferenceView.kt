package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ChatPersonInfo
import com.renbevan.provider.data.healthy.response.CustomerDoctorInfoRes

/**
 * @des:实现群组用户逻辑
 */
interface IConferenceView: BaseView {
    /**
     * 更新聊天成员信息
     */
    fun updateFriendInfo(index: Int, imUserId: String, chatPersonInfo: ChatPersonInfo)

    /**
     * 更新医生信息
     */
    fun updateCustomerDoctorInfo(customerDoctorInfoRes: CustomerDoctorInfoRes)
}
