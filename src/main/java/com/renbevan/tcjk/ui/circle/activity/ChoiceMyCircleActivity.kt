/*
 * Shows all of the user's circles in a multi-select list and posts the chosen ones on EventBus.
 * circleItems is shared by the adapter, the click toggle and the confirm button. The presenter
 * fills it in fetchAllMyCircle, with preselection taken from the group ids passed to show().
 */
package com.renbevan.tcjk.ui.circle.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.common.CommonSelectedData
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.ChoiceMyCircleAdapter
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import kotlinx.android.synthetic.main.activity_choice_my_circle.*
import org.greenrobot.eventbus.EventBus

/**
 * 选择关联的圈子（多选）：已关联的圈子进入时即为选中，确定后把选中的圈子列表经 EventBus 发回
 */
@InitPresenter(values = [CircleDetailPresenter::class])
class ChoiceMyCircleActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {

    companion object {
        private const val KEY_SELECTED_GROUP_IDS = "KEY_SELECTED_GROUP_IDS"

        fun show(activity: Activity, selectedGroupIds: ArrayList<String>) {
            val intent = Intent(activity, ChoiceMyCircleActivity::class.java)
            intent.putStringArrayListExtra(KEY_SELECTED_GROUP_IDS, selectedGroupIds)
            activity.startActivity(intent)
        }
    }

    /**
     * Each circle is wrapped with its own selection flag. The adapter reads this same list, so
     * changes here only need a notify call.
     */
    private val circleItems = ArrayList<CommonSelectedData<CircleDisplayItem>>()
    private lateinit var adapter: ChoiceMyCircleAdapter

    override fun setContentLayoutId(): Int {
        return R.layout.activity_choice_my_circle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "关联圈子"
        // A tap flips that row's flag and redraws only that row.
        adapter = ChoiceMyCircleAdapter(this, circleItems) { position, _ ->
            circleItems[position].isSelected = !circleItems[position].isSelected
            adapter.notifyItemChanged(position)
        }
        rv_circles.layoutManager = LinearLayoutManager(this)
        rv_circles.adapter = adapter
        // Posts an ArrayList of the selected circles, possibly empty, to the default EventBus.
        // Delivery is by event class, so the receiver must subscribe to ArrayList, not to a circle
        // type.
        tv_sure.singleClick {
            val selected = ArrayList<CircleDisplayItem>()
            circleItems.filter { it.isSelected }.forEach { selected.add(it.data) }
            EventBus.getDefault().post(selected)
            finish()
        }
        mPresenter.fetchAllMyCircle()
    }

    /**
     * Rebuilds the list from the server result and preselects circles whose groupIdIm appears in
     * the passed ids. Example: ids ["g1"] with circles g1 and g2 marks only g1. Passed ids missing
     * from the result are dropped, so they are not posted back.
     */
    override fun fetchAllMyCircle(it: ArrayList<CircleDisplayItem>) {
        val selectedIds = intent.getStringArrayListExtra(KEY_SELECTED_GROUP_IDS) ?: arrayListOf()
        circleItems.clear()
        it.forEach { circle ->
            circleItems.add(CommonSelectedData(circle, selectedIds.contains(circle.groupIdIm)))
        }
        adapter.notifyDataSetChanged()
    }
}
