/*
 * A click action that opens the first dosage screen from the holder's adapter activity, with no
 * extras and no message data read.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent

import com.renbevan.tcjk.ui.medicine.activity.FirstDosageActivity

internal class OpenFirstDosage(private val holder: ChatAdapter.TxtViewHolder) :
    () -> Unit {
    override fun invoke() {
        holder.adapter.activity.startActivity(
            Intent(
                holder.adapter.activity,
                FirstDosageActivity::class.java
            )
        )
    }
}
