/*
 * Shows one donee record in a transparent, full-screen dialog: avatar, name, a sex icon, the
 * application description and an address masked except for its last four characters. The record
 * comes only from the constructor, and newInstance attaches a callback. Only the confirm button
 * fires that callback, and only after the dialog is dismissed. Reselect records an analytics event
 * and then dismisses, while close just dismisses.
 */
package com.renbevan.tcjk.ui.love.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.allen.library.CircleImageView
import com.renbevan.customizeview.FilletButton
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.ActiveDoneeRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.umeng.analytics.MobclickAgent

/**
 * Every parameter has a default, so Kotlin also gives the class a no-argument constructor, and in
 * that case the dialog shows the placeholder record built here.
 */
class DoneeInfoDialog(val activeDoneeRes: ActiveDoneeRes =
    ActiveDoneeRes(null, null, 0, null, 0, 0, null, null, null, 0, null, 0, null, null, null, null, false)) : DialogFragment() {
    companion object {
        fun newInstance(activeDoneeRes: ActiveDoneeRes, onSuccess: () -> Unit): DoneeInfoDialog {
            val fragment = DoneeInfoDialog(activeDoneeRes)
            fragment.setOnClickListener(onSuccess)
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.dialog_donee_info, container)

    private var onClick: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // On each start, makes the dialog cancelable, sets a transparent background, writes a
        // full-screen size back to the window and adds the translucent status bar flag.
        dialog?.window?.let {
            isCancelable = true
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wl = it.attributes
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes = wl
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) //隐藏顶部
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //头像
        requireView().findViewById<CircleImageView>(R.id.ivHeader).loadAliHeadPortrait(activeDoneeRes?.headImgUrl)
        //名称
        requireView().findViewById<TextView>(R.id.tvName).text =
            activeDoneeRes.realName
        //性别
        if (activeDoneeRes.sex == 1) {
            // Sex 1 shows the boy icon and 2 shows the girl icon. Any other value leaves ivSex
            // with whatever visibility the layout gives it.
            requireView().findViewById<ImageView>(R.id.ivSex).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivSex).setImageResource(R.drawable.ic_symbol_boy)
        } else if (activeDoneeRes?.sex == 2) {
            requireView().findViewById<ImageView>(R.id.ivSex).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivSex).setImageResource(R.drawable.ic_symbol_girl)
        }
        //申请说明
        requireView().findViewById<TextView>(R.id.tvDesc).text = activeDoneeRes.applyDescription
        //地址
        if (activeDoneeRes.province != null && activeDoneeRes.city != null) {
            // Masks the address by turning every character before the last four into "*", so
            // "ABCDEFG" (length 7) becomes "***DEFG". An address of four characters or fewer is
            // shown unchanged, and a null one adds nothing.
            val sbAddress = StringBuilder()
            activeDoneeRes.address?.let {
                if (it.length > 4) {
                    for (i in 0 until it.length) {
                        if (i < it.length - 4) {
                            sbAddress.append("*")
                        } else {
                            sbAddress.append(it[i])
                        }
                    }
                } else {
                    sbAddress.append(it)
                }
            }
            // When both province and city are present, their names are put in front of the masked
            // address. For example, province "P", city "C" and "ABCDEFG" give "PC***DEFG".
            requireView().findViewById<TextView>(R.id.tvAddress).text = activeDoneeRes.province!!.name + activeDoneeRes.city!!.name + sbAddress
        } else {
            // When province or city is missing, only the masked address is shown, using the same
            // rule.
            val sbAddress = StringBuilder()
            activeDoneeRes.address?.let {
                if (it.length > 4) {
                    for (i in 0 until it.length) {
                        if (i < it.length - 4) {
                            sbAddress.append("*")
                        } else {
                            sbAddress.append(it[i])
                        }
                    }
                } else {
                    sbAddress.append(it)
                }
            }
            requireView().findViewById<TextView>(R.id.tvAddress).text = sbAddress
        }
        //重新选择
        requireView().findViewById<FilletButton>(R.id.reselect).singleClick {
            // Logs the reselect click for analytics, then closes without running the callback.
            MobclickAgent.onEvent(context, UmengEvent.offerlove_infoConfirmReselect_clickCount)
            dismissAllowingStateLoss()
        }
        //确认
        requireView().findViewById<TextView>(R.id.sure).singleClick {
            // Dismisses first and then runs the callback, so the caller's code runs with this
            // dialog already being removed.
            dismissAllowingStateLoss()
            onClick?.invoke()
        }
        //关闭dialog
        requireView().findViewById<ImageView>(R.id.close).singleClick {
            // Closing also skips the callback.
            dismissAllowingStateLoss()
        }

    }

    /**
     * Called by newInstance. The stored callback runs only from the confirm button.
     */
    fun setOnClickListener(onSuccess: () -> Unit) {
        onClick = onSuccess
    }
}
