/*
 * Lists PDF entries named from a settable title plus the row number, and reports taps on the
 * download icon as child clicks.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.StringUtils

class MedicalReportPdfAdapter (data: MutableList<String>? = null) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_offline_pdf_layout, data)  {
    var name: String = ""

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.run {
            // The title is joined with the 1-based row number, so the title "Report" at position 0
            // gives "Report1.pdf", which then passes through StringUtils.limitPdfName.
            val pdfName= StringUtils.limitPdfName("${name}${layoutPosition+1}.pdf")
            itemView.findViewById<TextView>(R.id.tv_pdf).text = pdfName
            addOnClickListener(R.id.iv_pdf_down)
        }
    }

    /**
     * Only stores the title; rows already bound keep the old name until they are rebound.
     */
    fun setTitle(name: String){
        this.name = name
    }
}
