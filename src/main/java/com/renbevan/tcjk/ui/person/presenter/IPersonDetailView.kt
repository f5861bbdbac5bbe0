/*
 * getId must return a String. quitFamily has an empty default body, and the remaining callbacks
 * are abstract and required.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes

interface IPersonDetailView: BaseView {
    fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes)
    fun successDelete()
    fun updateSuccess()

    fun getId(): String
    fun quitFamily(id: String){
    }
}
