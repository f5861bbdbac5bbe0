/*
 * View callback for about-us configuration entries. Its empty default body makes overriding it
 * optional.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AboutUsRes

interface IAboutUsView: BaseView {
    fun getAboutUsConfig(res: ArrayList<AboutUsRes>){

    }
}
