/*
 * Lists the user's bound bank cards from the presenter's bindBankInfoList and reloads both the
 * cards and the OCR status on every resume. The presenter then calls back refreshView with type 1
 * when there are cards or 0 when there are none, deleteBankSuccess after a removal, and
 * authentication with the identity info that sets IS_OCR. When opened with comeType 1, tapping a
 * card returns it to the caller. Adding a card needs IS_OCR to be true; otherwise a dialog leads
 * to OCRExplainActivity.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.profit.adapter.BankCardAdapter
import com.renbevan.toast.ToastUtils

public class BankCardManagerActivity : ProfitBaseActivity() {
    /**
     * Stays false until authentication receives info whose isOcr is 1. Both add-card handlers read
     * it when tapped, not when they are set up, so a later status update still takes effect.
     */
    private var IS_OCR = false

    /**
     * Built on first use from the presenter's bindBankInfoList.
     */
    private val bankCardAdapter: BankCardAdapter by lazy { BankCardAdapter(mPresenter.bindBankInfoList) }

    override fun initView() {
        setTitleText("银行卡")
        findViewById<RecyclerView>(R.id.bank_card_recycler_view).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.bank_card_recycler_view).adapter = bankCardAdapter
        findViewById<RecyclerView>(R.id.bank_card_recycler_view).addItemDecoration(
            SpacesItemDecoration(ConvertUtils.dp2px(15f))
        )
        // With comeType 1, a tap on the card layout returns that card and finishes. The delete
        // check below still runs for taps on other child views.
        bankCardAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (intent.getIntExtra("comeType",0) == 1){
                //说明是选择银行卡
                if (view.id == R.id.bank_card_layout){
                    val resultIntent = Intent()
                    // The item is cast to Parcelable so it can travel in the result Intent, and
                    // the caller reads it under the key "bankInfo".
                    resultIntent.putExtra("bankInfo", bankCardAdapter.getItem(position) as Parcelable)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
            if (view.id == R.id.delete_bank_card){
                HealthBaseDialog.newInstance(
                    "",
                    "确认是否删除该银行卡，删除后将不再展示",
                    true
                ){
                    // The position captured at tap time is passed on to deleteBankSuccess, which
                    // removes that same row from the adapter.
                    mPresenter.deleteBankCard(bankCardAdapter.data[position].bankCardBindingId, position)
                }.show(supportFragmentManager!!, "")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from BankCardAddActivity or OCRExplainActivity
        // reloads both the card list and the OCR flag.
        mPresenter.bankCardList()
        mPresenter.getUserOcrInfo()
    }

    override fun refreshView(type: Int) {
        // Redraws before the branch so that either layout shows the current list.
        bankCardAdapter?.notifyDataSetChanged()
        when(type){
            1 ->{
                findViewById<RecyclerView>(R.id.bank_card_recycler_view).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.no_bank_card).visibility = View.GONE
                // With cards present, adding is done from the title bar. Ten cards is the cap,
                // checked at tap time: with 10 in the list, only a toast is shown.
                setRightTitleClick(R.string.title_right_bank_card, View.OnClickListener {
                    if (bankCardAdapter?.data?.size == 10){
                        ToastUtils.show("银行卡最多可添加10张")
                    }else {
                        if (IS_OCR){
                            startActivity(Intent(this@BankCardManagerActivity, BankCardAddActivity::class.java))
                        }else{
                            HealthBaseDialog.newInstance(
                                "OCR及认证",
                                "请先上传身份证进行ocr认证",
                                true,
                                "立即认证"
                            ){
                                val intent = Intent(this@BankCardManagerActivity, OCRExplainActivity::class.java)
                                startActivity(intent)
                            }.show(supportFragmentManager, "")
                        }
                    }
                })
            }
            0 ->{
                findViewById<RecyclerView>(R.id.bank_card_recycler_view).visibility = View.GONE
                findViewById<LinearLayout>(R.id.no_bank_card).visibility = View.VISIBLE
                // With no cards, the text in the empty layout is the entry point. It uses the same
                // OCR gate but has no size check, since the list is empty.
                findViewById<TextView>(R.id.add_bank_card).singleClick{
                    if (IS_OCR){
                        startActivity(Intent(this@BankCardManagerActivity, BankCardAddActivity::class.java))
                    }else{
                        HealthBaseDialog.newInstance(
                            "OCR及认证",
                            "请先上传身份证进行ocr认证",
                            true,
                            "立即认证"
                        ){
                            val intent = Intent(this@BankCardManagerActivity, OCRExplainActivity::class.java)
                            startActivity(intent)
                        }.show(supportFragmentManager, "")
                    }
                }
            }
        }
    }

    override fun setContentLayoutId() = R.layout.activity_bank_card_manager

    override fun deleteBankSuccess(position: Int) {
        ToastUtils.show("银行卡删除成功")
        bankCardAdapter.remove(position)
    }

    override fun authentication(userIdenAuthenInfo: UserIdenAuthenInfo?) {
        if (userIdenAuthenInfo != null){
            // A null info leaves IS_OCR at its earlier value.
            IS_OCR = userIdenAuthenInfo.isOcr == 1
        }
    }
}
