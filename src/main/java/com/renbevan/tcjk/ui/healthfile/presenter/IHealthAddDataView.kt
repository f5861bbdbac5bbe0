/*
 * Declares view callbacks for adding health data, each with an empty default body, so implementers
 * override only the ones they use.
 */
package com.renbevan.tcjk.ui.healthfile.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.HealthIndexBaseRes
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes

interface IHealthAddDataView : BaseView {

    fun getIndexDataList(res: ArrayList<out HealthIndexBaseRes>) {}

    fun getHealthResultDetail(res: HealthIndexDetailRes) {}

    fun addDataSuccess() {}
}
