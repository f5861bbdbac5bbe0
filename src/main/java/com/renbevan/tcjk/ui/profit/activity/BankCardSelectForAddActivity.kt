/*
 * Shows the bank list from BankInfoHelper.bankInfoList so the user can pick the bank where the
 * account is held. Tapping a row puts that item into a RESULT_OK intent and closes the screen, so
 * the pick only reaches a caller that started it for a result.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.BankInfoHelper
import com.renbevan.tcjk.ui.profit.adapter.BankCardSelectAdapter

public class BankCardSelectForAddActivity : BaseActivity() {
    private val bankAdapter: BankCardSelectAdapter by lazy { BankCardSelectAdapter(BankInfoHelper.bankInfoList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.white))
        setTitleText("选择开户行")
        findViewById<RecyclerView>(R.id.bank_recycler_view).adapter = bankAdapter
        findViewById<RecyclerView>(R.id.bank_recycler_view).layoutManager = LinearLayoutManager(this)
        bankAdapter.setOnItemClickListener { adapter, view, position ->
            val resultIntent = Intent()
            // The caller reads the chosen bank under the key "bankInfo". The cast to Parcelable is
            // what lets the item be put into the Intent.
            resultIntent.putExtra("bankInfo",
                bankAdapter.getItem(position) as Parcelable
            )
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun setContentLayoutId() = R.layout.activity_bank_card_select_for_add
}
