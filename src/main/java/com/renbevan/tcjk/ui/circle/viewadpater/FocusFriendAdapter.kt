/*
 * Shows a list of MemberBaseBean entries as rows built from item_my_item, with each row's avatar
 * loaded through Glide and its name filled in. The tag and status views of the shared layout are
 * hidden. A tap on a row reports its position and bean through block. The list is read by
 * reference whenever a row is bound, so the caller must notify the adapter after changing it.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import de.hdodenhof.circleimageview.CircleImageView

class FocusFriendAdapter(
    private val activity: Activity,
    private val myFriendItems: ArrayList<MemberBaseBean>,
    var block:(Int,MemberBaseBean)->Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns ContentViewHolder, so this check passes for every
        // row; any other holder type would be left unbound.
        if(holder is ContentViewHolder){
            val bean = myFriendItems[position]
            Glide.with(activity).load(bean.headImgUrl).into(holder.friend_portrait)
            holder.friend_name.text = bean.userName
            holder.tagName.visibility = View.GONE
            holder.appStatus.visibility = View.GONE
            // The position is captured when the row is bound, so block receives the index from
            // this row's most recent bind, not one looked up at tap time.
            holder.itemView.singleClick {
                block(position,bean) }
        }
    }

    override fun getItemCount(): Int {
        return myFriendItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(activity).inflate(R.layout.item_my_item, parent, false)
        return ContentViewHolder(inflate)
    }


    /**
     * The views are looked up once per inflated row and reused each time the holder is rebound.
     */
    inner class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var friend_name: TextView = view.findViewById(R.id.friend_name)
        var tagName: TextView = view.findViewById(R.id.tag_name)
        var appStatus: TextView = view.findViewById(R.id.appStatus)
    }

}
