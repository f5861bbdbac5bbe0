/*
 * Renders a selectable list of friends to invite, split into a family section and an everyone
 * section with initial-letter headers. Each bind works out its section header and initial header
 * by comparing the item with the one before it. For this to work, the list must arrive with family
 * members first and the remaining friends ordered by py. Taps hand the whole MyFriendItem to
 * block, and the adapter reads isSlected but never changes it.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.trello.rxlifecycle2.components.support.RxDialogFragment
import de.hdodenhof.circleimageview.CircleImageView

class InviteFriendAdapter(
    private val fragment: RxDialogFragment,
    private val myFriendItems: ArrayList<MyFriendItem>,
    private val block: (friendItem: MyFriendItem) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var iv_vipLevel: ImageView = view.findViewById(R.id.iv_vipLevel)
        var friend_name: TextView = view.findViewById(R.id.friend_name)
        var appStatus: TextView = view.findViewById(R.id.appStatus)
        val tvGroupName: TextView = view.findViewById(R.id.group_name)
        val tvInitial: TextView = view.findViewById(R.id.initial)
        var checked: ImageView = view.findViewById(R.id.checked)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> {
                val info = myFriendItems[position]
                holder.friend_portrait.loadAliHeadPortrait(info.headImgUrl)
                holder.friend_name.text = info.userName
                // An empty pinyin initial is shown as #.
                holder.tvInitial.text =   if (info.py == "") "#" else info.py
                if (info.isSlected){
                    holder.checked.setImageResource(R.mipmap.ic_check_roll)
                    holder.checked.visibility = View.VISIBLE
                }else{
                    // Unselected rows still get the unchecked image, but the view is hidden, so
                    // only selected rows show a mark.
                    holder.checked.setImageResource(R.drawable.blood_sugar_un_checked)
                    holder.checked.visibility = View.GONE
                }
                if (info.isFamilyMember){
                    holder.tvGroupName.text = "家庭成员"
                }else{
                    holder.tvGroupName.text = "所有人"
                }
                // The group label appears on the first row and wherever a family member is
                // followed by a non-family one. Example: [famA, famB, othA, othB] shows the family
                // label on row 0 and the everyone label on row 2.
                if (position == 0){
                    holder.tvGroupName.visibility = View.VISIBLE
                }else{
                    if (position != 0 && (myFriendItems[position - 1].isFamilyMember && !info.isFamilyMember)){
                        holder.tvGroupName.visibility = View.VISIBLE
                    }else{
                        holder.tvGroupName.visibility = View.GONE
                    }
                }
                // Family members never show an initial. A non-family row shows one when it is
                // first or when its py differs from the previous row's py; for example, py L, L, W
                // shows it on the first L and on the W.
                if (position == 0 && !info.isFamilyMember){
                    holder.tvInitial.visibility = View.VISIBLE
                }else{
                    if (position != 0 && (!info.isFamilyMember && myFriendItems[position - 1].py != info.py)){
                        holder.tvInitial.visibility = View.VISIBLE
                    }else{
                        holder.tvInitial.visibility = View.GONE
                    }
                }
                holder.itemView.singleClick {
                    block.invoke(info)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return myFriendItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(fragment.activity)
                .inflate(R.layout.item_friend_invite, parent, false)
        return ContentViewHolder(view)
    }
}
