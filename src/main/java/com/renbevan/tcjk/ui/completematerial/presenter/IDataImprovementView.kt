/*
 * View callback that receives the updated user data and the page index to move to.
 */
package com.renbevan.tcjk.ui.completematerial.presenter

import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.presenter.view.BaseView

/**
 * 描述    完善资料
 */
interface IDataImprovementView : BaseView {
    fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity, nextPage: Int)
}
