/*
 * Shows certificate images followed by an add button while there are fewer than maxSize
 * certificates. getItemCount and getItemViewType agree on that extra trailing slot.
 * onCreateViewHolder wires add and delete taps to onItemActionListener, and onBindViewHolder loads
 * only certificate images.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.photopicker.bean.ImageItem
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop

/**
 * 资质证书列表
 */
class QualificationListAdapter(
    private val activity: Activity,
    private val certificates : ArrayList<ImageItem>,
    private val onItemActionListener: OnItemActionListener,
    val maxSize:Int = 6) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ADD = 1
        private const val TYPE_QUALIFICATION = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_qulification_add, parent,false)
            val holder = AddHolder(view)
            holder.btnAdd.singleClick { onItemActionListener.onAdd() }
            holder
        }else{
            val view = LayoutInflater.from(activity).inflate(R.layout.item_qulification, parent,false)
            val holder = CertificateHolder(view)
            holder.icImageDelete.singleClick {
                // The add slot is always last, so the holder's adapter position equals the
                // certificate's index in certificates.
                onItemActionListener.onItemDelete(holder.adapterPosition)
            }
            holder
        }

    }

    override fun getItemViewType(position: Int): Int {
        // With maxSize 6 and 4 certificates, position 4 is the add slot; with 6 certificates, no
        // position gets it.
        return if (certificates.size < maxSize && position == certificates.size)  TYPE_ADD else TYPE_QUALIFICATION
    }

    /**
     * For example, 4 certificates give 5 rows, while 6 or more give 6 rows, so any certificates
     * beyond maxSize are not shown.
     */
    override fun getItemCount() = if (certificates.size < maxSize)  certificates.size + 1  else maxSize

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CertificateHolder) {
            // The add holder needs no data, and the 6dp corner radius is converted to pixels.
            holder.ivCertificate.loadCornersWithCenterCrop(certificates[position].path,activity.dip2px(6f))
        }
    }

    /**
     * Both methods have empty defaults, so a listener overrides only the actions it handles.
     */
    interface OnItemActionListener{
        fun onItemDelete(position: Int){}
        fun onAdd(){}
    }

    class AddHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val btnAdd = itemView.findViewById<ImageView>(R.id.btn_add)
    }

    class CertificateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCertificate = itemView.findViewById<ImageView>(R.id.iv_certificate)
        val icImageDelete = itemView.findViewById<ImageView>(R.id.ic_image_delete)
    }

}
