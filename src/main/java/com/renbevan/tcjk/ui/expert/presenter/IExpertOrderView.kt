/*
 * Declares view callbacks that take the results of expert order, payment and patient operations.
 * Every method has an empty default body, so an implementing view overrides only the callbacks it
 * handles, and the rest do nothing.
 */
package com.renbevan.tcjk.ui.expert.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderListRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import java.util.ArrayList

interface IExpertOrderView : BaseView{
    fun checkExpertOrderStatus(res : ExpertOrderDetailRes, way : String){}
    fun createExpertOrder(res : ExpertOrderRes){}
    fun postCheckOrder(res : Boolean){}
    fun expertDoPay(res : String){}
    fun getExpertOrderList(res : ExpertOrderListRes){}
    fun getExpertPatientList(res : ArrayList<ExpertFamilyPatientRes>, isFirst: Boolean){}
    fun expertSavePatient(){}
    fun getExpertOrderDetail(res : ExpertOrderDetailRes){}
    fun expertFinishOrder(){}
    fun cancelExpertOrder(){}
    fun getExpertLatestOrder(res : ExpertOrderDetailRes){}
    fun expertOrderEvalution(){}
    /**
     * Overloads the parameterless expertSavePatient above. Overriding one does not override the
     * other, so a call to this variant runs the empty default unless it is overridden too.
     */
    fun expertSavePatient(res : ExpertFamilyPatientRes){}
    fun deleteExpertOrder(){}
    fun updataOrderState(state : Int){}
    fun expertRefusePay(){}
    fun commitAuth(){}
}
