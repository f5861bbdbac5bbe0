/*
 * Fills two chart views with fixed sample points: one single-series chart and one chart that takes
 * two series. Nothing is loaded from the presenter.
 */
package com.renbevan.tcjk.ui.healthfile.activity

import com.renbevan.customizeview.healthfile.HeathyChartCurrencyView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFilesPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesView

@InitPresenter(values = [HealthFilesPresenter::class])
class TestViewActivity : BaseMvpActivity<HealthFilesPresenter>(), IHealthFilesView {

    override fun setContentLayoutId(): Int {
        return R.layout.activity_test_view
    }

    override fun initActivityDatas() {

        // Each point takes a date label, a float value and an integer, listed in date order with
        // gaps between some dates.
        val data = arrayListOf<HeathyChartCurrencyView.DataObject>()

        data.add(HeathyChartCurrencyView.DataObject("8-17", 0F, 1))
        data.add(HeathyChartCurrencyView.DataObject("8-18", 0F, 1))
        data.add(HeathyChartCurrencyView.DataObject("8-20", 0F, 1))
        data.add(HeathyChartCurrencyView.DataObject("8-21", 26F, 2))
        data.add(HeathyChartCurrencyView.DataObject("8-23", 15F, 3))
        data.add(HeathyChartCurrencyView.DataObject("8-25", 9F, 3))
        data.add(HeathyChartCurrencyView.DataObject("8-28", 11F, 2))

        findViewById<HeathyChartCurrencyView>(R.id.bloodSugarChartView).setData(data, true)

        // data22 holds exactly the same seven points as data, so both series of the second chart
        // coincide.
        val data22 = arrayListOf<HeathyChartCurrencyView.DataObject>()

        data22.add(HeathyChartCurrencyView.DataObject("8-17", 0F, 1))
        data22.add(HeathyChartCurrencyView.DataObject("8-18", 0F, 1))
        data22.add(HeathyChartCurrencyView.DataObject("8-20", 0F, 1))
        data22.add(HeathyChartCurrencyView.DataObject("8-21", 26F, 2))
        data22.add(HeathyChartCurrencyView.DataObject("8-23", 15F, 3))
        data22.add(HeathyChartCurrencyView.DataObject("8-25", 9F, 3))
        data22.add(HeathyChartCurrencyView.DataObject("8-28", 11F, 2))

        // The same trailing true flag as in the single-series call is passed, with data as the
        // first series and data22 as the second.
        findViewById<HeathyChartCurrencyView>(R.id.twoLineChartView).setData(data, data22, true)
    }

}
