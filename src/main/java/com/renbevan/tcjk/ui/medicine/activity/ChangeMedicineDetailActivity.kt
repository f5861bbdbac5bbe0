/*
 * Shows one medicine change order in detail. onCreate wires the presenter, asks it for the order
 * named by the "orderId" extra, and attaches two lists to their RecyclerViews. The presenter
 * answers through getChangeMedicineOrderDetail, which fills the header fields, stores the partner
 * phone in mTel and loads the same response items into both lists. mTel is the state shared
 * between that callback and the phone row's click handler, which dials it once CALL_PHONE is
 * granted.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrderDetailRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.adapter.MedicineDetailListAdapter
import com.renbevan.tcjk.ui.medicine.presenter.ChangeMedicineDetailPresenter
import com.renbevan.tcjk.ui.medicine.presenter.IChangeMedicineOrderDetailView

import java.util.concurrent.TimeUnit

class ChangeMedicineDetailActivity : BaseMvpActivity<ChangeMedicineDetailPresenter>(), IChangeMedicineOrderDetailView {

    /**
     * Both lists are passed to their adapters by reference, so they must be changed in place;
     * assigning a new list to either property would leave its adapter drawing the old one.
     */
    var mStartList: MutableList<ChangeMedicineOrderDetailRes.ItemVOS> = mutableListOf()
    var mEndList: MutableList<ChangeMedicineOrderDetailRes.ItemVOS> = mutableListOf()
    /**
     * Lazy creation lets either onCreate or the detail callback build each adapter on first use,
     * whichever runs first, and both then share the same list.
     */
    private val mStartMedicineAdapter: MedicineDetailListAdapter by lazy { MedicineDetailListAdapter(this, R.layout.item_medicine_req_detail, mStartList) }
    private val mEndMedicineAdapter: MedicineDetailListAdapter by lazy { MedicineDetailListAdapter(this, R.layout.item_medicine_req_detail, mEndList) }

    /**
     * Read when the call is placed, not when the row is tapped; until the detail response arrives
     * it stays empty, giving a bare "tel:" URI.
     */
    var mTel: String = ""

    override fun setContentLayoutId(): Int = R.layout.activity_change_medicine_detail

    @SuppressLint("SetTextI18n")
    override fun getChangeMedicineOrderDetail(res: ChangeMedicineOrderDetailRes) {
        // Codes 1 and 2 share the unchecked icon and 3 gets the check icon; any other code only
        // sets the text and leaves the icon as the layout defines it.
        when(res.status) {
            1 -> {
                findViewById<TextView>(R.id.tv_status).text = "待接单"
                findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.blood_sugar_un_checked)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_status).text = "配药中"
                findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.blood_sugar_un_checked)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_status).text = "已完成"
                findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.ic_vector_check)
            }
            else -> findViewById<TextView>(R.id.tv_status).text = "未知状态"
        }
        findViewById<TextView>(R.id.tv_orderNum).text = res.medicineChestNo
        findViewById<TextView>(R.id.tv_createTime).text = res.createTime
        findViewById<TextView>(R.id.tv_recieveTime).text = res.receiveTime
        findViewById<TextView>(R.id.tv_person).text = res.partnerName
        mTel = res.partnerTel
        // Flags every response item before copying. With two items, the start list gains two
        // copies flagged true and the end list gains the two originals flagged false.
        for (i in 0 until res.itemVOS.size) {
            res.itemVOS[i].isReplace = true
        }
        // Items are appended, not replaced, so each call adds to what the lists already hold;
        // onCreate requests the detail once. The start list takes copies, so clearing the flag
        // below leaves its items marked.
        mStartList.addAll(res.itemVOS.map { it.copy() })
        for (i in 0 until res.itemVOS.size) {
            res.itemVOS[i].isReplace = false
        }
        mEndList.addAll(res.itemVOS)
        mStartMedicineAdapter.notifyDataSetChanged()
        mEndMedicineAdapter.notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "详情"
        setMPresenter(ChangeMedicineDetailPresenter(this))
        mPresenter.setMRootView(this)
        mPresenter.getChangeMedicineOrderDetail(intent.getStringExtra("orderId"))
        //调药列表
        findViewById<RecyclerView>(R.id.rv_startMedicine).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_startMedicine).adapter = mStartMedicineAdapter
        //配药列表
        findViewById<RecyclerView>(R.id.rv_endMedicine).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_endMedicine).adapter = mEndMedicineAdapter
        // throttleFirst passes the first tap and drops any others within the next second, so a
        // quick double tap opens one permission request.
        RxView.clicks(findViewById<LinearLayout>(R.id.ll_phone))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // The call intent is built and started only in the success callback, after
                    // CALL_PHONE is granted.
                    requestPermission(
                            permissions = *arrayOf(Manifest.permission.CALL_PHONE),
                            success = {
                                val intent = Intent()
                                intent.action = Intent.ACTION_CALL
                                intent.data = Uri.parse("tel:$mTel")
                                startActivity(intent)
                            }
                    )
                }
    }
}
