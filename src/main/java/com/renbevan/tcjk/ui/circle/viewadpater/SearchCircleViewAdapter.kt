/*
 * Lists circles found by a search, each row with a portrait, a name and, for type 3 only, a
 * specialist label. A row tap first sends an analytics event with the circle's name and id through
 * ZGEvent.track and then passes the row position to block. The caller's list is read directly and
 * sized by getItemCount.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.IMGroupInfo
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONObject

class SearchCircleViewAdapter(
    private val activity: Activity,
    private val circleDisplayItems: ArrayList<IMGroupInfo>,
    var block:(position:Int)->Unit
) : RecyclerView.Adapter<SearchCircleViewAdapter.MemberShipViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchCircleViewAdapter.MemberShipViewHolder {
      val view = LayoutInflater.from(activity).inflate(R.layout.item_my_circle, parent, false)
      return MemberShipViewHolder(view)
  }

  override fun onBindViewHolder(holder: SearchCircleViewAdapter.MemberShipViewHolder, position: Int) {
      val item = circleDisplayItems[position]
      holder.portrait.loadAliCirclePortrait(item.groupUrl)
      holder.groupName.text = item.groupName
      // For type 3, the label shows profession, or the fixed fallback text when profession is null
      // or empty. The else branch hides the label again so a reused row does not keep one from
      // another circle.
      if(item.type == 3){
          holder.tvSpecialistFlag.visibility = View.VISIBLE
          holder.tvSpecialistFlag.text = if(item.profession.isNullOrEmpty()) "专家" else  item.profession
      }else{
          holder.tvSpecialistFlag.visibility = View.GONE
      }
      holder.itemView.singleClick {
          // The handler reads the list again at the bound position instead of using item, so it
          // reports whatever sits at that index when tapped. The id falls back to imGroupId only
          // when groupId is null.
          var obj = JSONObject()
          obj.put(ZGEvent.circle_param_name,circleDisplayItems[position].groupName)
          if(circleDisplayItems[position].groupId == null){
              obj.put(ZGEvent.circle_param_id,circleDisplayItems[position].imGroupId)
          }else{
              obj.put(ZGEvent.circle_param_id,circleDisplayItems[position].groupId!!)
          }
          ZGEvent.track(activity,
              ZGEvent.square_search_item_click_event,obj)
          block.invoke(position)
      }
  }

  override fun getItemCount(): Int {
      return circleDisplayItems.size
  }
  inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
      var portrait: CircleImageView = view.findViewById(R.id.circle_portrait)
      var groupName: TextView = view.findViewById(R.id.circle_name)
      val tvSpecialistFlag: TextView = view.findViewById(R.id.tvSpecialistFlag)

  }

}
