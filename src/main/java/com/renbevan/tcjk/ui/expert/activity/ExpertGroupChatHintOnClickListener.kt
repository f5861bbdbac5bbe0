/*
 * Opens a hint dialog when clicked and routes its two choices: one starts ExpertPageActivity with
 * the activity's medicalCommodityId, and the other opens the assistant page for imDoctorId.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Intent
import android.view.View
import com.renbevan.tcjk.ui.dialog.ImExpertGoupChatHintDialog

class ExpertGroupChatHintOnClickListener(private val activity: ExpertGroupChatActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        ImExpertGoupChatHintDialog.newInstance(object : ImExpertGoupChatHintDialog.ExpertGroupChatHintClickListener {
            override fun onExpertPage() {
                val intent = Intent(activity, ExpertPageActivity::class.java)
                // A null id is sent as an empty string rather than left out.
                intent.putExtra("medicalCommodityId", activity.mMedicalCommodityId ?: "")
                activity.startActivity(intent)
            }

            override fun onExpertAssistantPage() {
                ExpertAssistantPageActivity.show(activity, activity.imDoctorId)
            }
        }).show(activity.supportFragmentManager, "pageHint")
    }
}
