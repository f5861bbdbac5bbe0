/*
 * Lists the medicines chosen in the host FirstDosageActivity and redraws them when a
 * FirstDosageEvent is posted on EventBus. The adapter reads the activity's mChoiceMedicineList, so
 * changes made there show after the event.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FirstDosageEvent
import com.renbevan.tcjk.ui.medicine.activity.FirstDosageActivity
import com.renbevan.tcjk.ui.medicine.adapter.DosageRecommendAdapter
import kotlinx.android.synthetic.main.fragment_medicine_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicineRecommendFragment : BaseFragment() {

    var medicineDisplayAdapter: DosageRecommendAdapter? = null

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(activity!!)

        // The cast requires the host to be FirstDosageActivity; any other host throws
        // ClassCastException.
        medicineDisplayAdapter = DosageRecommendAdapter(
            activity!!,
            (activity as FirstDosageActivity).mChoiceMedicineList
        )

        recyclerView.adapter = medicineDisplayAdapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    fun onMessageEvent(myEvent: FirstDosageEvent) {
        // The safe call covers an event that arrives before initView has made the adapter.
        medicineDisplayAdapter?.notifyDataSetChanged()
    }


    override fun setContentLayout(): Int = R.layout.fragment_medicine_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from onCreate to onDestroy, so events are received only in that span, and are
        // delivered on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
