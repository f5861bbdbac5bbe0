/*
 * Declares the callbacks that ApplyForCircleActivityPresenter invokes after its requests finish.
 * Every method has an empty default body, so a screen overrides only the results it uses.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleSetMealRes
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo

import java.util.ArrayList

interface ApplyForCircleActivityView : BaseView {

    fun onApplyForSucceed(){}

    /**
     * The parameter is nullable because the presenter passes null when the response has no data.
     */
    fun createCircleSuccess(it:CircleDetailRes?){}

    fun fetchAllFriend(it:ArrayList<MyFriendItem>){}

    fun updateCircleInfoSuccess(){}

    fun changeCircleInfo(){}

    fun getSetMealSuccess(data: CircleSetMealRes){}

    /**
     * The parameter is nullable, so implementations must handle a missing authentication record.
     */
    fun authentication(data: UserIdenAuthenInfo?){}

}
