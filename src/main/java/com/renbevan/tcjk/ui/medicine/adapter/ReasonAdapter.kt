/*
 * Lists reason strings with a check mark drawn next to the one that equals checkString.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R

class ReasonAdapter(datas: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_reason_list, datas) {

    /**
     * The secondary constructor sets checkString; otherwise it stays empty, so only an empty item
     * would match.
     */
    var checkString: String? = ""
    constructor(data: List<String>, checkString: String?):this(data){
        this.checkString = checkString
    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_reason, item)

        // The match is case-sensitive. If checkString is null, only a null item counts as
        // matching.
        if(checkString.equals(item,ignoreCase = false)){
            helper?.itemView?.findViewById<ImageView>(R.id.ivCheck)?.setImageResource(R.mipmap.ic_checked)
        }else{
            helper?.itemView?.findViewById<ImageView>(R.id.ivCheck)?.setImageResource(R.mipmap.ic_unchecked)
        }
    }

}
