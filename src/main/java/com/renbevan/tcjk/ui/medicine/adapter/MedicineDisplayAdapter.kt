/*
 * Shows a medicine box as a grid with up to two sections, manufacturer-supplied medicines and
 * self-stored medicines, each headed by a title row only when its list is not empty. The
 * constructor works out the title rows' adapter positions once, stores them in spanOneLine and
 * installs a span lookup on the given GridLayoutManager. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all rely on those same positions. A title is type 2 and a medicine card is type
 * 1. Binding turns an adapter position back into a list index by subtracting the rows before it.
 * Tapping a card opens the detail screen, and self-stored cards also offer deletion through a
 * confirmation dialog that passes the item to the caller's callback.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.basemodule.utils.SystemUtils
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineDisplayItem
import com.renbevan.provider.data.healthy.response.MedicinesSourceList
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.DeleteStringDialog
import com.renbevan.tcjk.ui.medicine.activity.MedicineDetailActivity

/**
 * Both lists are read from periodTimeList on every count and bind, but title positions are fixed
 * at construction. If either list changes size, a new adapter is needed to keep titles and items
 * aligned. The adapter never removes items itself; deletion is left to mDeleteMedicineFunction.
 */
class MedicineDisplayAdapter(
    var fragmentManager: FragmentManager,
    private val activity: Activity,
    private val periodTimeList: MedicinesSourceList,
    private val gridLayoutManager: GridLayoutManager,
    val mDeleteMedicineFunction: (MedicineDisplayItem) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Title rows with their adapter positions; any position found here is treated as a title by
     * the span lookup, the view type and binding.
     */
    val spanOneLine: ArrayList<MutiMedicineSourceCategory> =
        ArrayList()

    /**
     * Pairs a title row's adapter position with the label shown in it.
     */
    inner class MutiMedicineSourceCategory(var position: Int, var name: String)

    init {
        // The manufacturer title, when present, is always first, at position 0.
        if (periodTimeList.manufacturerList.size > 0) {
            spanOneLine.add(MutiMedicineSourceCategory(0, "药箱直供区"))
        }
        if (periodTimeList.selfStorageList.size > 0) {
            // The self-stored title follows the manufacturer title and its m items, so it sits at
            // m + 1. With three manufacturer items it is at 4, and self-stored items start at 5.
            if (spanOneLine.size > 0) {
                spanOneLine.add(
                    MutiMedicineSourceCategory(
                        periodTimeList.manufacturerList.size + 1,
                        "药箱自储区"
                    )
                )
            } else {
                // With no manufacturer section, the self-stored title takes position 0 and its
                // items start at 1.
                spanOneLine.add(
                    MutiMedicineSourceCategory(
                        0,
                        "药箱自储区"
                    )
                )
            }
        }
        // Replaces the span lookup of the passed manager, so the adapter must be built with the
        // same manager its RecyclerView uses. Titles take two spans and cards one, which puts
        // cards two to a row when the grid has two spans.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                for (category in spanOneLine) {
                    if (category.position == position) {
                        return 2
                    }
                }
                return 1
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Linear scan over at most two titles. Type 2 makes onCreateViewHolder inflate the title
        // layout, and type 1 the card layout.
        for (category in spanOneLine) {
            if (category.position == position) {
                return 2
            }
        }
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MemberShipViewHolder -> {
                // Sets the image height to the width the layout declares for it, so the picture is
                // drawn square.
                val layoutParams = holder.family_userfile.layoutParams
                layoutParams.height = layoutParams.width
                holder.family_userfile.layoutParams = layoutParams
                // With a manufacturer section, positions up to m are manufacturer items and later
                // ones are self-stored. The case with only self-stored items is handled in the
                // else-if below.
                if (periodTimeList.manufacturerList.size > 0) {
                    // Position 0 is the title and never reaches this holder, so positions 1..m map
                    // to indices 0..m-1.
                    if (position <= periodTimeList.manufacturerList.size) {
                        val medicineDisplayItem: MedicineDisplayItem =
                            periodTimeList.manufacturerList[position - 1]
                        activity?.let {
                            Glide.with(it).load(medicineDisplayItem.image?.url)
                                .placeholder(R.mipmap.ic_placeholder).into(holder.family_userfile)
                        }
                        holder.medicineName.text = medicineDisplayItem.salesName
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            holder.treatment_symptoms.text = Html.fromHtml(
                                medicineDisplayItem.indication,
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        } else {
                            holder.treatment_symptoms.text =
                                Html.fromHtml(medicineDisplayItem.indication)
                        }
                        // Manufacturer items always show the fixed box unit, while self-stored
                        // items prefer their own units.
                        holder.ventory.text = activity.getString(
                            R.string.ventory_,
                            medicineDisplayItem.inventory,
                            "盒"
                        )
                        // partnerPrice is treated as hundredths, so 1250 shows as 12.5. A missing
                        // price shows 0.
                        if (medicineDisplayItem.partnerPrice != null) {
                            holder.medicine_price.text =
                                (medicineDisplayItem.partnerPrice!!.toLong() / 100f).toString()
                        } else {
                            holder.medicine_price.text = 0.toString()
                        }
                        // Holders are reused across both sections, so each branch sets the
                        // visibility of the price, validity and delete views explicitly.
                        holder.ll_medicine_price.visibility = View.VISIBLE
                        holder.validate.visibility = View.GONE
                        holder.deleteSelfMedicine.visibility = View.GONE
                        // Opens the detail screen with this item's commodity id, medicine type and
                        // id.
                        holder.itemView.singleClick {
                            MedicineDetailActivity.show(
                                activity,
                                medicineDisplayItem.commodityId,
                                medicineDisplayItem.medicineType,
                                medicineDisplayItem.id
                            )
                        }
                    } else {
                        // Skips the first title, the m manufacturer items and the second title.
                        // With m = 3, position 5 maps to selfStorageList[0].
                        val item0 =
                            periodTimeList.selfStorageList[position - (periodTimeList.manufacturerList.size + 2)]

                        activity?.let {
                            Glide.with(it).load(item0.file?.url)
                                .placeholder(R.mipmap.ic_placeholder).into(holder.family_userfile)
                        }
                        holder.medicineName.text = item0.medicineName
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            holder.treatment_symptoms.text = Html.fromHtml(
                                item0.indication,
                                Html.FROM_HTML_MODE_COMPACT
                            )
                        } else {
                            holder.treatment_symptoms.text =
                                Html.fromHtml(item0.indication)
                        }
                        holder.treatment_symptoms.text = Html.fromHtml(item0.indication)
                        holder.ll_medicine_price.visibility = View.GONE
                        holder.validate.visibility = View.VISIBLE
                        holder.deleteSelfMedicine.visibility = View.VISIBLE
                        // Falls back to the box unit when the item has no units of its own.
                        holder.ventory.text = activity.getString(
                            R.string.ventory_,
                            item0.inventory,
                            item0.units ?: "盒"
                        )
                        // Only a value longer than seven characters is shown as a validity date,
                        // cut to its first seven characters. A null or shorter value shows the
                        // no-effective text.
                        if (item0.effective != null) {
                            if (item0.effective!!.length > 7) {
                                holder.validate.text = activity.getString(
                                    R.string.validity_period_time,
                                    item0.effective!!.substring(0, 7)
                                )
                            } else {
                                holder.validate.text = activity.getString(R.string.no_effective)
                            }
                        } else {
                            holder.validate.text = activity.getString(R.string.no_effective)
                        }
                        holder.itemView.singleClick {
                            MedicineDetailActivity.show(
                                activity,
                                item0.commodityId,
                                item0.medicineType,
                                item0.id
                            )
                        }

                        // Deletion is confirmed in a dialog first. Only the dialog's callback
                        // hands item0 to mDeleteMedicineFunction, and this adapter's lists are
                        // left unchanged.
                        holder.deleteSelfMedicine.singleClick {
                            DeleteStringDialog.newInstance(
                                "请确认本自储药品已使用完，删除后 药箱将不再管理本药品"
                            ) {
                                mDeleteMedicineFunction(item0)
                            }.showDialog(fragmentManager, "delete")
                        }
                    }

                } else if (periodTimeList.selfStorageList.size > 0) {
                    // With no manufacturer section, the only title is at 0, so position p maps to
                    // index p - 1.
                    val item0 = periodTimeList.selfStorageList[position - 1]
                    activity?.let {
                        Glide.with(it).load(item0.file?.url)
                            .placeholder(R.mipmap.ic_placeholder).into(holder.family_userfile)
                    }
                    holder.medicineName.text = item0.medicineName
                    // Here the single-argument fromHtml is used on every API level.
                    holder.treatment_symptoms.text = Html.fromHtml(item0.indication)
                    holder.ventory.text = activity.getString(
                        R.string.ventory_,
                        item0.inventory,
                        item0.units ?: "盒"
                    )
                    holder.ll_medicine_price.visibility = View.GONE
                    holder.deleteSelfMedicine.visibility = View.VISIBLE
                    holder.validate.visibility = View.VISIBLE
                    // Same validity rule as in the mixed-section branch: more than seven
                    // characters shows a cut date, anything else shows the no-effective text.
                    if (item0.effective != null) {
                        if (item0.effective!!.length > 7) {
                            holder.validate.text = activity.getString(
                                R.string.validity_period_time,
                                item0.effective!!.substring(0, 7)
                            )
                        } else {
                            holder.validate.text = activity.getString(R.string.no_effective)
                        }
                    } else {
                        holder.validate.text = activity.getString(R.string.no_effective)
                    }
                    // Opens the same detail screen as the other branches, keyed by this
                    // self-stored item's ids.
                    holder.itemView.singleClick {
                        MedicineDetailActivity.show(
                            activity,
                            item0.commodityId,
                            item0.medicineType,
                            item0.id
                        )
                    }
                    holder.deleteSelfMedicine.singleClick {
                        DeleteStringDialog.newInstance(
                            "请确认本自储药品已使用完，删除后 药箱将不再管理本药品"
                        ) {
                            mDeleteMedicineFunction(item0)
                        }.showDialog(fragmentManager, "delete")
                    }
                }
            }
            is HeaderViewHolder -> {
                // Takes the first title whose position matches. The view type ensures that a match
                // exists for any position bound to this holder.
                holder.title.text = spanOneLine.filter {
                    it.position == position
                }[0].name
            }

        }
    }

    /**
     * Holds the single TextView of a section title row, filled from spanOneLine during binding.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view

        var title: TextView = view.findViewById(R.id.title)
    }

    /**
     * 药品条目
     */
    inner class MemberShipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var ventory: TextView = view.findViewById(R.id.ventory) //库存
        var family_userfile: ImageView = view.findViewById(R.id.medicine_img) //药品图片
        var deleteSelfMedicine: ImageView = view.findViewById(R.id.ic_image_delete) //删除自储药品
        var treatment_symptoms: TextView = view.findViewById(R.id.treatment_symptoms) //治疗症状
        var ll_medicine_price: View = view.findViewById(R.id.ll_medicine_price) //价格容器
        var medicine_price: TextView = view.findViewById(R.id.medicine_price) //价格
        var medicineName: TextView = view.findViewById(R.id.medicine_name) //药品名称
        var validate: TextView = view.findViewById(R.id.validity_period) //药品有效日期
    }

    /**
     * One title per non-empty list plus all items. For example, 3 manufacturer and 2 self-stored
     * items give 2 + 5 = 7, and two empty lists give 0.
     */
    override fun getItemCount(): Int =
        (if (periodTimeList.manufacturerList.size > 0) 1 else 0) + (if (periodTimeList.selfStorageList.size > 0) 1 else 0) + periodTimeList.manufacturerList.size + periodTimeList.selfStorageList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view =
                LayoutInflater.from(activity).inflate(R.layout.item_medicine_display, parent, false)
            val layoutParams1 = view.layoutParams
            // The card width is half of what remains after taking twice dp_18 and one dp_10 off
            // the screen width. For a 1000 px screen with those at 40 px and 20 px: (1000 - 80 -
            // 20) / 2 = 450 px, truncated by toInt.
            layoutParams1.width =
                ((SystemUtils.getScreenWidth(activity) - 2 * activity.resources.getDimension(R.dimen.dp_18) - activity.resources.getDimension(
                    R.dimen.dp_10
                ))/2).toInt()
            view.layoutParams = layoutParams1
            return MemberShipViewHolder(view)
        } else {
            // Any type other than 1, which in practice is the title type 2, inflates the title row
            // layout.
            val view =
                LayoutInflater.from(activity).inflate(R.layout.item_medicine_title, parent, false)
            return HeaderViewHolder(view)
        }
    }
}
