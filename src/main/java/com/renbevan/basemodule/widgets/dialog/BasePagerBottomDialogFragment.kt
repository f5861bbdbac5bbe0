/*
 * Bottom dialog that shows a ViewPager fed by a subclass FragmentStatePagerAdapter, with optional
 * header and footer views placed in the ll_content container around it; sizing comes from
 * BaseBottomDialogFragment.onStart.
 */
package com.renbevan.basemodule.widgets.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renbevan.basemodule.R

abstract class BasePagerBottomDialogFragment : BaseBottomDialogFragment() {
    // 顶部控件布局
    var headView: View? = null
    var footView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(getLayoutId(), container, false)




        rootView.findViewById<LinearLayout>(R.id.ll_content)!!.also {
            // Both views are created before either is added, each given the same container.
            headView = setHeader(it)
            footView = setFooter(it)
            if (headView != null) {
                it.addView(headView,0,headView!!.layoutParams)
            }
            if (footView != null) {
                // Index 2 is counted after the header is inserted, so the footer lands at the
                // third position among ll_content's children at that moment.
                it.addView(footView,2, footView!!.layoutParams)

            }
        }


        rootView.findViewById<ViewPager>(R.id.viewpager)!!.also {
            it.adapter = getAdapter(it)
        }
        return rootView
    }


    open fun setHeader(container: ViewGroup): View? {
        return null
    }

    open fun setFooter(container: ViewGroup): View? {
        return null
    }

    protected abstract fun getAdapter(viewpager: ViewPager): FragmentStatePagerAdapter

    open fun getLayoutId(): Int {
        // Any replacement layout needs views with ids ll_content and viewpager, which onCreateView
        // looks up with !!.
        return R.layout.dialog_base_bottom_pager_unscroll
    }

}
