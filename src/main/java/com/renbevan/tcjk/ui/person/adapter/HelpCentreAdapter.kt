/*
 * Shows help categories, each row holding a nested list of that category's help entries. For each
 * row, convert writes the category name and then update gives the row's inner RecyclerView a
 * vertical LinearLayoutManager and a HelpCentreChildAdapter filled with helpDetailVOS. Tapping an
 * entry opens HelpCentreProtacolActivity with that entry's content, image URL and title as extras.
 */
package com.renbevan.tcjk.ui.person.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.HelpCentreRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.privacy.HelpCentreProtacolActivity

import org.jetbrains.anko.startActivity

class HelpCentreAdapter(layoutResId: Int, data: MutableList<HelpCentreRes>? = null) :
    BaseQuickAdapter<HelpCentreRes, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds the child adapter that was created most recently; each bind overwrites it, so it
     * points at the list of the last-bound row.
     */
    private var mAdapter : HelpCentreChildAdapter? = null

    override fun convert(helper: BaseViewHolder, item: HelpCentreRes) {
        helper.itemView.findViewById<TextView>(R.id.tvFirstDes).also {
            it.text = item.helpTypeName
        }
         update(helper, item)
    }

    fun update(helper: BaseViewHolder, item: HelpCentreRes) {
        val manager = LinearLayoutManager(mContext)
        helper.itemView.findViewById<RecyclerView>(R.id.rvHelpContent).also {
            it.layoutManager = manager
        }

        // Maps a category id to its child adapter; the key type is Long?, so a null id is also a
        // valid key.
        val array = HashMap<Long?, HelpCentreChildAdapter>()

            if (array[item.id] == null){
                // Null data starts the child list empty until replaceData below fills it.
                mAdapter = HelpCentreChildAdapter(R.layout.item_help_centre_child, null)
                array[item.id] = mAdapter!!
                helper.itemView.findViewById<RecyclerView>(R.id.rvHelpContent).also {
                    it.adapter = array.getValue(item.id)
                }
                array.getValue(item.id).replaceData(item.helpDetailVOS)
                array.getValue(item.id).notifyDataSetChanged()
                // Position i indexes the child adapter's data as it is at click time, so the
                // extras come from the entry the user tapped.
                array.getValue(item.id).setOnItemClickListener { _, _, i ->
                    mContext.startActivity<HelpCentreProtacolActivity>(
                        "content" to array.getValue(item.id).data[i].content,
                        "contentImgUrl" to array.getValue(item.id).data[i].contentUrl,
                        "title" to array.getValue(item.id).data[i].title
                    )
                }
            }else{
                helper.itemView.findViewById<RecyclerView>(R.id.rvHelpContent).also {
                    it.adapter = mAdapter
                }

                mAdapter!!.replaceData(item.helpDetailVOS)
                mAdapter!!.notifyDataSetChanged()
                mAdapter?.setOnItemClickListener { _, _, i ->
                    mContext.startActivity<HelpCentreProtacolActivity>(
                        "content" to mAdapter!!.data[i].content,
                        "contentImgUrl" to mAdapter!!.data[i].contentUrl,
                        "title" to mAdapter!!.data[i].title
                    )
                }
            }

    }

}
