/*
 * Shows the circle tags in a four-column grid, lets the user filter them with a search box and
 * mark at most two, and posts the marked tags on the EventBus on confirm. The presenter delivers
 * the full list to getCircleTags, which re-marks tags passed in through the intent and fills both
 * the master list and the displayed list. Searching rebuilds the displayed list from the master
 * list. Both lists hold the same entity objects, so a toggle made on the displayed list is seen by
 * the confirm handler and the selection count.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import com.renbevan.basemodule.ext.contentIsEmpty
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.TagEvent
import com.renbevan.tcjk.ui.circle.presenter.ChoiceCircleTagPresenter
import com.renbevan.tcjk.ui.circle.presenter.IChoiceCircleTagView
import com.renbevan.tcjk.ui.circle.viewadpater.ChioceTagAdapter
import com.renbevan.tcjk.util.addFilter
import com.renbevan.tcjk.widget.SimpleTextWatcher
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_choice_circle_tag.*
import org.greenrobot.eventbus.EventBus

/**
 * 圈子标签选择
 */
class ChoiceCircleTagsActivity : BaseMvpActivity<ChoiceCircleTagPresenter>(), IChoiceCircleTagView {
    /**
     * Tags whose text contains the current keyword; rebuilt on every text change and checked by
     * the search action to decide on the "no result" toast.
     */
    private var mSearchTagList : ArrayList<CircleTagEntity>? = null
    /**
     * Full tag list from the presenter; selection counting and confirm read from here, so picks
     * hidden by the filter still count.
     */
    private var mTagList: ArrayList<CircleTagEntity>? = null
    private var mSelectedTagList: ArrayList<CircleTagEntity> ? = null
    /**
     * List backing the adapter; it is cleared and refilled in place, never replaced, because the
     * adapter holds this instance.
     */
    private var mViewTagList : ArrayList<CircleTagEntity>? = null
    private var mTagAdapter: ChioceTagAdapter? = null
    override fun setContentLayoutId(): Int {
        return R.layout.activity_choice_circle_tag
    }

    /**
     * Matches by tag text, not object identity. For example, selected ["a"] and incoming ["a","b"]
     * leaves "a" marked and "b" unmarked.
     */
    override fun getCircleTags(tagList: ArrayList<CircleTagEntity>) {
        mSelectedTagList?.apply {
            if(this.size>0){
                (0 until this.size).forEach{position->
                    tagList.forEach {inner->
                        if(inner.tag == this[position].tag){
                            inner.isSelected = true
                        }
                    }
                }
            }
        }
        mViewTagList?.clear()
        mViewTagList?.addAll(tagList)
        mTagList?.clear()
        mTagList?.addAll(tagList)
        mTagAdapter?.notifyDataSetChanged()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = ChoiceCircleTagPresenter(this)
        mPresenter?.setMRootView(this)
        // When the extra is absent the cast yields null and no tag is pre-marked.
        mSelectedTagList = intent.getSerializableExtra("selectedTagList") as? ArrayList<CircleTagEntity>
        // Gathers marked tags from the master list rather than the displayed one, so a filter
        // cannot drop a choice.
        confirm.singleClick {
            val event = TagEvent()
            mTagList?.forEach {
                if (it.isSelected) {
                    event.selectedTagList.add(it)
                }
            }
            EventBus.getDefault().post(event)
            finish()
        }
        et_search_key.addFilter(20)
        // Case-sensitive substring match: "ab" matches "cab" but not "a b". An empty keyword
        // matches every tag, so clearing the box restores the full grid.
        et_search_key.addTextChangedListener(SimpleTextWatcher { keyword ->
            updateDismissBtn()
            mSearchTagList?.clear()
            // With an empty master list, the displayed list is left as it was.
            if (mTagList?.size!! > 0) {
                (0 until mTagList!!.size).forEach {
                    if(mTagList!![it].tag.contains(keyword)){
                        mSearchTagList?.apply {
                            this.add(mTagList!![it])
                        }
                    }
                }
                mViewTagList?.clear()
                mSearchTagList?.apply {
                    mViewTagList?.addAll(this)
                }

                mTagAdapter?.notifyDataSetChanged()
            }
        })
        // Setting empty text fires the watcher above, which restores the full list and hides this
        // button.
        iv_dismiss.singleClick {
            et_search_key.setText("")
        }
        et_search_key.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideSoftInput()
                    if (et_search_key.text.toString().isEmpty()){
                        ToastUtils.show("请在搜索框内输入内容")
                    }else{
                        mSearchTagList?.apply {
                            if(this.size==0){
                                ToastUtils.show("搜索暂无结果")
                            }
                        }
                    }
                }
            }
            // Returning false lets the keyboard's default handling for the action run as well.
            false
        }
        mPresenter?.getCircleTags()
        mTagList = arrayListOf()
        mViewTagList = arrayListOf()
        mSearchTagList = arrayListOf()
        // Unmarking is always allowed. Marking first counts the marked tags in the full list, so
        // with two already marked, a third tap only shows a toast.
        mTagAdapter = ChioceTagAdapter(this, mViewTagList!!) { position, item ->
            mViewTagList!!.forEachIndexed { index, circleTagEntity ->
                run {
                    if (index == position) {
                        if (mViewTagList!![index].isSelected) {
                            mViewTagList!![index].isSelected = false
                        } else {
                            var selectCount = 0
                            (0 until mTagList!!.size).forEach { position ->
                                if (mTagList!![position].isSelected) {
                                    selectCount++
                                }
                            }
                            if (selectCount >= 2) {
                                ToastUtils.show("最多选择2个标签")
                            } else {
                                mViewTagList!![index].isSelected = true
                            }
                        }
                    }
                }
            }
            mTagAdapter?.notifyDataSetChanged()
        }
        rv_tag.layoutManager = GridLayoutManager(this, 4)
        rv_tag.adapter = mTagAdapter
    }
    /**
     * Shows the clear button only while the box has text.
     */
    private fun updateDismissBtn(){
        if(et_search_key.contentIsEmpty()){
            iv_dismiss.visibility = View.GONE
        }else{
            iv_dismiss.visibility = View.VISIBLE
        }
    }
}
