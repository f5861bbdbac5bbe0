/*
 * Opens a pager of health indicators for one family member. onCreate asks HealthFilesPresenter for
 * that member's data, and getHealthData builds one page per returned item. codes and dataList are
 * filled index by index, so the title and data at position i always agree. The member stays
 * available through getMHealthFileTempReq.
 */
package com.renbevan.tcjk.ui.healthfile.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.provider.rx.BaseException
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.adapter.HeathyDataFragmentAdapter
import com.renbevan.tcjk.ui.healthfile.presenter.HealthFilesPresenter
import com.renbevan.tcjk.ui.healthfile.presenter.IHealthFilesView
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_my_healthy_datail.*

/**
 * 健康指标详情：所选成员的各项指标各占一页（HealthDataFragment），进入时显示 dataType 那一页。
 * The pages read the member from getMHealthFileTempReq(); the screen keeps no mPresenter of its
 * own, since the pages call their own mPresenter inside this activity's scope.
 */
class MyHealthyDatailActivity : BaseActivity(), IHealthFilesView {

    companion object {
        private const val KEY_USER_DATA = "KEY_USER_DATA"
        private const val KEY_DATA_TYPE = "KEY_DATA_TYPE"

        fun navigation(context: Context, data: HealthFileTempReq?, dataType: Int) {
            val intent = Intent(context, MyHealthyDatailActivity::class.java)
            intent.putExtra(KEY_USER_DATA, data)
            intent.putExtra(KEY_DATA_TYPE, dataType)
            // Starting from a non-Activity context needs a new task, or startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * From a health message: only the member's user id is known.
         */
        fun navigation(context: Context, userId: String, dataType: Int) {
            // Only the user id is filled in; the other fields take HealthFileTempReq's defaults.
            navigation(context, HealthFileTempReq(crruentSelectUserId = userId), dataType)
        }
    }

    private var healthFileTempReq: HealthFileTempReq? = null
    private var dataType = 0
    private val codes = ArrayList<String>()
    private val dataList = ArrayList<HealthDataRes.Data>()
    private val healthFilesPresenter: HealthFilesPresenter by lazy {
        // Built on first use with mRootView set to this screen, so its answers arrive in
        // getHealthData and in the loading and error callbacks below.
        HealthFilesPresenter(this).also { it.mRootView = this }
    }

    fun getMHealthFileTempReq(): HealthFileTempReq? = healthFileTempReq

    override fun setContentLayoutId(): Int {
        return R.layout.activity_my_healthy_datail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        healthFileTempReq = intent.getParcelableExtra(KEY_USER_DATA)
        dataType = intent.getIntExtra(KEY_DATA_TYPE, 0)
        header_title.text = healthFileTempReq?.crruentSelectUserName ?: "健康指标"
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tv_index_name.text = codes.getOrNull(position) ?: ""
            }
        })
        // With no member passed, nothing is requested and the pager stays empty.
        healthFileTempReq?.run {
            healthFilesPresenter.getHealthData(crruentSelectAge ?: "", crruentSelectRangeType ?: "", crruentSelectUserId ?: "")
        }
    }

    override fun getHealthData(res: HealthDataRes) {
        codes.clear()
        // Both lists are cleared together, so a later answer never mixes with the previous one.
        dataList.clear()
        res.dataList?.forEach {
            dataList.add(it)
            codes.add(it.indexName ?: "")
        }
        // A new adapter is set on each answer, so the pages always match the current lists.
        view_pager.adapter = HeathyDataFragmentAdapter(supportFragmentManager, codes, dataList)
        // Example: with data types 3, 5 and 7, dataType 5 opens page 1; dataType 9 matches none,
        // and -1 is raised to 0.
        val index = dataList.indexOfFirst { it.dataType == dataType }.coerceAtLeast(0)
        view_pager.currentItem = index
        // Set here as well, because selecting the page that is already current, such as page 0,
        // does not call onPageSelected.
        tv_index_name.text = codes.getOrNull(index) ?: ""
    }

    override fun showLoading() {
        mProgressLoadingDialog?.showLoading()
    }

    override fun dismissLoading() {
        mProgressLoadingDialog?.dismissLoading()
    }

    override fun onError(throwable: BaseException) {
        // Shows the error message as a toast; the pager keeps whatever it had.
        ToastUtils.show(throwable.msg)
    }
}
