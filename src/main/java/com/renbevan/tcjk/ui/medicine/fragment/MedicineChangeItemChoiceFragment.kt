/*
 * Shows a paged, vertical list of replacement candidates for one type code. It does not fetch data
 * itself. Load-more asks the presenter of the host ChangeMedicineActivity for the next page, and
 * the host pushes results in through bindData. Paging depends on mTotalNum, which is only written
 * from outside. While it is 0, load-more stops at once. The fragment stays registered on EventBus
 * from onCreate to onDestroy, so a FirstDosageChangeEvent redraws the list.
 */
package com.renbevan.tcjk.ui.medicine.fragment

import android.app.Activity
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.response.MedicineTargetRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FirstDosageChangeEvent
import com.renbevan.tcjk.ui.medicine.activity.ChangeMedicineActivity
import com.renbevan.tcjk.ui.medicine.adapter.MedicineChangeChoiceAdapter
import kotlinx.android.synthetic.main.fragment_medicine_change_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicineChangeItemChoiceFragment : BaseMvpFragment<BasePresenter<BaseView>>() {
    var mMedicineChangeChoiceAdapter: MedicineChangeChoiceAdapter? = null
    /**
     * Total candidates available for this type. Compared with the loaded count to decide whether
     * another page exists.
     */
    var mTotalNum: Int = 0
    var mDatalist: ArrayList<MedicineTargetRes.DataList> = arrayListOf()
    var mPageSize = 10
    /**
     * Load-more increments this before requesting, so its first request is page 2.
     */
    var mPageIndex = 1

    companion object {
        private const val KEY_MEDICINE_TYPE_CODE = "medicine_type_code"
        @JvmStatic
        fun newInstance(typeCode: String) = MedicineChangeItemChoiceFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_MEDICINE_TYPE_CODE, typeCode)
            }
        }
    }

    override fun isShowLoading(): Boolean {
        return false
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_medicine_change_list
    }

    override fun initView() {
        view!!.recyclerView.layoutManager = LinearLayoutManager(activity!!)
        // The adapter holds mDatalist itself, so rows appended by bindData appear after a notify.
        mMedicineChangeChoiceAdapter =
            MedicineChangeChoiceAdapter(activity!! as Activity, mDatalist)
        view!!.recyclerView.adapter = mMedicineChangeChoiceAdapter
        view!!.smartRefreshLayout.setEnableRefresh(false)
        arguments?.also {
            val typeCode = it.getString(KEY_MEDICINE_TYPE_CODE)
            view!!.title.text = typeCode
            view!!.smartRefreshLayout.setOnLoadMoreListener {
                // For example, with a total of 25 and 20 rows loaded, the page index goes from 2
                // to 3 and 10 more rows are requested.
                if (mDatalist.size < mTotalNum) {
                    mPageIndex += 1
                    (activity as ChangeMedicineActivity).mPresenter?.getMedicineTarget(
                        typeCode, "", mPageIndex, mPageSize
                    )
                } else {
                    // Everything is loaded, so the footer spinner is stopped here.
                    view!!.smartRefreshLayout.finishLoadMore()
                }
            }
        }
    }

    fun bindData(res: MedicineTargetRes) {
        // Pages are appended in arrival order with no de-duplication.
        mDatalist.addAll(res.list)
        mMedicineChangeChoiceAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    fun onMessageEvent(myEvent: FirstDosageChangeEvent) {
        // Only redraws. The rows themselves are not changed here.
        mMedicineChangeChoiceAdapter?.notifyDataSetChanged()
    }
}
