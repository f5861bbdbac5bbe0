/*
 * Shows a toast saying the sex field cannot be changed.
 */
package com.renbevan.tcjk.ui.health.activity

import com.renbevan.toast.ToastUtils

internal object SexLockedToastAction : () -> Unit {
    override operator fun invoke() {
        ToastUtils.show("性别不能修改")
    }
}
