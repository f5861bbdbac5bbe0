/*
 * Lists the steps a call screen must support, typed by its presenter so that init receives the
 * matching presenter. In the implementations shown, init sets up the waiting screen, startLine
 * joins a queue, startCall and endCall switch and close the screen, and inviteJoin, timeout,
 * transfer and cancleCall handle other parties and leaving.
 */
package com.renbevan.tcjk.ui.call.impl

import android.app.Activity

import androidx.fragment.app.FragmentManager

import com.hyphenate.EMValueCallBack
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.data.healthy.response.Department

/**
 * 通话界面回调函数
 */
interface ICallApi<T : BasePresenter<*>> {
    /**
     * 获取当前回调api类型
     */
    fun getType(): Int

    /**
     * 初始化界面
     */
    fun init(
        activity: Activity,
        presenter: T,
        fragmentManager: FragmentManager,
        chatId: String,
        department: Department?,
    )

    /**
     * 开始排队
     */
    fun startLine(
        department: Department?,
        doctorTableId: String?,
    )

    /**
     * 连接服务器
     */
    fun connect()

    /**
     * 重连环信服务器
     */
    fun connectSocket()

    /**
     * Leaves the current conference. The callback defaults to null and lets a caller carry on only
     * after leaving, as transfer does.
     */
    fun exitConf(callback: EMValueCallBack<Any>? = null)

    /**
     * 开始通话
     */
    fun startCall(
        callLineUpOverRes: CallLineUpOverRes,
        confId: String,
    )

    /**
     * 挂断请求
     */
    fun hungUp()

    /**
     * 开始倒计时
     */
    fun countDown(callLineUpOverRes: CallLineUpOverRes, confId: String)

    /**
     * 结束通话
     * @param time 通话时长
     */
    fun endCall(
        callLineUpOverRes: CallLineUpOverRes,
        confId: String,
        time: Int,
    )

    /**
     * 邀请其他用户加入通话
     */
    fun inviteJoin(
        userId: String,
        confId: String,
        doctorTableId: String?,
        department: Department?,
    )

    /**
     * 邀请另一个人等待超时
     */
    fun timeout()

    /**
     * 开始转接
     */
    fun transfer(
        type: Int,
        doctorId: String?,
        doctorTableId: String?,
        departId: Long?,
        departmentName: String?,
    )

    /**
     * 停止排队
     */
    fun cancleCall()

    /**
     * 拒接来电
     */
    fun refuse(imUserId: String)

    /**
     * 创建会议失败
     */
    fun createConfFail(callLineUpOverRes: CallLineUpOverRes)

    /**
     * 呼叫成功，正式连接
     */
    fun success()
}
