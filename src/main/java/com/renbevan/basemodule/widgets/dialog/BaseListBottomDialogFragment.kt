/*
 * Bottom dialog that shows a RecyclerView, with an optional header placed at the top of the
 * ll_content container; the subclass supplies the adapter and layout manager, and sizing comes
 * from BaseBottomDialogFragment.onStart.
 */
package com.renbevan.basemodule.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.R

abstract class BaseListBottomDialogFragment : BaseBottomDialogFragment() {
    // 顶部控件布局
    var headView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(getLayoutId(), container, false)

        rootView.findViewById<LinearLayout>(R.id.ll_content)!!.also {
            headView = setHeader(it)
            if (headView != null) {
                // Index 0 puts the header before the children already in ll_content, using the
                // header's own layout params.
                it.addView(headView,0,headView!!.layoutParams)
            }
        }

        rootView.findViewById<RecyclerView>(R.id.recyclerView)!!.also {
            it.layoutManager = getLayoutManager(it)
            it.adapter = getAdapter(it)
        }
        return rootView
    }

    /**
     * Returning null, the default, adds no header.
     */
    open fun setHeader(container: ViewGroup): View? {
        return null
    }

    protected abstract fun getAdapter(recyclerView: RecyclerView): RecyclerView.Adapter<*>

    protected abstract fun getLayoutManager(recyclerView: RecyclerView): RecyclerView.LayoutManager

    open fun getLayoutId(): Int {
        // canHeadScroll is not open and returns false, so unless getLayoutId is overridden the
        // unscroll layout is used.
        return if (canHeadScroll()) R.layout.dialog_base_bottom_list_scroll else R.layout.dialog_base_bottom_list_unscroll
    }

    protected fun canHeadScroll(): Boolean {
        return false
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getPeekHeight(): Int {
        return super.getPeekHeight()

    }

}
