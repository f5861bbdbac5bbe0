/*
 * Shows the goods that can be bought with points, one row per item with its name, its price in
 * points and a picture. Tapping a row opens CreditsExchangeDetailActivity with the item id and the
 * user's current points balance. The balance is read from the hosting activity, which must
 * therefore be a CreditsExchangeActivity.
 */
package com.renbevan.tcjk.ui.community.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.PointsListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.community.activity.CreditsExchangeActivity
import com.renbevan.tcjk.ui.community.activity.CreditsExchangeDetailActivity

class CreditsExchangeListAdapter(private val activity: Activity, private val dataList:ArrayList<PointsListRes.Data>):RecyclerView.Adapter<CreditsExchangeListAdapter.CreditsExchangeViewHolder>(){
    override fun onBindViewHolder(holder: CreditsExchangeViewHolder, position: Int) {
        val item = dataList[position]
        holder.title.text = item.salesName
        // The price shown is the item's environmentalPoint value converted straight to text, with
        // no unit added.
        holder.price.text = item.environmentalPoint.toString()
        Glide.with(activity).load(item.headImgUrl.url).placeholder(R.mipmap.ic_placeholder).into(holder.img)
        holder.itemView.singleClick {
            val intent = Intent(activity,CreditsExchangeDetailActivity::class.java)
            intent.putExtra("id",item.id)
            // mPoints is read at tap time rather than bind time, so the detail screen gets the
            // balance as it stands when the row is tapped; the cast throws if the host is another
            // activity type.
            intent.putExtra("points",(activity as CreditsExchangeActivity).mPoints)
            activity.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditsExchangeViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_credits_exchange,parent,false)
        return CreditsExchangeViewHolder(view)
    }

    /**
     * Holds the title, picture and price views of one row, found once when the row is inflated.
     */
    inner class CreditsExchangeViewHolder(var view: View):RecyclerView.ViewHolder(view){
        var title: TextView = view.findViewById(R.id.tvTitle)
        var img: ImageView = view.findViewById(R.id.ivPicture)
        var price: TextView = view.findViewById(R.id.tvPrice)
    }
}
