/*
 * Holds the shared state and default behaviour that call types override, and most lifecycle hooks
 * here do nothing. init stores the activity, presenter, fragment manager, chat id and department
 * in lateinit fields, so it must run before countDown, gotoWait, hungUp or any subclass hook that
 * reads them. The implemented steps register or remove the conference listener, swap fragments
 * into R.id.root, or post a close event. transfer only records the new target, and subclasses do
 * the requeueing, often calling gotoWait to show the waiting screen again.
 */
package com.renbevan.tcjk.ui.call.impl

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.hyphenate.EMValueCallBack
import com.necer.R
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.tcjk.ui.call.event.EventCall
import com.renbevan.tcjk.ui.call.fragment.CallCountDownFragment
import com.renbevan.tcjk.ui.call.fragment.CallWaitFragment
import com.renbevan.tcjk.ui.call.presenter.CallPresenter
import org.greenrobot.eventbus.EventBus

open class CallImpl : ICallApi<CallPresenter> {

    /**
     * Fixed at construction, returned by getType and passed into the wait and countdown fragments.
     */
    private var type: Int
    var doctorTableId: String? = null
    var number: String? = null
    /**
     * Read from the application object on first access; the cast requires the application context
     * to be a BaseApplication.
     */
    protected val mUserInfoRes: PeopleInfoEntity by lazy {
        (BaseApplication.context as BaseApplication).mUserInfoRes
    }
    protected lateinit var mPresenter: CallPresenter
    protected lateinit var activity: Activity
    protected var department: Department? = null
    /**
     * Set by transfer; nothing in these classes clears it.
     */
    protected var isTransfer = false
    /**
     * Id of the currently invited user, kept so a later cancel can be sent to them.
     */
    protected var inviteUserId: String? = null
    protected lateinit var chatId: String
    protected lateinit var fragmentManager: FragmentManager

    constructor(type: Int) {
        this.type = type
    }

    override fun init(
        a: Activity,
        p: CallPresenter,
        f: FragmentManager,
        chatId: String,
        department: Department?
    ) {
        this.activity = a
        this.mPresenter = p
        this.fragmentManager = f
        this.chatId = chatId
        this.department = department
    }

    override fun connect() {
        EaseConferenceClient.registerListener()
    }

    override fun startLine(department: Department?, doctorTableId: String?) {

    }

    override fun connectSocket() {

    }

    override fun success() {

    }

    override fun createConfFail(callLineUpOverRes: CallLineUpOverRes) {
    }

    /**
     * Shows the countdown screen built from the queue result and this call's type;
     * commitAllowingStateLoss lets the swap run even after the activity has saved its state, at
     * the risk of the change being lost on restore.
     */
    override fun countDown(callLineUpOverRes: CallLineUpOverRes, confId: String) {
        val fragment = fragmentManager.beginTransaction()
            .replace(
                R.id.root,
                CallCountDownFragment.newInstance(
                    callLineUpOverRes,
                    getType()
                )
            )
        fragment.commitAllowingStateLoss()
    }

    override fun startCall(callLineUpOverRes: CallLineUpOverRes, confId: String) {

    }

    override fun endCall(callLineUpOverRes: CallLineUpOverRes, confId: String, time: Int) {
    }

    override fun inviteJoin(
        userId: String,
        confId: String,
        doctorTableId: String?,
        department: Department?
    ) {

    }

    override fun timeout() {

    }

    /**
     * Notifies EventBus subscribers with a close event, then detaches the listener before leaving
     * the conference.
     */
    override fun cancleCall() {
        EventBus.getDefault().post(EventCall("close", 0))
        EaseConferenceClient.removeListener()
        EaseConferenceClient.exitConference()
    }

    override fun refuse(imUserId: String) {
    }

    override fun getType(): Int {
        return this.type
    }

    /**
     * Does the same teardown as cancleCall but posts no event, and reports the outcome through the
     * optional callback.
     */
    override fun exitConf(callback: EMValueCallBack<Any>?) {
        EaseConferenceClient.removeListener()
        EaseConferenceClient.exitConference(callback)
    }

    override fun transfer(
        type: Int,
        doctorId: String?,
        doctorTableId: String?,
        departId: Long?,
        departmentName: String?
    ) {
        isTransfer = true
        this.doctorTableId = doctorTableId
        // Only the name and id are known at transfer time, so the other Department fields are
        // null.
        department = Department(departmentName, null, departId, null)
    }

    override fun hungUp() {
        activity.finish()
    }

    /**
     * Returns to the waiting screen for this type and the current department, which may be the one
     * transfer just set.
     */
    fun gotoWait() {
        val fragment = fragmentManager.beginTransaction()
            .replace(
                R.id.root,
                CallWaitFragment.newInstance(
                    getType(),
                    department ?: null
                )
            )
        fragment.commitAllowingStateLoss()
        //clear
        inviteUserId = null
    }
}
