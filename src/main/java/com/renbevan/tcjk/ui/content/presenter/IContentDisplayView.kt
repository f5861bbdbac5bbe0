/*
 * Callbacks for screens that list content, with empty defaults so each screen implements only what
 * it needs.
 */
package com.renbevan.tcjk.ui.content.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.data.partner.response.DataListRes

interface IContentDisplayView : BaseView {
    /**
     * Both list callbacks pass the page number next to the data, so the receiver knows which page
     * the list belongs to.
     */
    fun successFetchData(pageNum:Int, it: DataListRes<ContentBaseEntity>){}
    fun fetchAllPeopleContents(pageNum:Int, it: DataListRes<PersonContentSummary>){}
    fun deleteSuccess(id:String?){}
    fun readContentOperation(){}
    fun successUpdate(){}
}
