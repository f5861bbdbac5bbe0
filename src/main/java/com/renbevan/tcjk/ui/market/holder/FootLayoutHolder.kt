/*
 * Wraps a footer row view for the market list; it binds nothing and holds no state.
 */
package com.renbevan.tcjk.ui.market.holder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FootLayoutHolder(itemView: View, context: Context):RecyclerView.ViewHolder(itemView) {

}
