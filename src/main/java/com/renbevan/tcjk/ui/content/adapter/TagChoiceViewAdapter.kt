/*
 * Shows a list of interest tags as rounded thumbnails with names and lets the user pick at most
 * five of them. The selection lives in selectList, which is the caller's own list and is changed
 * in place, while imageItems supplies every row. Each bind sets the checkbox and mask from
 * selectList, and a click toggles membership and then notifies OnImageDisplayListener. A full
 * refresh runs only when the count reaches five or drops from five, since only then must the masks
 * on other rows change.
 */
package com.renbevan.tcjk.ui.content.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ashokvarma.bottomnavigation.utils.Utils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.photopicker.view.SuperCheckBox
import com.renbevan.basemodule.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.InterestEntry
import com.renbevan.tcjk.R

class TagChoiceViewAdapter constructor(
    private val activity: Activity,
    private var selectList: ArrayList<InterestEntry>,
    private var imageItems: ArrayList<InterestEntry>,
    var onImageDisplayListener: OnImageDisplayListener,
) : RecyclerView.Adapter<TagChoiceViewAdapter.ImageViewHolder>() {

    /**
     * Called after every click on a row, whether or not the selection changed, so the host can
     * read selectList again.
     */
    interface OnImageDisplayListener {
        fun onImageSelected()
    }

    inner class ImageViewHolder(internal var rootView: View) : RecyclerView.ViewHolder(rootView) {
        internal var ivThumb: ImageView = rootView.findViewById(R.id.iv_thumb)
        internal var mask: View = rootView.findViewById(R.id.mask)
        internal var checkView: View = rootView.findViewById(R.id.checkView)
        internal var cbCheck: SuperCheckBox = rootView.findViewById(R.id.cb_check)
        internal var name: TextView = rootView.findViewById(R.id.name)

        internal fun bind(position: Int) {
            Glide.with(activity)
                .load(imageItems[position].imgUrl)
                .transform(CenterCrop(), RoundedCorners(Utils.dp2px(activity, 3f)))
                .into(ivThumb)
            // Membership is checked with contains, so it follows InterestEntry's equals.
            if (selectList.contains(imageItems[position])) {
                cbCheck.isChecked = true
                mask.visibility = View.GONE
            } else {
                cbCheck.isChecked = false
                // at most 5 tags can be selected; mask the rest once the limit is reached
                if (selectList.size == 5) {
                    mask.visibility = View.VISIBLE
                } else {
                    mask.visibility = View.GONE
                }
            }
            itemView.singleClick{
                if (selectList.contains(imageItems[position])) {
                    // Dropping from five to four must clear the masks on every other row, so all
                    // rows are rebound; below five only this row's checkbox needs to change.
                    if (selectList.size == 5) {
                        cbCheck.isChecked = false
                        selectList.remove(imageItems[position])
                        notifyDataSetChanged()
                    } else {
                        cbCheck.isChecked = false
                        selectList.remove(imageItems[position])
                    }
                } else {
                    // A click on an unselected row while five are already selected changes
                    // nothing, though the listener below still fires.
                    if (selectList.size < 5) {
                        cbCheck.isChecked = true
                        selectList.add(imageItems[position])
                        // Going from four to five must mask every unselected row, which needs a
                        // full rebind rather than an update of this row alone.
                        if (selectList.size == 5) {
                            notifyDataSetChanged()
                        }
                    }
                }
                onImageDisplayListener.onImageSelected()
            }
            name.text = imageItems[position].interest
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_choice_tag, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return imageItems.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
