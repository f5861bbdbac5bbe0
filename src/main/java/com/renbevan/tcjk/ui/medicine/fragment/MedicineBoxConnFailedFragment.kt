/*
 * Screen shown when connecting to the medicine box fails. Its retry control posts a ReconnectEvent
 * on the default EventBus, so any registered subscriber can start a new connection attempt.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpLazyFragment
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.ReconnectEvent
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter
import org.greenrobot.eventbus.EventBus

class MedicineBoxConnFailedFragment : BaseMvpLazyFragment<MedicineManagePresenter>(), View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.connection_again -> run {
                EventBus.getDefault().post(ReconnectEvent())
            }
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_connection_medicine_failed
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The click listener is attached here because the layout view exists by this point, and
        // requireView throws if it does not.
        requireView().findViewById<TextView>(R.id.connection_again).setOnClickListener(this)
    }

    /**
     * Errors are ignored, so nothing is shown to the user.
     */
    override fun onError(errorMessage: String) {
    }
}
