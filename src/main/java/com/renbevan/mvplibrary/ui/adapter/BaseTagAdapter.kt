/*
 * Base adapter for TagFlowLayout in which every tag is inflated from one layout and filled by the
 * subclass in onBindData. The data list is swapped with replaceData, which re-sets this adapter on
 * the layout remembered by attachTagFlowLayout.
 */
package com.renbevan.mvplibrary.ui.adapter

import android.view.LayoutInflater
import android.view.View

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 *标签基类
 * @param
 * layoutId 布局
 * mDateSet 数据
 *
 */
abstract class BaseTagAdapter<T>(
    val layoutId:Int,
    val mDateSet:MutableList<T>? = arrayListOf()
) : TagAdapter<T>(mDateSet){

    private var mTagFlowLayout:TagFlowLayout? = null

    override fun getView(parent: FlowLayout, position: Int, t: T): View {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        val inflate = LayoutInflater.from(parent.context).inflate(layoutId,null,false)
        onBindData(inflate,position,t)
        return inflate
    }

    abstract fun onBindData(itemView:View,position: Int, t: T)

    /**
     * The list given to the constructor is refilled in place; if it is null, dataSet is dropped
     * but the adapter is still re-set on any attached layout.
     */
    fun replaceData(dataSet:List<T>,tagFlowLayout: TagFlowLayout? = null){
        if (tagFlowLayout != null){
            attachTagFlowLayout(tagFlowLayout)
        }
        mDateSet?.let {
            it.clear()
            it.addAll(dataSet)
        }
        mTagFlowLayout?.let {
            it.adapter = this
        }
    }
    fun attachTagFlowLayout(tagFlowLayout: TagFlowLayout){
        if (tagFlowLayout != mTagFlowLayout) {
            mTagFlowLayout = tagFlowLayout
        }
    }

}
