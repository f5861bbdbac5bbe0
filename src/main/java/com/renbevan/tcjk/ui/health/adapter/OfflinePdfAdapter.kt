/*
 * Lists prescription PDFs named by a fixed prefix and their 1-based row number, with the download
 * icon wired to the adapter's child-click callback.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.StringUtils

class OfflinePdfAdapter (data: MutableList<String>? = null) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_offline_pdf_layout, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.run {
            // Position 1 becomes 处方笺2.pdf before passing through StringUtils.limitPdfName.
            val pdfName= StringUtils.limitPdfName("处方笺${layoutPosition+1}.pdf")
            itemView.findViewById<TextView>(R.id.tv_pdf).text = pdfName
            // A tap on iv_pdf_down reaches the adapter's item-child click listener rather than the
            // row click.
            addOnClickListener(R.id.iv_pdf_down)
        }
    }
}
