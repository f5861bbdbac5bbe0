/*
 * Runs a screen whose three payment icons (WeChat, Alipay, bank) act as a single-choice toggle
 * group that also allows nothing to be selected. Clicks go to onClick, which flips three Boolean
 * flags and swaps each icon between the selected and unselected drawables. The flags and the
 * images are kept in step by hand in every branch.
 */
package com.renbevan.tcjk.ui.medicine.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.presenter.MedicineManagePresenter

class DrugsDosageActivity : BaseMvpActivity<MedicineManagePresenter>(),View.OnClickListener{
    override fun setContentLayoutId(): Int {
        return R.layout.activity_order_settlement_layout
    }

    /**
     * Selection state for the three icons. After any click, at most one flag is true. WeChat
     * starts as the chosen one, but the icons' first drawables come from the layout, not from
     * these flags.
     */
    var isWeChatPay:Boolean = true
    var isAliPay:Boolean = false
    var isBankPay:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    /**
     * All four views share this activity as their listener, so onClick tells them apart by view
     * id.
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tvSurePay).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivWeChat).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAliPay).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivChineseBank).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Tapping a selected icon only clears it, which leaves no method chosen. Tapping an
        // unselected icon selects it and clears the other two. Example: with WeChat selected,
        // tapping Alipay sets Alipay true and WeChat and bank false, and resets their icons;
        // tapping Alipay again leaves all three false.
        when(v.id){
            R.id.tvSurePay ->{

            }
            R.id.ivWeChat ->{
                if (isWeChatPay){
                    findViewById<ImageView>(R.id.ivWeChat).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isWeChatPay = false
                }else{
                    findViewById<ImageView>(R.id.ivWeChat).setImageDrawable(getDrawable(R.mipmap.ic_select))
                    findViewById<ImageView>(R.id.ivAliPay).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    findViewById<ImageView>(R.id.ivChineseBank).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isWeChatPay = true
                    isBankPay = false
                    isAliPay = false
                }
            }

            R.id.ivAliPay ->{
                if (isAliPay){
                    findViewById<ImageView>(R.id.ivAliPay).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isAliPay = false
                }else{
                    findViewById<ImageView>(R.id.ivAliPay).setImageDrawable(getDrawable(R.mipmap.ic_select))
                    findViewById<ImageView>(R.id.ivWeChat).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    findViewById<ImageView>(R.id.ivChineseBank).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isAliPay = true
                    isBankPay = false
                    isWeChatPay = false
                }
            }

            R.id.ivChineseBank ->{
                if (isBankPay){
                    findViewById<ImageView>(R.id.ivChineseBank).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isBankPay = false
                }else{
                    findViewById<ImageView>(R.id.ivChineseBank).setImageDrawable(getDrawable(R.mipmap.ic_select))
                    findViewById<ImageView>(R.id.ivAliPay).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    findViewById<ImageView>(R.id.ivWeChat).setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isBankPay = true
                    isWeChatPay = false
                    isAliPay = false
                }
            }
        }
    }

    private fun initView() {

    }

}
