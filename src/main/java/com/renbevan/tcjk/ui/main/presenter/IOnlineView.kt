/*
 * Callbacks a listening screen implements to receive banners, categories and column content as
 * lists.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.listen.response.XMLYBanner
import com.renbevan.tcjk.ui.listen.response.XMLYCategorie
import com.renbevan.tcjk.ui.listen.response.XMLYColumnContent

interface IOnlineView : BaseView {

    fun initDataBanners(data: List<XMLYBanner.Banner>)

    /**
     * Unlike banners, categories and column content may arrive as null, so implementations must
     * handle that case.
     */
    fun initDataCategories(data: List<XMLYCategorie.Categorie>?)

    fun initDataColumnContent(data: List<XMLYColumnContent.Value>?)

    fun initColumnId(id: Int)

    fun setCommVisibility(type: Int)
}
