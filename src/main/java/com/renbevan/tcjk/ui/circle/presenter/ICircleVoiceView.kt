package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleVoiceRes

/**
 * Describe:圈子声音
 */
interface ICircleVoiceView : BaseView {

    /**
     * 新增成功
     */
    fun addVoiceSuccess() {}

    /**
     * 更新成功
     */
    fun updateVoiceSuccess(id:String, name:String) {}

    /**
     * 更新关联数量
     */
    fun updateVoiceNameNumber(number : Int){}

    /**
     * 获取音频列表
     */
    fun getVoices(data: List<CircleVoiceRes>?, totalNum: Int) {}

    /**
     * 删除音频成功
     */
    fun deleteVoicesSuccess(){}
}
