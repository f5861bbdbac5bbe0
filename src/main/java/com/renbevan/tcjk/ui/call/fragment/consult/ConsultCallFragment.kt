/*
 * Video consultation call with a doctor. newInstance stores the call data, an optional department
 * and the conference id in arguments. onCreate restores them, so it must run before initView,
 * onHungUp or getRemoteUserId touch data. initView fills the doctor header and wires the invite
 * and camera buttons. Hang-up reports a usage record through the presenter, and call-over logs the
 * duration and posts events back to the main screen. Analytics page start and end are paired in
 * onResume and onPause.
 */
package com.renbevan.tcjk.ui.call.fragment.consult

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.provider.singleClick
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.layout_fragment_call_video.*
import com.renbevan.tcjk.eventbus.BackToMainEvent
import com.renbevan.tcjk.helper.GlobalHelper
import com.renbevan.tcjk.ui.call.fragment.base.BaseVideoCallFragment
import com.renbevan.tcjk.ui.call.presenter.IBaseCallView
import com.renbevan.tcjk.ui.dialog.PickFriendDialog
import com.renbevan.tcjk.util.LiveDataBus
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

class ConsultCallFragment : BaseVideoCallFragment() , IBaseCallView {

    companion object {

        private const val KEY_DEPARTMENT = "KEY_DEPARTMENT"

        fun newInstance(
            data: CallLineUpOverRes,
            department: Department?,
            confId: String
        ): Fragment {
            val fragment = ConsultCallFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            // The department is nullable and is stored even when null, so onCreate reads it back
            // as null in that case.
            bundle.putParcelable(KEY_DEPARTMENT, department)
            bundle.putString("confId", confId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set only in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var data: CallLineUpOverRes
    private var department: Department? = null
    var confrenceId = ""

    /**
     * Read lazily from the application on first use, which is in onHungUp.
     */
    private val mUserInfoRes : PeopleInfoEntity by lazy { (BaseApplication.getContext() as BaseApplication).mUserInfoRes }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These events fire each time onCreate runs, including after the fragment is recreated.
        MobclickAgent.onEvent(context, UmengEvent.healthAdvisory_connectSuccess)
        ZGEvent.track(context, ZGEvent.department_start_event)
        arguments?.apply {
            data = getParcelable("data")!!
            confrenceId = getString("confId", "")
            department = getParcelable(KEY_DEPARTMENT)
        }
    }

    override fun getConfId(): String {
        return confrenceId
    }

    override fun pubLocalStream() {
       // Publishes with the flag false. A successful result's stream id is handed to
       // setPublishStreamId, and errors are ignored.
       EaseConferenceClient.pubLocalStream(false,object : EMValueCallBack<String> {
            override fun onSuccess(value: String?) {
                setPublishStreamId(value)
            }

            override fun onError(error: Int, errorMsg: String?) {
            }
       })
    }

    override fun initView() {
        super.initView()

        Glide.with(this).load(data.doctorHeadPortrait).circleCrop().placeholder(R.mipmap.ic_placeholder).into(requireView().findViewById<ImageView>(R.id.ivHead))
        requireView().findViewById<TextView>(R.id.tvName).text = data.doctorName
        // A null department leaves the title text empty.
        requireView().findViewById<TextView>(R.id.tvTitle).text = department?.department
        requireView().findViewById<TextView>(R.id.tvNo).text = "编号：${data.doctorSeatNum}"

        // The friend picker gets four things: the user's id with "ca" appended, a one-item list
        // holding the doctor's IM id or an empty string, the medicine box id or an empty string,
        // and the value 1. A confirmed friend goes to onInvite.
        getInvite().singleClick {
            MobclickAgent.onEvent(context, UmengEvent.videoChatting_inviteClick)
            ZGEvent.track(context, ZGEvent.department_invite_click_event)
            PickFriendDialog.newInstance(
                (BaseApplication.getContext() as HealthApplication).mUserInfoRes.userId + "ca",
                arrayListOf(data.imUserId ?: ""),
                (BaseApplication.getContext() as HealthApplication).mUserInfoRes.medicineBoxId
                    ?: "",
                object : PickFriendDialog.OnClickListener {
                    override fun onConfirm(item: MyFriendItem) {
                        MobclickAgent.onEvent(context, UmengEvent.videoChatting_inviteClick_friendListClick)
                        onInvite(item)
                    }

                    override fun onClose() {
                        MobclickAgent.onEvent(context, UmengEvent.videoChatting_inviteClick_friendListClose)
                        MobclickAgent.onEvent(context, UmengEvent.healthAdvisory_inviteFriend_close)
                    }
                },
                1
            ).show(fragmentManager!!, "select")
        }
        // Switches between cameras through the conference client.
        iv_func.singleClick {
            changeCamera()
        }
    }

    private fun changeCamera() {
        EaseConferenceClient.switchCamera()
    }

    /**
     * After the base handling, a cancel push is sent to the withdrawn third party.
     */
    override fun onThirdCancle(thirdImUserId: String?) {
        super.onThirdCancle(thirdImUserId)
        MobclickAgent.onEvent(context, UmengEvent.videoChatting_inviteClick_friendListCancel)
        sendCancelMessage(thirdImUserId)
    }

    override fun onThirdJoin() {
        super.onThirdJoin()
        MobclickAgent.onEvent(context, UmengEvent.healthAdvisory_inviteFriend_success)
    }

    override fun onHungUp() {
        super.onHungUp()
        MobclickAgent.onEvent(context, UmengEvent.healthAdvisory_hangupWithInConversation)
        MobclickAgent.onEvent(context, UmengEvent.videoChatting_cancelClick)
        // Family and user ids that are not numeric become null via toLongOrNull. The doctor id
        // drops the last two characters of imUserId before parsing, so "1234xy" gives 1234, and a
        // null imUserId gives null.
        mPresenter.addUserRecordFromAPP(
            department?.department,
            department?.departmentId,
            1,
            mUserInfoRes.familyId.toLongOrNull(),
            mUserInfoRes.id.toLongOrNull(),
            startTime,
            endTime,
            1,
            confrenceId,
            data.imUserId?.substring(0,data.imUserId?.length?.minus(2) ?: 0)?.toLongOrNull(),
            data.doctorTableId
        )
    }

    override fun getRemoteUserId(): String {
        return data.imUserId ?: ""
    }

    override fun setContentLayout(): Int {
        return R.layout.layout_fragment_call_video
    }

    override fun onCallOver(time: Int) {
        super.onCallOver(time)
        val map = HashMap<String,String>()
        // The duration is time divided by 60 as a float string, so 90 gives "1.5".
        map["duration"] = (time / 60f).toString()
        MobclickAgent.onEvent(context, UmengEvent.healthAdvisory_totalDuration, map)

        // Only calls where time is at least 60 count, since time / 60f must reach 1.
        if(time / 60f >= 1) {
            //第一次完成了视频问诊
            mPresenter.completeFirstVideo()
        }

        // After logging, the main screen is signalled with 1 and the lucky draw count key is set
        // to 5.
        EventBus.getDefault().post(BackToMainEvent(1))
        LiveDataBus.get().with(LiveDataBus.KEY_GET_LUCKY_DRAW_COUNT).value = 5
    }

    override fun onResume() {
        super.onResume()
        // When the user returns to the screen while the call is still live, video transfer is
        // closed and reopened to restart it. The first resume and ended calls skip this.
        if(!isFirstResume && !endCall){
            EMClient.getInstance().conferenceManager().closeVideoTransfer()
            EMClient.getInstance().conferenceManager().openVideoTransfer()
        }
        MobclickAgent.onPageStart("ConsultCallFragment")
    }

    override fun onPause() {
        super.onPause()
        // Ends the page timing started in onResume.
        MobclickAgent.onPageEnd("ConsultCallFragment")
    }

    private fun sendCancelMessage(thirdImUserId: String?) {
        // A null id sends nothing.
        thirdImUserId?.apply {
            // Tells the invited user the call was withdrawn; caller is true with the
            // CALL_BACK_OFF push type.
            mPresenter.jpushCallback(activity!! as Activity,
                JPushCallbackReq(
                    fromImUserId = GlobalHelper.getImUserId(),
                    toImUserId = thirdImUserId, caller = true, pushType = "CALL_BACK_OFF"
                ))
        }
    }
}
