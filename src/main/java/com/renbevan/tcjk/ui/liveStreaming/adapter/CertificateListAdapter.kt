/*
 * Feeds a RecyclerView of picked certificate images plus a trailing add cell, capped at MAX_SIZE
 * positions. getItemCount and getItemViewType together decide the layout. Clicks are wired once
 * per holder and only reported to OnItemActionListener. The adapter never changes the list itself,
 * so the owner has to mutate it and notify the adapter.
 */
package com.renbevan.tcjk.ui.liveStreaming.adapter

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

class CertificateListAdapter(
    private val activity: Activity,
    private val certificates: ArrayList<ImageItem>,
    private val onItemActionListener: OnItemActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ADD = 1
        private const val TYPE_CERTIFICATE = 2
        const val MAX_SIZE = 5
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ADD) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.item_certificate_add, parent, false)
            val addHolder = AddHolder(view)
            addHolder.btnAdd.singleClick {
                onItemActionListener.onAdd()
            }
            addHolder
        } else {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.item_certificate, parent, false)
            val certificateHolder = CertificateHolder(view)
            certificateHolder.icImageDelete.singleClick {
                // Reads adapterPosition at click time so the index stays right after earlier items
                // are removed; it equals the list index because the add cell is always last.
                onItemActionListener.onItemDelete(certificateHolder.adapterPosition)
            }
            certificateHolder
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example with MAX_SIZE 5: three images make positions 0 to 2 images and position 3 the
        // add cell, while five images leave no add cell.
        return if (certificates.size < MAX_SIZE && position == certificates.size) {
            TYPE_ADD
        } else {
            TYPE_CERTIFICATE
        }
    }

    override fun getItemCount(): Int {
        // With six or more images only the first five are shown, because the count stops at
        // MAX_SIZE.
        return if (certificates.size < MAX_SIZE) {
            certificates.size + 1
        } else {
            MAX_SIZE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Add holders need no binding, since their listener was set at creation.
        if (holder is CertificateHolder) {
            holder.ivCertificate.loadCornersWithCenterCrop(
                certificates[position].path,
                activity.dip2px(6.0f)
            )
        }
    }

    class CertificateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCertificate: ImageView = itemView.findViewById(R.id.iv_certificate)
        val icImageDelete: ImageView = itemView.findViewById(R.id.ic_image_delete)
    }

    class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnAdd: View = itemView.findViewById(R.id.btn_add)
    }

    /**
     * Both methods have empty defaults, so an implementer may override only the one it needs.
     */
    interface OnItemActionListener {
        fun onAdd() {
            // Default implementation
        }

        fun onItemDelete(position: Int) {
            // Default implementation
        }
    }
}
