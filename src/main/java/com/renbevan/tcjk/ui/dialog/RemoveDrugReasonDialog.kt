/*
 * Bottom sheet that shows reasons for stopping a drug, taken from a string array resource, as a
 * single-choice list, and passes the chosen reason to a listener on confirm. onViewCreated loads
 * the reasons, preselects the first one and builds the lazy adapter from them. Item taps move the
 * selection by updating checkString on both the dialog and the adapter. The drug name is filled
 * into the hint text.
 */
package com.renbevan.tcjk.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.ReasonAdapter
import com.renbevan.tcjk.widget.RecyclerViewItemDecoration

class RemoveDrugReasonDialog (val drugName: String = ""): AbstractBottomDialog() {
    private var mOnClickListener: OnClickListener?=null
    private lateinit var checkString:String
    private lateinit var datas:Array<String>
    override fun setContentLayoutId(): Int {
        return R.layout.dialog_remove_drug_reason
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // datas and checkString must be set here before reasonAdapter is first read below, because
        // its lazy initializer uses both. datas[0] needs the array to have at least one entry.
        datas =requireContext().resources.getStringArray(R.array.end_take_medicine_reason)
        checkString = datas[0]
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = linearLayoutManager
            adapter = reasonAdapter
            itemAnimator = DefaultItemAnimator()
            recyclerViewItemDecoration?.let { addItemDecoration(it) }
        }
        reasonAdapter.run {
            bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
            onItemClickListener = this@RemoveDrugReasonDialog.onItemClickListener
        }
        requireView().findViewById<TextView>(R.id.remove_duag_hint).text =
            getString(R.string.remove_drug_hint, drugName)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Confirm sends the current reason and dismisses only when a listener is set. Without one,
        // the tap leaves the sheet open.
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            mOnClickListener?.let {
                it.onSelect(checkString)
                dismiss()
            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener){
        this.mOnClickListener = onClickListener
    }
    interface OnClickListener {
        fun onSelect(type: String)
    }

    /**
     * Tapping position 2, for example, makes the third reason the choice. The adapter gets the
     * same string and is rebound in full to redraw which row shows as checked.
     */
    private val onItemClickListener: BaseQuickAdapter.OnItemClickListener =
        BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (datas.isNotEmpty()) {
                reasonAdapter.getItem(position)?.let { checkString = it }
                reasonAdapter.checkString = checkString
                reasonAdapter.notifyDataSetChanged()
            }
        }

    private val linearLayoutManager:LinearLayoutManager by lazy {
        LinearLayoutManager(activity)
    }

    private val reasonAdapter:ReasonAdapter by lazy {
        ReasonAdapter(datas.asList(),checkString)
    }

    private val recyclerViewItemDecoration:RecyclerViewItemDecoration? by lazy {
        activity?.let {
            // orientation 1: vertical list
            RecyclerViewItemDecoration(it, 1)
        }
    }
}
