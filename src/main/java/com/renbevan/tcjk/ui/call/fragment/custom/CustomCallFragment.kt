/*
 * Shows a video call with a doctor, fills in the doctor's details and lets the user invite a
 * friend or switch camera. newInstance stores the doctor record and the conference id in the
 * arguments. onCreate reads them back before initView uses them. The base video fragment gets the
 * ids through getConfId and getRemoteUserId. pubLocalStream calls EaseConferenceClient with false,
 * as the friend video fragment does, while the audio fragment passes true.
 */
package com.renbevan.tcjk.ui.call.fragment.custom

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.provider.singleClick
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.layout_fragment_call_video.*
import com.renbevan.tcjk.ui.call.fragment.base.BaseVideoCallFragment
import com.renbevan.tcjk.ui.dialog.PickFriendDialog
import kotlinx.android.synthetic.main.layout_fragment_call_video.view.*

class CustomCallFragment : BaseVideoCallFragment() {

    // Set only in onCreate; if arguments are null it stays unset and any later read throws.
    private lateinit var data: CallLineUpOverRes
    var confrenceId: String = ""
    companion object {
        /**
         * The keys "data" and "confId" must match the ones read in onCreate.
         */
        fun newInstance(data: CallLineUpOverRes, confId: String): Fragment = CustomCallFragment().apply {
            arguments = Bundle().apply {
                putParcelable("data", data)
                putString("confId",confId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if the Bundle has no "data" entry.
            data = it.getParcelable("data")!!
            confrenceId = it.getString("confId",  "")
        }
    }

    override fun getConfId(): String {
        return confrenceId
    }


    override fun pubLocalStream() {
        EaseConferenceClient.pubLocalStream(false)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // The placeholder shows while the doctor's photo loads, and the image is cropped to a
        // circle.
        Glide.with(this)
            .load(data.doctorHeadPortrait)
            .circleCrop()
            .placeholder(R.mipmap.ic_placeholder)
            .into(view!!.ivHead)
        view!!.tvName.text = data.doctorName
        view!!.tvTitle.text = data.doctorTitle
        // Puts a label before the seat number, so seat 12 shows "编号：12".
        view!!.tvNo.text = "编号："+data.doctorSeatNum

        invite.singleClick {
            // The chat id is the user's id with "ca" added, so "1001" becomes "1001ca"; the cast
            // throws if the application isn't a HealthApplication.
            val chatId = (BaseApplication.context as HealthApplication).mUserInfoRes.userId +"ca"
            // The doctor's IM id is preselected in the dialog, and a null id becomes an empty
            // entry.
            val selectIds = arrayListOf(data.imUserId?:"")
            val medicineBoxId =
                (BaseApplication.context as HealthApplication).mUserInfoRes.medicineBoxId
            val pickFriendDialog =
                PickFriendDialog.newInstance(
                    chatId,
                    selectIds,
                    medicineBoxId ?: "",
                    object : PickFriendDialog.OnClickListener {
                        override fun onConfirm(item: MyFriendItem) {
                            // The chosen friend goes to the base fragment's onInvite; closing the
                            // dialog does nothing.
                            onInvite(item)
                        }

                        override fun onClose() {
                        }

                    }
                )
            // The !! throws if the fragment is not attached when the button is tapped.
            pickFriendDialog.show(fragmentManager!!, "select")
        }
        iv_func.singleClick {
            changeCamera()    // 只有视频通话可以切换摄像头
        }
    }

    private fun changeCamera(){
        EaseConferenceClient.switchCamera()
    }

    override fun onHungUp() {
        super.onHungUp()
    }

    override fun getRemoteUserId(): String {
        // A null imUserId gives "", so callers never get null.
        return data?.imUserId?:""
    }

    override fun setContentLayout(): Int {
        return R.layout.layout_fragment_call_video
    }
}
