/*
 * Shows the About screen: a list of entries supplied by AboutUsPresenter, the app's own version
 * name, and a red dot on the version row when the server reports an update the user should see.
 * The presenter's result arrives in getAboutUsConfig. It fills the shared list, refreshes the
 * adapter and then fetches the version-update JSON. That response fills the update fields, which
 * the row click handler reads later. A tap on the version row before that response arrives finds
 * updateStatus false and only shows a toast.
 */
package com.renbevan.tcjk.ui.person.activity

import com.google.gson.Gson
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.utils.SystemUtils
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.AboutUsRes
import com.renbevan.provider.data.healthy.response.VersionUpdateRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.HttpHelper
import com.renbevan.tcjk.ui.person.adapter.AboutUsAdapter
import com.renbevan.tcjk.ui.person.presenter.AboutUsPresenter
import com.renbevan.tcjk.ui.person.presenter.IAboutUsView
import com.renbevan.tcjk.ui.shop.activity.NztShopActivity
import com.renbevan.tcjk.ui.splash.UpdateVersionActivity
import com.renbevan.tcjk.ui.web.CommonWebActivity
import com.renbevan.tcjk.util.PrefrenceUtils
import com.renbevan.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_about.*
import org.jetbrains.anko.startActivity

@InitPresenter(values = [AboutUsPresenter::class])
class AboutActivity : BaseMvpActivity<AboutUsPresenter>(), IAboutUsView {

    /**
     * Created empty in initActivityView and handed by reference to the adapter, so it must exist
     * before mAboutUsAdapter is first read; getAboutUsConfig refills this same list rather than
     * replacing it.
     */
    lateinit var mAboutUsList: ArrayList<AboutUsRes>
    /**
     * These five fields start as no-update defaults. They are set together only in the version
     * response, when the server version is newer and is either forced or equal to the version the
     * user cancelled earlier.
     */
    private var updateStatus = false
    private var isForceUpdate = false
    private var url = ""
    private var content = ""
    private var appVersion = ""

    /**
     * Local version name, read once on first use; it is shown under the list and compared against
     * the server appVersion.
     */
    val version by lazy {
        SystemUtils.getVerName(this)
    }

    /**
     * Routes taps by entry title. The version row opens UpdateVersionActivity with the stored
     * fields, or else shows a toast. The row titled "平台资质" opens NztShopActivity with the entry
     * content as its url extra. Every other title opens CommonWebActivity with the title and
     * content, passing null values as empty strings.
     */
    private val mAboutUsAdapter by lazy {
        AboutUsAdapter(R.layout.item_about_us_layout, mAboutUsList) {
            when (it.title) {
                "版本更新" -> {
                    if(updateStatus){
                        //true 需要更新 false 不需要更新已经是最新版本
                        UpdateVersionActivity.navigation(BaseApplication.context, url, isForceUpdate, content, appVersion)
                    }else{
                        ToastUtils.show("已是最新版本")
                    }
                }
                "公司简介"->{
                    CommonWebActivity.startWebActivity(this, 0, it.title?:"", it.content?:"")
                }
                "平台资质"->{
                    startActivity<NztShopActivity>("url" to (it.content?:""))
                }
                else -> {
                    CommonWebActivity.startWebActivity(this, 0, it.title?:"", it.content?:"")
                }
            }
        }
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initActivityDatas() {
        mPresenter.getAboutUsConfig(this)
    }

    override fun initActivityView() {
        mAboutUsList = ArrayList()
        RecyclerViewUtil.initNoDecoration(this, rv_setting, mAboutUsAdapter)
        setTitle(R.string.about_us)
        app_version.text = "Version $version"
    }

    override fun getAboutUsConfig(res: ArrayList<AboutUsRes>) {
        mAboutUsList.clear()
        mAboutUsList.addAll(res)
        mAboutUsAdapter.notifyDataSetChanged()

        // The request runs on the io scheduler and its result is handled on the main thread,
        // because the handler touches the adapter and fields. Parse failures are caught and
        // printed, and the error callback does nothing, so in both cases the screen keeps its
        // no-update state.
        HttpHelper.get(URLConstant.RESOURCE_URL + URLConstant.BASE_VERSION_UPDATE, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        var versionResponse = Gson().fromJson<VersionUpdateRes>(it, VersionUpdateRes::class.java)
                        versionResponse?.let { json ->
                            if(json.data.isForbidden) {// 是否禁止升级
                                mAboutUsAdapter.setVersionDotShowAndHide(true)
                                return@let
                            }
                            // Versions are compared part by part as numbers, so "2.10.0" sorts
                            // above "2.9.0"; the local version counts as latest when it is equal
                            // to or sorts after the server appVersion.
                            val isLatestVersion = compareVersionName(version, json.data.appVersion) >= 0
                            // Each version entry whose appVersion equals the local version writes
                            // its apiVersion to PrefrenceUtils.newVersion, so if several match,
                            // the last one is kept; with no match the stored value stays as it
                            // was.
                            if (json.data.version != null){
                                json.data.version?.forEach {item->
                                    if (item.appVersion == version) {
                                        PrefrenceUtils.newVersion = item.apiVersion
                                        return@forEach
                                    }
                                }
                            }else{

                                //如果后面没有返回字段，默认给本地2.8.0
                                PrefrenceUtils.newVersion = "2.8.0"
                            }
                            // Example: local 2.9.0, server 2.10.0, not forced, and
                            // cancelUpdateVersion equal to 2.10.0, so the dot shows and a later
                            // tap opens the update screen. With a different cancelled version and
                            // no force flag, nothing here changes.
                            if (!isLatestVersion){
                                if (PrefrenceUtils.cancelUpdateVersion == json.data.appVersion || json.data.isForceUpdate){
                                    // 不管忽略更新版本，还是强制更新版本，这两种情况都在显示红点
                                    mAboutUsAdapter.setVersionDotShowAndHide(true)
                                    updateStatus = true
                                    url = json.data.url
                                    content = json.data.notice
                                    isForceUpdate = json.data.isForceUpdate
                                    appVersion = json.data.appVersion
                                }
                            }
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }, {
                })
    }

    /**
     * Returns negative, zero or positive in the manner of compareTo. Parts are split on dots and a
     * missing part counts as "0", so "2.9" equals "2.9.0".
     */
    private fun compareVersionName(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i) ?: "0"
            val y = pb.getOrNull(i) ?: "0"
            val nx = x.toIntOrNull()
            val ny = y.toIntOrNull()
            // When either part is not a plain integer, the two parts are compared as strings, so
            // "9a" sorts after "10" because '9' follows '1'.
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }
}
