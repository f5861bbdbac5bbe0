/*
 * Shows picked pictures from a shared ImageItem list in a RecyclerView, followed by an add cell,
 * with at most MAX_SIZE pictures. getItemViewType and getItemCount both compare the list size with
 * MAX_SIZE, so they must agree on when the add cell exists. The adapter never edits the list: the
 * add cell calls onAdd and each delete icon calls onItemDelete, so changes and notify calls come
 * from the listener.
 */
package com.renbevan.tcjk.ui.expert.adapter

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
import com.renbevan.tcjk.widget.SquareRelativeLayout
import java.util.ArrayList

class PatientPicListAdapter(private val activity: Activity, private val certificates: ArrayList<ImageItem>,
                            private val onItemActionListener: OnItemActionListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	companion object {
		private const val TYPE_ADD = 1
		private const val TYPE_CERTIFICATE = 2
		const val MAX_SIZE = 9
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return if (viewType == TYPE_ADD) {
			val adapter = AddHolder(LayoutInflater.from(activity).inflate(R.layout.item_expert_first_add, parent, false))
			adapter.btnAdd.singleClick {
				onItemActionListener.onAdd()
			}
			adapter
		}
		else {
			val holder = CertificateHolder(LayoutInflater.from(activity).inflate(R.layout.item_certificate, parent, false))
			holder.icImageDelete.singleClick {
				// adapterPosition is read at click time rather than at creation, so it follows the
				// picture after earlier deletions shift positions.
				onItemActionListener.onItemDelete(holder.adapterPosition)
			}
			holder
		}
	}

	override fun getItemViewType(position: Int): Int {
		// The trailing "add" cell is shown only while fewer than MAX_SIZE pictures are present
		return if (certificates.size < MAX_SIZE && position == certificates.size) TYPE_ADD else TYPE_CERTIFICATE
	}

	override fun getItemCount(): Int {
		// With 3 pictures this gives 4 cells: 3 pictures and the add cell. With 9 or more it gives
		// exactly 9, which drops the add cell and any picture past the ninth.
		return if (certificates.size < MAX_SIZE) certificates.size + 1 else MAX_SIZE
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is CertificateHolder) {
			// Indexing by position works because the add cell is always last and never binds as a
			// CertificateHolder.
			holder.ivCertificate.loadCornersWithCenterCrop(certificates[position].path, activity.dip2px(6f))
		}
	}

	class CertificateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val ivCertificate: ImageView = itemView.findViewById(R.id.iv_certificate)
		val icImageDelete: ImageView = itemView.findViewById(R.id.ic_image_delete)
	}

	class AddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val btnAdd: SquareRelativeLayout = itemView.findViewById(R.id.btn_add)
	}

	/**
	 * Both methods have empty defaults, so an implementer may override only the one it needs.
	 */
	interface OnItemActionListener {
		fun onAdd() {}

		fun onItemDelete(position: Int) {}
	}
}
