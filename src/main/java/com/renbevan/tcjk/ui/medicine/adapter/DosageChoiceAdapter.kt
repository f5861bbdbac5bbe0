/*
 * Shows a RecyclerView list of medicines, each row with an image, name, indication text, price and
 * a quantity the user can raise or lower. Rows come from medicineDosageList, but quantities live
 * in userPurchaseMedicineList, which the adapter changes in place and shares with whoever passed
 * it in. Entries in the two lists are matched by commodityId. Each tap that changes the basket
 * posts a FirstDosageEvent on the default EventBus so a subscriber can react. onCreateViewHolder
 * inflates item_dosage_choice, the holder caches its child views, and onBindViewHolder fills them
 * and wires the buttons.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbevan.provider.data.healthy.response.MedicineEntity
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.FirstDosageEvent

import org.greenrobot.eventbus.EventBus

class DosageChoiceAdapter(
    private val activity: Activity,
    private val medicineDosageList: ArrayList<MedicineEntity>,
    private val userPurchaseMedicineList: ArrayList<MedicineEntity>
) :
    RecyclerView.Adapter<DosageChoiceAdapter.MemberShipViewHolder>() {
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val medicineDosageEntity: MedicineEntity = medicineDosageList.get(position)
        // An image loads only when the URL contains "jpg", "png" or "jpeg" as a substring; a null
        // URL or any other URL shows the placeholder resource.
        if (medicineDosageEntity.image.url == null) {
            Glide.with(activity).load(R.mipmap.ic_placeholder).into(holder.medicine_pic)
        } else {
            if (medicineDosageEntity.image.url!!.contains("jpg")) {
                Glide.with(activity).load(medicineDosageEntity.image.url!!)
                    .placeholder(R.mipmap.ic_placeholder).into(holder.medicine_pic)
            } else if (medicineDosageEntity.image.url!!.contains("png")) {
                Glide.with(activity).load(medicineDosageEntity.image.url!!)
                    .placeholder(R.mipmap.ic_placeholder).into(holder.medicine_pic)
            } else if (medicineDosageEntity.image.url!!.contains("jpeg")) {
                Glide.with(activity).load(medicineDosageEntity.image.url!!)
                    .placeholder(R.mipmap.ic_placeholder).into(holder.medicine_pic)
            } else {
                Glide.with(activity).load(R.mipmap.ic_placeholder).into(holder.medicine_pic)
            }
        }

        holder.medicien_name.text = medicineDosageEntity.salesName
        holder.treatment_symtoms.text = Html.fromHtml(medicineDosageEntity.indication)
        // partnerPrice is divided by 100 as a float, so 1250 shows as "12.5"; a missing price
        // shows "0".
        if (medicineDosageEntity.partnerPrice != null) {
            holder.price.text = ((medicineDosageEntity.partnerPrice!! / 100.0f).toString())
        } else {
            holder.price.text = 0.toString()
        }
        // The shown quantity comes from the first basket entry with the same commodityId, or is 0
        // when the medicine is not in the basket.
        if (userPurchaseMedicineList.any { it.commodityId == medicineDosageEntity.commodityId }){
            holder.medicine_num.text =
                userPurchaseMedicineList.filter { it.commodityId == medicineDosageEntity.commodityId }[0].num.toString()
        } else {
            holder.medicine_num.text = 0.toString()
        }


        // A new listener is set on every bind, so it captures the entity and holder of the
        // position being bound.
        holder.add_medicine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sums num across every basket entry, and the add goes ahead only while that total
                // is below 27: at 26 one more can be added, at 27 the tap does nothing and posts
                // no event.
                var currentMedicineNum = 0
                for (userPurchasemedicineEntity in userPurchaseMedicineList) {
                    currentMedicineNum += userPurchasemedicineEntity.num
                }
                if (currentMedicineNum < 27) {
                    if (userPurchaseMedicineList.any { it.commodityId == medicineDosageEntity.commodityId }) {
                       val userPurchasemedicineEntity =  userPurchaseMedicineList.filter { it.commodityId == medicineDosageEntity.commodityId }[0]
                        userPurchasemedicineEntity.num+=1
                        holder.medicine_num.text = userPurchasemedicineEntity.num.toString()
                    } else {
                       // For a medicine not yet in the basket, a copy of the list entity is added,
                       // so the row in medicineDosageList keeps its own num. The copy starts from
                       // that entity's num, so the new count is that value plus one.
                       val medicineEntity= MedicineEntity(
                            medicineDosageEntity.dosageFormat,
                            medicineDosageEntity.commodityId,
                            medicineDosageEntity.image,
                            medicineDosageEntity.indication,
                            medicineDosageEntity.manufacturer,
                            medicineDosageEntity.materialsId,
                            medicineDosageEntity.mallPrice,
                            medicineDosageEntity.mallCrossedPrice,
                            medicineDosageEntity.partnerPrice,
                            medicineDosageEntity.salesName,
                            medicineDosageEntity.status,
                            medicineDosageEntity.typeCode,
                            medicineDosageEntity.num,
                            medicineDosageEntity.utils
                        )
                        medicineEntity.num +=1
                        holder.medicine_num.text = medicineEntity.num.toString()
                        userPurchaseMedicineList.add(medicineEntity)
                    }
                    EventBus.getDefault().post(FirstDosageEvent())
                }
            }
        })


        // The count is read back from the TextView, not from the basket. Above 1 it lowers the
        // matching entry's num. At exactly 1 it removes the entry and shows 0. At 0 it does
        // nothing and posts no event.
        holder.reduce_medicine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (holder.medicine_num.text.toString().toInt() > 1) {

                    if (userPurchaseMedicineList.any { it.commodityId == medicineDosageEntity.commodityId }) {
                       val userPurchasemedicineEntity =  userPurchaseMedicineList.filter { it.commodityId == medicineDosageEntity.commodityId }[0]
                        userPurchasemedicineEntity.num-=1
                        holder.medicine_num.text = userPurchasemedicineEntity.num.toString()
                        EventBus.getDefault().post(FirstDosageEvent())
                    }

                } else if (holder.medicine_num.text.toString().toInt() > 0) {
                    // filter()[0] throws if no entry matches, so this branch relies on the
                    // displayed 1 having come from a basket entry.
                    val userPurchasemedicineEntity =  userPurchaseMedicineList.filter { it.commodityId == medicineDosageEntity.commodityId }[0]
                    holder.medicine_num.text = 0.toString()
                    userPurchaseMedicineList.remove(userPurchasemedicineEntity)
                    EventBus.getDefault().post(FirstDosageEvent())
                }
            }


        })
    }

    /**
     * The row count follows medicineDosageList only; basket entries not in that list get no row.
     */
    override fun getItemCount(): Int {
        return medicineDosageList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_dosage_choice, parent, false)

        return MemberShipViewHolder(view)
    }

    /**
     * Looks up each child view once when the holder is built, so later binds reuse the references
     * instead of calling findViewById again.
     */
    inner class MemberShipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View
        var price: TextView
        var medicine_num: TextView
        var reduce_medicine: ImageView
        var add_medicine: ImageView
        var medicine_pic: ImageView
        var medicien_name: TextView
        var treatment_symtoms: TextView

        init {
            this.view = view
            this.price = view.findViewById(R.id.medicine_price)
            this.medicine_pic = view.findViewById(R.id.medicine_pic)
            this.medicien_name = view.findViewById(R.id.medicine_name)
            this.treatment_symtoms = view.findViewById(R.id.treatment_symptoms)
            this.reduce_medicine = view.findViewById(R.id.iv_reduce_medicine)
            this.add_medicine = view.findViewById(R.id.iv_add_medicine)
            this.medicine_num = view.findViewById(R.id.medicine_num)
        }
    }


}
