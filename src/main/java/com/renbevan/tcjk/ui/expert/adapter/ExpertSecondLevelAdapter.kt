/*
 * Lists the second-level entries under a chosen first-level item, where one untyped list may hold
 * cities, departments or door-care projects. Only a row's text view is clickable, and it reports
 * the adapter position to the caller. A row is marked as current when its name equals the city
 * from the application's last successful location.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.response.DoorCareProjectRes
import com.renbevan.provider.data.healthy.response.ExpertDepartmentRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R

class ExpertSecondLevelAdapter(val context: Context?, val data: ArrayList<Any>,private val itemClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<ExpertSecondLevelAdapter.ViewHolder>() {

    var mFirseClass: Any? = null

    fun setFirstClass(firstClass: Any) {
        mFirseClass = firstClass
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_expert_second_level, parent, false)
        val viewHolder =ViewHolder(view)
        // Only tvContent listens, so taps elsewhere in the row do nothing. adapterPosition is read
        // at click time and can be -1 during removal.
        viewHolder.tvContent.singleClick {
            itemClickListener.invoke(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return data.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each type is tested in turn and supplies the label. An item of another type leaves the
        // recycled text as it was.
        if(data[position] as? CityDetailBean!=null)
            holder.tvContent.text = (data[position] as? CityDetailBean)?.name

        if(data[position] as? ExpertDepartmentRes!=null)
            holder.tvContent.text = (data[position] as? ExpertDepartmentRes)?.name

        if(data[position] as? DoorCareProjectRes!=null)
            holder.tvContent.text = (data[position] as? DoorCareProjectRes)?.projectName
        //显示当前城市

        val application = BaseApplication.getContext() as HealthApplication
        // If there is no location or the last fix failed, tv_current keeps whatever visibility the
        // recycled view had. For items that are not CityDetailBean the compared name is null, so
        // the marker shows only when the location's city is also null.
        if (application.aMapLocation != null&&application.aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
            if(application.aMapLocation.city==(data[position] as? CityDetailBean)?.name){
                holder.tv_current.visibility =View.VISIBLE
            }else{
                holder.tv_current.visibility =View.GONE
            }
        }

    }


    /**
     * Both views are looked up once per holder. The layout must contain tv_content and tv_current,
     * because the non-null property types make a missing view throw.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
        val tv_current: TextView = itemView.findViewById(R.id.tv_current)
    }
}
