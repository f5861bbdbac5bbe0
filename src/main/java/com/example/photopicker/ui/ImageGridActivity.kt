/*
 * Loads the images through ImageDataSource into images, keeps the user's picks in selected, and
 * shows both through the inner GridAdapter on a three-column grid. Each tap reaches onItemClick.
 * In single mode it returns at once (through crop when cropping is on). In multi mode it toggles
 * the pick and refreshes the cell and the done button. returnItems is the only place a result is
 * set, and it ends the activity.
 */
package com.example.photopicker.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.photopicker.ImageDataSource
import com.example.photopicker.ImagePicker
import com.example.photopicker.OnImagesLoadedListener
import com.example.photopicker.R
import com.example.photopicker.bean.ImageFolder
import com.example.photopicker.bean.ImageItem
import com.example.photopicker.util.BitmapUtil
import com.example.photopicker.view.GridSpacingItemDecoration
import com.example.photopicker.view.SuperCheckBox
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import java.io.File

/**
 * The image picker: a grid of the images of the media store, picked as ImagePicker's settings
 * say. In single mode a tap picks the image (cropped to outPutX x outPutY when cropping is on); in
 * multi mode taps check up to selectLimit images and the title's right button returns them. The
 * picked images go back under ImagePicker.EXTRA_RESULT_ITEMS with result code
 * ImagePicker.RESULT_CODE_ITEMS.
 */
class ImageGridActivity : BaseActivity() {

    /**
     * Shared settings object, read on every tap, so changes to isMultiMode, isCrop, selectLimit or
     * the crop sizes apply without rebuilding the screen.
     */
    private val imagePicker = ImagePicker.getInstance()
    private val images = ArrayList<ImageItem>()
    /**
     * Picks in tap order; contains and remove match items by path through ImageItem.equals.
     */
    private val selected = ArrayList<ImageItem>()
    private lateinit var adapter: GridAdapter

    override fun setContentLayoutId(): Int = R.layout.activity_image_grid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.header_title)?.text = getString(R.string.ip_all_images)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = GridLayoutManager(this, 3)
        // 2 dp converted to pixels, so 6 px at density 3; with includeEdge false only the inner
        // gaps are added.
        recycler.addItemDecoration(GridSpacingItemDecoration(3, (2 * resources.displayMetrics.density).toInt(), false))
        adapter = GridAdapter()
        recycler.adapter = adapter
        val done = findViewById<TextView>(R.id.right_title)
        done.visibility = if (imagePicker.isMultiMode) View.VISIBLE else View.GONE
        // Tapping done with nothing picked does nothing.
        done.setOnClickListener { if (selected.isNotEmpty()) returnItems(selected) }
        // Sets the "picked of limit" text before any image has loaded.
        updateDone()
        // The data source starts loading in its constructor, and each callback replaces the whole
        // image list.
        ImageDataSource(this, null, object : OnImagesLoadedListener {
            override fun onImagesLoaded(allImageVideos: Int, imageFolders: List<ImageFolder>) {
                images.clear()
                // the first folder holds all images
                imageFolders.firstOrNull()?.let { images.addAll(it.images) }
                // A full refresh because the list was replaced; selected is kept, so picks whose
                // paths reappear stay checked.
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun updateDone() {
        findViewById<TextView>(R.id.right_title)?.text =
            getString(R.string.ip_select_complete, selected.size, imagePicker.selectLimit)
    }

    private fun onItemClick(position: Int) {
        val item = images[position]
        if (!imagePicker.isMultiMode) {
            // Single mode always returns a list of one item, cropped when cropping is on.
            returnItems(arrayListOf(if (imagePicker.isCrop) crop(item) else item))
            return
        }
        // A tap on a picked item removes it. With selectLimit 9 and 9 picked, a tenth new item
        // only shows the message and is not added.
        if (selected.contains(item)) {
            selected.remove(item)
        } else if (selected.size < imagePicker.selectLimit) {
            selected.add(item)
        } else {
            android.widget.Toast.makeText(this, getString(R.string.ip_select_limit, imagePicker.selectLimit), android.widget.Toast.LENGTH_SHORT).show()
        }
        // Only the tapped cell is redrawn, which updates its check box and mask.
        adapter.notifyItemChanged(position)
        updateDone()
    }

    /**
     * The middle of the image at the crop's aspect (focusWidth : focusHeight), scaled to
     * outPutX x outPutY and saved in the cache; the image itself when it can't be read.
     */
    private fun crop(item: ImageItem): ImageItem {
        val source: Bitmap = BitmapFactory.decodeFile(item.path) ?: return item
        // Width divided by height, with the height floored at 1 so a zero setting cannot divide by
        // zero.
        val aspect = imagePicker.focusWidth.toFloat() / imagePicker.focusHeight.coerceAtLeast(1)
        // Takes the widest region of the chosen aspect that fits. For a 4000x3000 source at 1:1, h
        // would be 4000, too tall, so h = 3000 and w = 3000, taken from x = 500, y = 0.
        var w = source.width
        var h = (w / aspect).toInt()
        if (h > source.height) {
            h = source.height
            w = (h * aspect).toInt()
        }
        val middle = Bitmap.createBitmap(source, (source.width - w) / 2, (source.height - h) / 2, w, h)
        // The output size is floored at 1 because createScaledBitmap throws for a width or height
        // of zero or less.
        val out = Bitmap.createScaledBitmap(middle, imagePicker.outPutX.coerceAtLeast(1), imagePicker.outPutY.coerceAtLeast(1), true)
        // Kept under the cache's crop folder, which saveBitmap creates. The ".jpg" ending makes
        // saveBitmap write JPEG, matching the mimeType set below.
        val file = File(File(cacheDir, "crop"), "IMG_" + System.currentTimeMillis() + ".jpg")
        BitmapUtil.saveBitmap(out, file.absolutePath)
        val cropped = ImageItem()
        cropped.name = file.name
        cropped.path = file.absolutePath
        // Read after saving, so the size is that of the written file.
        cropped.size = file.length()
        cropped.width = out.width
        cropped.height = out.height
        cropped.mimeType = "image/jpeg"
        cropped.addTime = System.currentTimeMillis()
        return cropped
    }

    private fun returnItems(items: ArrayList<ImageItem>) {
        val data = Intent()
        // Put as a Serializable ArrayList; uri is transient, so only the path and the plain fields
        // reach the caller.
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, ArrayList(items))
        // This screen always reports that the original was not requested.
        data.putExtra(ImagePicker.EXTRA_IS_ORIGIN, false)
        setResult(ImagePicker.RESULT_CODE_ITEMS, data)
        finish()
    }

    /**
     * Inner so it can read images and selected directly; every cell is rebound from them.
     */
    private inner class GridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_list, parent, false)) {}

        override fun getItemCount(): Int = images.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = images[position]
            val view = holder.itemView
            // The content Uri is preferred, with the file path used when it is null.
            Glide.with(this@ImageGridActivity).load(item.uri ?: item.path).into(view.findViewById<ImageView>(R.id.iv_thumb))
            val checked = selected.contains(item)
            view.findViewById<SuperCheckBox>(R.id.cb_check).isChecked = checked
            view.findViewById<View>(R.id.checkView).visibility = if (imagePicker.isMultiMode) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.mask).visibility = if (checked) View.VISIBLE else View.GONE
            // The position is read at tap time from the holder, not captured at bind time, so it
            // follows any later shifts in the list.
            view.setOnClickListener { onItemClick(holder.adapterPosition) }
        }
    }
}
