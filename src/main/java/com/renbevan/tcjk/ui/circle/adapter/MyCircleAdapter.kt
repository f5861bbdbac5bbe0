/*
 * Shows a list of circles filtered by a search key, loading each portrait and name and flagging
 * specialist circles. getItemCount rebuilds the filtered list from circleItems, and
 * onBindViewHolder reads positions from that rebuilt list. setSearchKey stores the key, updates
 * hintView and refreshes the whole list; a tap on a row hands its circle to block.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import de.hdodenhof.circleimageview.CircleImageView

class MyCircleAdapter(
    private val context: Context,
    private val circleItems: ArrayList<CircleDisplayItem>,
    private var hintView: TextView,
    private var block: (CircleDisplayItem) -> Unit
) :
    RecyclerView.Adapter<MyCircleAdapter.MemberShipViewHolder>() {
    /**
     * Only getItemCount fills this list, so binding relies on RecyclerView having asked for the
     * count first.
     */
    private var filterItems: ArrayList<CircleDisplayItem> = arrayListOf()
    private var key: String = ""
    fun setSearchKey(key: String) {
        this.key = key
        val searchGroups = circleItems.filter { it.groupName?.contains(key)?:false }
        // The && binds before the ||, so the hint hides when a non-blank key matches nothing or
        // when there are no circles. For example, key "abc" with no matching names hides it, and a
        // blank key with five circles shows it.
        if (searchGroups.isNullOrEmpty() && !key.isNullOrBlank() || circleItems.size == 0){
            hintView.visibility = View.GONE
        }else{
            hintView.visibility = View.VISIBLE
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val circleItem = filterItems[position]
        holder.circlePortrait.loadAliCirclePortrait(circleItem.groupUrl)
        holder.circleName.text = circleItem.groupName
        // type 3 marks a specialist circle
        if (circleItem.type == 3){
            holder.tvSpecialistFlag.visibility = View.VISIBLE
            holder.tvSpecialistFlag.text = if (circleItem.profession.isNullOrEmpty()) "专家" else circleItem.profession
        }else{
            holder.tvSpecialistFlag.visibility = View.GONE
        }
        // The listener is set on every bind, so a recycled row reports the circle it currently
        // shows.
        holder.itemView.singleClick {
            block(circleItem)
        }
    }

    override fun getItemCount(): Int {
        filterItems.clear()
        if (!key.isNullOrBlank()){
            // The match is a case-sensitive substring test, and circles with a null groupName
            // never match.
            filterItems.addAll(circleItems.filter { it.groupName?.contains(key)?:false })
        }else{
            filterItems.addAll(circleItems)
        }
        return filterItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_my_circle, parent, false)
        return MemberShipViewHolder(view)
    }

   class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var circlePortrait: CircleImageView = view.findViewById(R.id.circle_portrait)
        var circleName: TextView = view.findViewById(R.id.circle_name)
        val tvSpecialistFlag: TextView = view.findViewById(R.id.tvSpecialistFlag)
    }
}
