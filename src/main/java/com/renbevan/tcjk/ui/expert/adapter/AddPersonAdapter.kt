/*
 * Shows a selectable list of persons and, while fewer than ten of them are non-family entries, an
 * extra add tile at the end. getItemCount and getItemViewType both check notFamilySize, so the add
 * tile sits at index certificates.size only when it is counted. Click handlers are attached once
 * per holder in onCreateViewHolder and passed to the OnItemActionListener, while the adapter
 * itself never changes the list or the selection.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ExpertFamilyPatientRes
import com.renbevan.tcjk.R

import java.util.ArrayList

class AddPersonAdapter(private val activity: Activity, private val certificates: ArrayList<ExpertFamilyPatientRes>,
                       private val onItemActionListener: OnItemActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  companion object {
    private const val TYPE_ADD = 1
    private const val TYPE_CERTIFICATE = 2
  }

  /**
   * Counts entries whose isFamily is null or 0, recomputed on every read so it follows changes to
   * the shared list.
   */
  val notFamilySize: Int
    get() {
      var count = 0
      for (resource in certificates) {
        if (resource.isFamily == null || resource.isFamily == 0) {
          count++
        }
      }
      return count
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewHolder: RecyclerView.ViewHolder
    if (viewType == TYPE_ADD) {
      val view = LayoutInflater.from(activity).inflate(R.layout.item_expert_second_add, parent, false)
      viewHolder = AddHolder(view)
      viewHolder.btnAdd.singleClick {
        this.onItemActionListener.onAdd()
      }
    } else {
      val view = LayoutInflater.from(activity).inflate(R.layout.item_person_select, parent, false)
      viewHolder = CertificateHolder(view)
      viewHolder.rl_picTxtAsk.singleClick {
        // Read at click time rather than captured at creation, because the holder is reused for
        // other rows.
        val position = viewHolder.adapterPosition
        onItemActionListener.onItemClick(position)
      }
    }
    return viewHolder
  }

  override fun getItemViewType(position: Int): Int {
    // Example: with 12 entries of which 3 are family, the count is 9, so position 12 becomes the
    // add tile and getItemCount returns 13.
    if (notFamilySize < 10) {

      return if (position == certificates.size)
        TYPE_ADD
      else
        TYPE_CERTIFICATE
    }
    return TYPE_CERTIFICATE
  }

  override fun getItemCount(): Int {
    return if (notFamilySize < 10) {
      certificates.size + 1
    } else {
      certificates.size
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Add holders need no per-row binding.
    if (holder is CertificateHolder) {
      holder.iv_sex.setImageResource(if (certificates[position].sex == 1) R.mipmap.icon_male else R.mipmap.icon_female)
      holder.tv_name.text = certificates[position].name
      // Builds the info line from the sex label and the age, e.g. sex 1 and age 30 give the male
      // label followed by " 30岁"; with no sex the text starts with the space.
      var content = if (certificates[position].sex != null) if (certificates[position].sex == 1) "男" else "女" else ""
      content = if (certificates[position].age != null) content + " " + certificates[position].age + "岁" else content
      holder.tv_info.text = content
      // The selection flag drives both the row's selected state and whether the check mark is
      // shown.
      holder.rl_picTxtAsk.isSelected = certificates[position].isSelect!!
      if (certificates[position].isSelect!!) {
        holder.iv_hook.visibility = View.VISIBLE
      } else {
        holder.iv_hook.visibility = View.GONE
      }
    }
  }

  class AddHolder(view: View) : RecyclerView.ViewHolder(view) {
    val btnAdd: ImageView = view.findViewById(R.id.btn_add)

  }

  class CertificateHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tv_name: TextView = view.findViewById(R.id.tv_name)
    val tv_info: TextView = view.findViewById(R.id.tv_info)
    val rl_picTxtAsk: RelativeLayout = view.findViewById(R.id.rl_picTxtAsk)
    val iv_hook: ImageView = view.findViewById(R.id.iv_hook)
    val iv_sex: ImageView = view.findViewById(R.id.iv_sex)
  }

  /**
   * Both methods default to doing nothing, so a listener overrides only the one it needs.
   */
  interface OnItemActionListener {
    fun onItemClick(position: Int) {}
    fun onAdd() {}
  }
}
