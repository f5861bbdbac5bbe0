/*
 * Audio consultation call. newInstance packs the call data and conference id into arguments, and
 * onCreate unpacks them. The base class reads them back through getConfId and getRemoteUserId. The
 * local stream is published with the flag true, and the audio layout is used.
 */
package com.renbevan.tcjk.ui.call.fragment.consult

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renbevan.easemob.EaseConferenceClient
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.fragment.base.BaseAudioCallFragment

class ConsultAudioCallFragment : BaseAudioCallFragment() {

    private lateinit var data: CallLineUpOverRes
    var confrenceId = ""

    companion object {
        fun newInstance(
            data: CallLineUpOverRes,
            confId: String
        ): Fragment {
            val fragment = ConsultAudioCallFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            bundle.putString("confId", confId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Throws if the fragment was built without a "data" parcelable, so create it through
            // newInstance.
            data = getParcelable("data")!!
            confrenceId = getString("confId", "")
        }
        ZGEvent.track(context, ZGEvent.department_start_event)
    }

    override fun getConfId(): String {
        return confrenceId
    }

    override fun pubLocalStream() {
        EaseConferenceClient.pubLocalStream(true)
    }

    override fun initView() {
        super.initView()
    }

    override fun getRemoteUserId(): String {
        // A missing IM user id yields an empty string rather than null.
        return data.imUserId ?: ""
    }

    override fun setContentLayout(): Int {
        return R.layout.layout_fragment_call_audio
    }
}
