/*
 * Shows a circle's packages: onCreate binds a vertical RecyclerView to an adapter over
 * mPackageList and asks the presenter for the circle detail by the intent's group id, and
 * updateCircleDetail later copies the meal list into that list and redraws.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.MealRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.circle.viewadpater.CirclePackageAdapter

@InitPresenter(values = [CircleDetailPresenter::class])
class CirclePackageActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {
    /**
     * The adapter keeps whichever list instance mPackageList holds when it is first read, so that
     * read must come after the reassignment in onCreate.
     */
    private val mCirclePackageAdapter : CirclePackageAdapter by lazy {
        CirclePackageAdapter(R.layout.item_circle_package, mPackageList)
    }

    private var mPackageList: ArrayList<MealRes> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title).text = "圈子套餐"
        mPackageList = arrayListOf<MealRes>()
        val rvCirclePackage = findViewById<RecyclerView>(R.id.rv_circlePackage)
        rvCirclePackage.layoutManager = LinearLayoutManager(this)
        rvCirclePackage.adapter = mCirclePackageAdapter
        initData()
    }

    private fun initData(){
        intent?.apply {
            // Without extras no fetch happens and the list stays empty, and a missing group_id is
            // sent as an empty string.
            extras?.let {
                val groupId = it.getString("group_id")
                mPresenter.fetchCircleDetail(groupId?:"")
            }
        }
    }

    override fun updateCircleDetail(circleDetail: CircleDetailRes) {
        // Cleared and refilled rather than replaced, so the adapter's list reference stays valid.
        mPackageList.clear()
        mPackageList.addAll(circleDetail.mealList)
        mCirclePackageAdapter.notifyDataSetChanged()
    }

    override fun setContentLayoutId(): Int = R.layout.activity_circle_package
}
