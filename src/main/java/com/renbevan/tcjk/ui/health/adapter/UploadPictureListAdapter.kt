/*
 * Lists picked images as thumbnails, with an add tile after them while the count is under
 * MAX_SIZE. The view-type and count methods decide where that tile sits, the two holders carry the
 * views, and every tap goes to the OnItemActionListener passed in. The adapter never changes
 * certificates itself; the listener's owner must update the list and notify the adapter.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.example.photopicker.bean.ImageItem
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadCornersWithCenterCrop

/**
 * @ 添加拍照图片的适配器
 */
class UploadPictureListAdapter(
    private val activity: Activity,
    private val certificates: ArrayList<ImageItem>,
    private val onItemActionListener: OnItemActionListener
) : RecyclerView.Adapter<ViewHolder>() {

    companion object {
        /**
         * MAX_SIZE is the image count at which the add tile disappears; this adapter adds no
         * images, so keeping the list within it depends on the owner of certificates.
         */
        const val MAX_SIZE = 20
        private const val TYPE_ADD = 1
        private const val TYPE_CERTIFICATE = 2
    }

    class AddHolder(itemView: View) : ViewHolder(itemView) {
        val btnAdd: View = itemView.findViewById(R.id.btn_add)
    }

    class CertificateHolder(itemView: View) : ViewHolder(itemView) {
        val ivCertificate: ImageView = itemView.findViewById(R.id.iv_certificate)
        val icImageDelete: ImageView = itemView.findViewById(R.id.ic_image_delete)
    }

    /**
     * Listeners are attached once per created holder, not on every bind, and read adapterPosition
     * when tapped, so they report the row's current place after items are inserted or removed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == TYPE_ADD) {
            val itemView = LayoutInflater
                .from(activity)
                .inflate(R.layout.item_certificate_add, parent, false)
            val addHolder = AddHolder(itemView)
            addHolder.btnAdd.singleClick {
                onItemActionListener.onAdd()
            }
            addHolder
        } else {
            val itemView = LayoutInflater
                .from(activity)
                .inflate(R.layout.item_certificate, parent, false)
            val certificateHolder = CertificateHolder(itemView)
            certificateHolder.icImageDelete.singleClick {
                onItemActionListener.onItemDelete(certificateHolder.adapterPosition)
            }
            certificateHolder.ivCertificate.singleClick {
                onItemActionListener.onItemClick(certificateHolder.adapterPosition)
            }
            certificateHolder
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The add tile can only be the slot right after the last image, e.g. with 3 images the
        // count is 4 and position 3 is the add tile.
        return if (certificates.size < MAX_SIZE && position == certificates.size) TYPE_ADD
        else TYPE_CERTIFICATE
    }

    override fun getItemCount(): Int {
        // At 20 or more images the count is capped at 20 and no add tile exists, so images past
        // index 19 are not shown.
        return if (certificates.size < MAX_SIZE) certificates.size + 1 else MAX_SIZE
    }

    /**
     * position indexes certificates directly, which works because the add tile is always last and
     * its holder is skipped here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is CertificateHolder) {
            holder.ivCertificate.loadCornersWithCenterCrop(certificates[position].path, activity.dip2px(4f))
        }
    }

    /**
     * onAdd and onItemDelete default to doing nothing, so an implementer only has to provide
     * onItemClick.
     */
    interface OnItemActionListener{
        fun onAdd() {}
        fun onItemClick(position: Int)
        fun onItemDelete(position: Int) {}
    }

}
