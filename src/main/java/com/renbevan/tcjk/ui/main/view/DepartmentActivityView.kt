/*
 * Callbacks a department screen gets from its presenter: the check before joining a queue (the
 * department may be null), the department list, and BaseView's two error callbacks. Every body is
 * empty or delegates, so an implementer overrides only the callbacks it needs.
 */
package com.renbevan.tcjk.ui.main.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.provider.data.healthy.response.DepartmentsRes

/**
 * 获取科室列表
 */
interface DepartmentActivityView : BaseView {

    /** 验证加入排队前 */
    fun verificationBeforeJoinQueue(department : Department?){

    }

    /** 获取科室 */
    fun getDepartments(data : DepartmentsRes){

    }


    /** 模型层错误返回 */
    override fun onError(errorMessage: String) {
        // Forwards the message unchanged to BaseView's default handling.
        super.onError(errorMessage)
    }

    /** 模型层错误状态码返回 */
    override fun onErrorMessage(errorCode: Int, errorMessage: String) {
        // Keeps the numeric code with the message and forwards both to BaseView.
        super.onErrorMessage(errorCode, errorMessage)
    }
}
