/*
 * Declares the callbacks a tag-choosing screen receives: the outcome of adding a favourite tag and
 * the full tag list.
 */
package com.renbevan.tcjk.ui.content.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.InterestEntry

interface IChoiceTagView : BaseView {
    fun addFavoriteTag(result: Boolean)
    fun updateAllTag(it: ArrayList<InterestEntry>)
}
