package com.renbevan.provider.data.profit

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 绑定的银行卡: sent to bind a card and listed back by bankCardList; mark 2 is the card chosen for
 * cash withdrawal.
 */
@Parcelize
data class BindBankInfo(
    var bankCardBindingId: Long? = null,
    var bankName: String? = null,
    var bankBranchName: String? = null,
    var bankCard: String? = null,
    var reservedCall: String? = null,
    var smsCode: String? = null,
    var icon: String? = null,
    var code: String? = null,
    var background: String? = null,
    var mark: Int? = null
) : Parcelable
