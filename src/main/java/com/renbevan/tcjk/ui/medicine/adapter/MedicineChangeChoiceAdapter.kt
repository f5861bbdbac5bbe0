/*
 * Lists medicines to pick from and fills each row with its image, sales name, indication and
 * price. Tapping a row's select view posts that DataList item on the LiveDataBus channel
 * "medicind_change" and finishes the activity. Whatever observes that channel then receives the
 * choice.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineTargetRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus

import java.util.ArrayList

/**
 * 药物选择适配器
 */
class MedicineChangeChoiceAdapter(
    private val activity: Activity,
    private val mDataList: ArrayList<MedicineTargetRes.DataList>
) : RecyclerView.Adapter<MedicineChangeChoiceAdapter.MemberShipViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_medicine_change_choice, parent, false)
        return MemberShipViewHolder(view)
    }

    /**
     * The image is cast to a nullable Image, so a missing image gives a null url and Glide shows
     * the default drawable. A 0.3 thumbnail loads first. The price shown is partnerPrice divided
     * by 100.
     */
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        //图片
        Glide.with(activity).load((mDataList[position].image as MedicineTargetRes.DataList.Image?)?.url)
            .thumbnail(0.3f)
            .placeholder(R.drawable.ease_default_image)
            .error(R.drawable.ease_default_image)
            .into(holder.iv_pic)
        //名字
        holder.tv_name.text = mDataList[position].salesName
        //详情
        holder.tv_detail.text = mDataList[position].indication
        //价格
        holder.tv_price.text = (mDataList[position].partnerPrice / 100).toString()

        //选择药物
        singleClick(holder.tv_select){
            // The observer must use exactly this channel key. The item is posted before finish, so
            // the choice is sent before this screen closes.
            LiveDataBus.get().with("medicind_change").value = mDataList[position]
            activity.finish()
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * tv_name is looked up through the mvplibrary R class, so the row layout must use that
     * library's id.
     */
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        //图片
        var iv_pic: ImageView = view.findViewById(R.id.iv_pic)
        //名字
        var tv_name: TextView = view.findViewById(com.renbevan.mvplibrary.R.id.tv_name)
        //详情
        var tv_detail: TextView = view.findViewById(R.id.tv_detail)
        //价格
        var tv_price: TextView = view.findViewById(R.id.tv_price)
        //选择
        var tv_select: TextView = view.findViewById(R.id.tv_select)
    }
}
