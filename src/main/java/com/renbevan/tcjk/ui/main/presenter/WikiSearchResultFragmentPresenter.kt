/*
 * Runs a paged wiki search by name through HealthyRepository and passes a successful result to the
 * search result view.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.main.view.IWikiSearchResultView

class WikiSearchResultFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<IWikiSearchResultView>(fragment) {
    private val healthyService by lazy { HealthyRepository() }
    fun getResultByNames(name:String,wikiType:Int,pageNum:Int,pageSize:Int) {
        // Name, wiki type and paging values go to the repository as given, with no range check
        // here; only a success reaches the view, through onSuccess.
        healthyService.getResultByNames(name,wikiType,pageNum,pageSize).submit(
                DefaultObserver(mContext,
                        lifecycleProvider,
                        mRootView,
                        onSuccess = {
                            mRootView.getResultByNames(it)
                        }))
    }
}
