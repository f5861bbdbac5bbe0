/*
 * Shows the family passed in the "data" extra for the user to confirm before activating a medicine
 * box. The guardian is shown in the header, and every other member fills a five-column grid. The
 * next button forwards the same family object and the sn, ts, mac and pw device extras to
 * ActiveMedicineBoxActivity. The screen also closes itself whenever a value arrives on
 * LiveDataBus's KEY_BIND_BOX_NOTIFI channel.
 */
package com.renbevan.tcjk.ui.medicinebox.activity

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicinebox.adapter.ComfirmFamilyAdapter
import com.renbevan.tcjk.util.LiveDataBus

import kotlinx.android.synthetic.main.activity_confirm_family.*

import java.io.Serializable

class ConfirmFamilyActivity : BaseMvpActivity<BasePresenter<BaseView>>() {
    private lateinit var mFamilyList: ArrayList<GetBindFamilyRes.AppMembers>
    var mGetBindFamilyRes: GetBindFamilyRes? = null
    /**
     * The adapter captures mFamilyList when first accessed, so the list must be assigned before
     * that; initView assigns it just before setting the adapter.
     */
    private val mFamilyAdapter by lazy { ComfirmFamilyAdapter(R.layout.item_comfirm_family, mFamilyList) }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_confirm_family
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        // The posted Boolean is ignored, and any emission finishes the screen. Passing this as the
        // owner ties the observer to this activity's lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_BIND_BOX_NOTIFI, Boolean::class.java).observe(this, Observer {
            finish()
        })

        header_title.text = "确认家人信息"

        mFamilyList = arrayListOf()
        rv_family.layoutManager = GridLayoutManager(this@ConfirmFamilyActivity, 5)
        rv_family.adapter = mFamilyAdapter


        // mGetBindFamilyRes is filled by initData, which onCreate runs right after initView, so it
        // is set before any click can occur.
        tv_next.singleClick {
            val nextIntent = Intent(this, ActiveMedicineBoxActivity::class.java)
            nextIntent.putExtra("data", mGetBindFamilyRes as Serializable)
            nextIntent.putExtra("sn", intent.getStringExtra("sn"))
            nextIntent.putExtra("ts", intent.getStringExtra("ts"))
            nextIntent.putExtra("mac", intent.getStringExtra("mac"))
            nextIntent.putExtra("pw", intent.getStringExtra("pw"))
            startActivity(nextIntent)
        }
    }

    private fun initData() {
        mGetBindFamilyRes = intent.getSerializableExtra("data") as GetBindFamilyRes
        tv_familyName.text = mGetBindFamilyRes?.familyName ?: ""
        // The count covers all members, guardian included. For example, three members with one
        // guardian show "3人" while the grid shows two.
        tv_count.text = "${mGetBindFamilyRes?.appMembers?.size}人"
        mGetBindFamilyRes?.appMembers?.let {
            // Each guardian overwrites the avatar and name, so if several members are flagged, the
            // last one in the list is displayed.
            it.forEach { appMembers ->
                if (appMembers.isGuardian == true) {
                    Glide.with(this@ConfirmFamilyActivity).load(appMembers.avatar).into(iv_profile)
                    tv_name.text = appMembers.name
                }
            }
        }

        mGetBindFamilyRes?.appMembers?.let {
            // A member whose isGuardian is null counts as a non-guardian and appears in the grid.
            mFamilyList.addAll(it.filterNot { member -> member.isGuardian ?: false })
        }
        // The adapter holds this same list instance, so notifying it is enough to show the added
        // members.
        mFamilyAdapter.notifyDataSetChanged()
    }
}
