/*
 * Shows a three-column grid of interest tags and sends the user's selection to the presenter.
 * onCreate sets the presenter before initView, because initView uses it to request the tags. The
 * tag list and the selection list are handed to the adapter by reference. The adapter's selection
 * callback turns the submit button on or off. A successful save returns RESULT_OK and closes the
 * screen; a failed save shows a toast and keeps the screen open so the user can try again.
 */
package com.renbevan.tcjk.ui.content.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.AddMyFavoriteTag
import com.renbevan.provider.data.healthy.response.InterestEntry
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.adapter.TagChoiceViewAdapter
import com.renbevan.tcjk.ui.content.presenter.ChoiceTagPresenter
import com.renbevan.tcjk.ui.content.presenter.IChoiceTagView
import com.renbevan.toast.ToastUtils

/**
 * 选择兴趣标签
 */
class ChoiceTagActivity : BaseMvpActivity<ChoiceTagPresenter>(),IChoiceTagView {

    private var tagChoiceTagAdapter: TagChoiceViewAdapter? = null
    /**
     * The adapter holds this same list object. The submit request sends it as it stands, and its
     * size decides whether the submit button is enabled.
     */
    private var selectImageList: ArrayList<InterestEntry> = ArrayList()
    /**
     * Shared with the adapter, so notifyDataSetChanged alone refreshes the grid. Each fetch
     * appends to this list and nothing clears it.
     */
    private var tagList: ArrayList<InterestEntry> = ArrayList()
    override fun setContentLayoutId(): Int = R.layout.activity_choice_tag


    @SuppressLint("NotifyDataSetChanged")
    override fun updateAllTag(it: ArrayList<InterestEntry>) {
        // An empty result leaves tagList unchanged, but the adapter is still notified.
        if (it.size > 0) {
            tagList.addAll(it)
        }
        tagChoiceTagAdapter?.notifyDataSetChanged()
    }

    override fun addFavoriteTag(result: Boolean) {
        if(result){
            setResult(Activity.RESULT_OK)
            finish()
        }else{
            ToastUtils.show("兴趣标签添加失败")
        }
    }

    /**
     * Returning true consumes the back key, so this screen can only close through a successful
     * submit. Every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 禁用返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, which calls getMPresenter().fetchAllTag().
        setMPresenter(ChoiceTagPresenter(this))
        this.getMPresenter().setMRootView(this)
        initView()

    }

    private fun initView() {

        tagChoiceTagAdapter = TagChoiceViewAdapter(this, selectImageList, tagList,object : TagChoiceViewAdapter.OnImageDisplayListener {
            override fun onImageSelected() {
                updateSubmitButton()
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@ChoiceTagActivity, 3)
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = tagChoiceTagAdapter
        }
        getMPresenter().fetchAllTag()

        findViewById<TextView>(R.id.submit).apply {
            this.singleClick {
                // The request carries two nulls and the live selection list.
                getMPresenter().addTag(AddMyFavoriteTag(null, null, selectImageList))
            }
        }
    }


    /**
     * 更新完成按钮
     */
    fun updateSubmitButton() {
        findViewById<TextView>(R.id.submit).apply {
            // Enabled only while at least one tag is selected; for example, 0 selected turns it
            // off and 1 turns it on.
            isEnabled = selectImageList.size > 0
        }
    }

}
