/*
 * Lists map search results as tappable address rows with one selected marker. The constructor
 * takes the result list, a callback and the index selected at start. Binding compares each row's
 * position with that index to pick the selected or unselected location icon. A tap stores the new
 * index, redraws every row and passes the place's name, coordinates and region fields to the
 * callback.
 */
package com.renbevan.tcjk.ui.medicinebox.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.bumptech.glide.Glide
import com.renbevan.tcjk.R

import java.util.ArrayList

class AddressItemAdapter : RecyclerView.Adapter<AddressItemAdapter.MemberShipViewHolder> {

    private  val activity: Activity
    private  val familyMemberLists: ArrayList<PoiItem>
    private var onChangeLocationListener: OnChangeLocationListener
    /**
     * Index of the row shown as selected. It starts from the constructor argument and is rewritten
     * on each tap; a value outside 0 until the list size leaves every row unselected.
     */
    private var choiceSex: Int=0

    constructor(
        activity: Activity,
        familyMemberLists: ArrayList<PoiItem>,
        onChangeLocationListener: OnChangeLocationListener,
        choiceSex: Int
    ) {
        this.activity = activity
        this.familyMemberLists = familyMemberLists
        this.onChangeLocationListener = onChangeLocationListener
        this.choiceSex = choiceSex

    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        if(choiceSex==position) {
            Glide.with(activity).load(R.mipmap.ic_location_selected).into(holder.position)
        } else {
            Glide.with(activity).load(R.mipmap.ic_location_unselected).into(holder.position)
        }
        val poiItem=familyMemberLists.get(position)
        holder.header.text=poiItem.title
        holder.subtitle.text=poiItem.snippet
        holder.itemView.setOnClickListener {
            // This is the position captured when the row was bound. notifyDataSetChanged rebinds
            // all rows, so the previously selected row switches back to the unselected icon.
            choiceSex=position
            notifyDataSetChanged()
            onChangeLocationListener.onLocation(poiItem.title,poiItem.latLonPoint.latitude,poiItem.latLonPoint.longitude,poiItem.provinceName,poiItem.adName,poiItem.cityName,poiItem.adCode)
        }
    }

    override fun getItemCount(): Int = familyMemberLists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val mContactsView =
            LayoutInflater.from(activity).inflate(R.layout.item_address_layout, parent, false)
        return MemberShipViewHolder(mContactsView)
    }


    inner  class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var position: ImageView
        var header: TextView
        var subtitle: TextView
        init {
           position=view.findViewById(R.id.iv_position)
           header=view.findViewById(R.id.header)
           subtitle=view.findViewById(R.id.subtitle)
        }
    }

    /**
     * Receives the tapped place. Latitude and longitude come from the item's point, and area
     * carries the item's adName.
     */
    interface OnChangeLocationListener {
        fun onLocation(title:String,latitude:Double,longitude:Double,province:String,area:String,city:String,areaCode:String)
    }
}
