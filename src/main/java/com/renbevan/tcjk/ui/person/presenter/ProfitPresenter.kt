/*
 * Turns profit, withdrawal, bank card and identity authentication actions into requests and view
 * updates. Each method passes a service or repository call to submit along with an observer built
 * from the activity, lifecycle provider and root view, and the observer's success callback updates
 * state here before calling IProfitView. Four paged lists (withdrawal records, profit entries,
 * statements and statement bills) share a single pageNum counter. A refresh method clears its
 * list, resets the counter to 1 and fetches. The matching "more" method continues from wherever
 * the last successful load of any list left the counter, so it should only follow loads of the
 * same list.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultListObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.partner.response.IncomeRes
import com.renbevan.provider.data.profit.AuthParam
import com.renbevan.provider.data.profit.BindBankCodeRes
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.provider.data.profit.response.IncomeRecordDetailRes
import com.renbevan.provider.data.profit.response.NewIncomeRes
import com.renbevan.provider.data.profit.response.SettlementIncomeRes
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.provider.repository.ProfitRepository
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.impl.ProfitServiceImpl
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils
import com.renbevan.provider.data.profit.BindBankInfo
import com.renbevan.provider.data.profit.CashInfo
import com.renbevan.provider.data.profit.CashRecord

class ProfitPresenter(activity: BaseActivity) : BaseActivityPresenter<IProfitView>(activity) {

    /**
     * Every paged request asks for 10 rows.
     */
    private val pageSize: Int = 10
    /**
     * One-based page counter shared by all four paged loaders. It advances after each successful
     * response, including empty ones: a refresh that returns 10 rows leaves it at 2, so the next
     * "more" call asks for page 2.
     */
    private var pageNum: Int = 1

    /**
     * All three data sources are created lazily on first use and reused afterwards.
     */
    private val profitService by lazy { ProfitServiceImpl() }
    private val healthyServiceImpl by lazy { HealthyRepository() }
    private val profitRep by lazy { ProfitRepository() }

    /**
     * These lists are filled by the loaders below. The view reads them after a refreshView
     * callback, because the callbacks carry only a status code and not the rows.
     */
    var recordList: MutableList<CashRecord> = mutableListOf()
    var bindBankInfoList: MutableList<BindBankInfo> = mutableListOf()
    var profitList: MutableList<SettlementIncomeRes> = mutableListOf()
    var statementList: MutableList<IncomeBreakdownRes> = mutableListOf()
    var statementBillList: MutableList<SettlementIncomeRes> = mutableListOf()

    fun sendCaptcha(phone: String, type: Int) {
        // The empty observer gives no payload, so success is only confirmed by the toast and the
        // view callback that follow.
        submit(profitService.sendCaptcha(SmsVO("ca",phone, type)), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                ToastUtils.show(R.string.captcha_send_success)
                mRootView.updateViewForSMSCode()
        })
    }

    fun sendBindBankCode(mobile: String){
        // The bind code response is handed to the view unchanged, after the same success toast
        // used for plain captchas.
        submit(profitRep.sendBindBankCode(mobile), DefaultObserver<BindBankCodeRes>(mContext as Activity, lifecycleProvider, mRootView) { data ->
                ToastUtils.show(R.string.captcha_send_success)
                mRootView.sendBindBankCode(data)
        })
    }

    fun cashWithdrawal(cashInfo: CashInfo?){
        // A null cashInfo sends no request and produces no view callback.
        cashInfo?.let {
            submit(profitService.cashApply(it), DefaultObserver<Boolean >(mContext as Activity, lifecycleProvider, mRootView) { data ->
                    mRootView.result(data)
            })
        }
    }

    // refreshView: 0 = nothing to show, 1 = page loaded, 2 = no more pages
    private fun cashWithdrawalRecord(){
        // Tracing the cases: page 1 empty clears the list and reports 0; a non-empty page is
        // appended and reports 1; an empty later page reports 2 and leaves the list unchanged.
        submit(profitService.cashRecordList(pageNum, pageSize), DefaultListObserver<CashRecord >(mContext as Activity, lifecycleProvider, mRootView) { list ->
                if (pageNum == 1 && list.isEmpty()){
                    recordList.clear()
                    mRootView.refreshView(0)
                }else{
                    if (list.isEmpty()){
                        mRootView.refreshView(2)
                    }else {
                        recordList.addAll(list)
                        mRootView.refreshView(1)
                    }
                }
                // The counter advances even when a page comes back empty, so repeated "more" calls
                // keep asking for higher page numbers.
                pageNum++
        })
    }

    /**
     * The list is cleared before the reset and fetch, so the view never sees stale rows mixed with
     * the new first page.
     */
    fun refreshCashWithdrawalRecord(){
        recordList.clear()
        pageNum = 1
        cashWithdrawalRecord()
    }

    /**
     * This depends on pageNum still holding the next page of this list. A load of another list in
     * between would shift it.
     */
    fun moreCashWithdrawalRecord(){
        cashWithdrawalRecord()
    }

    fun bankCardList(){
        // Clearing before the request means the list stays empty while the call is in flight, and
        // remains empty if the call fails.
        bindBankInfoList.clear()
        submit(profitService.bankCardList(), DefaultObserver<List<BindBankInfo>>(mContext as Activity, lifecycleProvider, mRootView) { list ->
                if (list.isNotEmpty()) {
                    bindBankInfoList.addAll(list)
                    mRootView.refreshView(1)
                }else{
                    mRootView.refreshView(0)
                }
        })
    }

    fun selectedBankCard(){
        // The cached list is used when it exists, otherwise the cards are fetched. Every card
        // whose mark equals 2 is sent to the view, so the view gets one call per match, or none if
        // no card matches.
        if (bindBankInfoList.isNotEmpty()){
            for (item in bindBankInfoList){
                if (item.mark == 2){
                    mRootView.selectedBankCard(item)
                }
            }
        }else{
            // Cards fetched on this path are not stored in bindBankInfoList, so the next call will
            // fetch them again.
            submit(profitService.bankCardList(), DefaultObserver<List<BindBankInfo>>(mContext as Activity, lifecycleProvider, mRootView) { list ->
                   if (list.isNotEmpty()){
                       for (item in list){
                           if (item.mark == 2){
                               mRootView.selectedBankCard(item)
                           }
                       }
                   }
            })
        }
    }

    fun bindBankCard(bindBankInfo: BindBankInfo){
        submit(profitService.bindBankCard(bindBankInfo), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.success()
        })
    }

    /**
     * Both the binding id and the row position must be non-null, otherwise nothing is sent to the
     * server.
     */
    fun deleteBankCard(bankCardBindingId: Long?, position: Int?){
        bankCardBindingId?.let {
            position?.let { i ->
                submit(profitService.unbindBankCard(it), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                        mRootView.success()
                        // The row at position i is reported deleted only once the server has
                        // unbound the card.
                        mRootView.deleteBankSuccess(i)
                })
            }
        }
    }

    fun myProfit() {
        submit(profitService.myIncome(),
                DefaultObserver<NewIncomeRes>(mContext as Activity, lifecycleProvider, mRootView) { data ->
                mRootView.refreshProfit(data)
        })
    }

    /**
     * Unlike the other loaders, this one reports the total amount to the view first, on every
     * successful page, before it looks at the rows.
     */
    private fun profitList(date: String?,type: Int?) {
        submit(profitService.incomeBreakdownList(pageNum,pageSize,date,type), DefaultObserver<IncomeRes<SettlementIncomeRes>>(mContext as Activity, lifecycleProvider, mRootView) { data ->
                mRootView.getAmount(data.amount)
                // A null page list counts as empty here, so a null or empty first page clears the
                // list and reports 0.
                if (pageNum == 1 && (data.page.list.isNullOrEmpty())){
                    profitList.clear()
                    mRootView.refreshView(0)
                    pageNum++
                }else{
                    if (data.page.list.isNullOrEmpty()){
                        mRootView.refreshView(2)
                    }else {
                        // The null check repeats what isNullOrEmpty already ruled out in this
                        // branch, which makes the later non-null assertion hold.
                        if (data.page.list != null) {
                            profitList.addAll(data.page.list!!)
                        }
                        mRootView.refreshView(1)
                    }
                    pageNum++
                }
        })
    }

    /**
     * The date and type are not stored, so each "more" call must pass the same filter values to
     * continue the same result set.
     */
    fun refreshProfitList(date: String?,type: Int?) {
        profitList.clear()
        pageNum = 1
        profitList(date,type)
    }

    fun moreProfitList(date: String?,type: Int?) {
        profitList(date,type)
    }

    private fun statementList() {
        submit(profitService.billList(pageNum, pageSize), DefaultListObserver<IncomeBreakdownRes >(mContext as Activity, lifecycleProvider, mRootView) { list ->
                if (pageNum == 1 && list.isEmpty()){
                    statementList.clear()
                    mRootView.refreshView(0)
                }else{
                    if (list.isEmpty()){
                        mRootView.refreshView(2)
                    }else {
                        statementList.addAll(list)
                        mRootView.refreshView(1)
                    }
                }
                pageNum++
        })
    }

    fun refreshStatementList() {
        statementList.clear()
        pageNum = 1
        statementList()
    }

    fun moreStatementList() {
        statementList()
    }

    fun profitStatementDetail(settlementId: Long?) {
        settlementId?.let {
            submit(profitService.settlementDetailsById(it), DefaultObserver<IncomeBreakdownRes>(mContext as Activity, lifecycleProvider, mRootView) { data ->
                    data.settlementId = settlementId
                    mRootView.statementDetail(data)
            })
        }
    }

    fun getIncomeDetail(cashId: Long){
        submit(profitRep.getIncomeDetail(cashId), DefaultObserver<IncomeRecordDetailRes>(mContext as Activity, lifecycleProvider, mRootView) { data ->
                mRootView.getIncomeDetail(data)
        })
    }

    private fun statementBillList(startTime: String?, endTime: String?, serviceType: Int?, serviceId: Long?) {
        // If any of the four filters is null, no request is made and pageNum does not advance.
        // After a refresh this leaves the list empty with no refreshView callback.
        if (startTime != null && endTime != null && serviceType != null && serviceId != null) {
            submit(
                profitService.detailedListOfBenefits(
                    pageNum,
                    pageSize,
                    startTime,
                    endTime,
                    serviceType,
                    serviceId
                ), DefaultListObserver<SettlementIncomeRes>(mContext as Activity, lifecycleProvider, mRootView) { list ->
                        if (pageNum == 1 && list.isEmpty()){
                            statementBillList.clear()
                            mRootView.refreshView(0)
                        }else{
                            if (list.isEmpty()){
                                mRootView.refreshView(2)
                            }else {
                                statementBillList.addAll(list)
                                mRootView.refreshView(1)
                            }
                        }
                        pageNum++
                })
        }
    }

    /**
     * As with the profit list, the filters are not kept here, so "more" needs the same arguments
     * as the refresh.
     */
    fun refreshStatementBillList(startTime: String?, endTime: String?, serviceType: Int?, serviceId: Long?) {
        statementBillList.clear()
        pageNum = 1
        statementBillList(startTime, endTime, serviceType, serviceId)
    }

    fun moreStatementBillList(startTime: String?, endTime: String?, serviceType: Int?, serviceId: Long?) {
        statementBillList(startTime, endTime, serviceType, serviceId)
    }

    fun authentication() {
        // This method, getUserOcrInfo and auth all report their result through view.authentication
        // with the same info type, so the view cannot tell which request produced it.
        submit(healthyServiceImpl.userIdenAuthenInfo(),
            DefaultObserver<UserIdenAuthenInfo>(mContext as Activity, lifecycleProvider, mRootView) { data ->
                    mRootView.authentication(data)
            })
    }

    fun isAuthen(){
        submit(healthyServiceImpl.isAuthen(), DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView){ data ->
                mRootView.isAuthen(data)
        })
    }

    fun getUserOcrInfo(){
        submit(healthyServiceImpl.getUserOcrInfo(), DefaultObserver<UserIdenAuthenInfo>(mContext as Activity, lifecycleProvider, mRootView){ data ->
                mRootView.authentication(data)
        })
    }

    fun auth(authParam: AuthParam){
        submit(healthyServiceImpl.auth(authParam), DefaultObserver<UserIdenAuthenInfo>(mContext as Activity, lifecycleProvider, mRootView) { data ->
                mRootView.authentication(data)
        })
    }

    fun updateAuth(userIdenAuthenInfo: UserIdenAuthenInfo?){
       // A null info object sends no update request, and the view gets no callback.
       userIdenAuthenInfo?.let {
           submit(healthyServiceImpl.updateAuth(it), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                   mRootView.success()
           })
       }
    }
}
