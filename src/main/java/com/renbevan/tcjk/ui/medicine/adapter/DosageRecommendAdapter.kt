/*
 * Binds each MedicineEntity of the given list to an item_dosage_choice row with picture, name,
 * HTML indication, price and a quantity with plus and minus buttons. Quantity changes are written
 * straight into the entities and into the list passed to the constructor, so any code holding that
 * same list sees them. After each change it posts FirstDosageEvent and FirstDosageChangeEvent on
 * the default EventBus so subscribers can recompute. The plus button caps the summed quantity of
 * all entries, and pressing minus at one removes the entry and redraws the whole list.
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
import com.renbevan.tcjk.eventbus.FirstDosageChangeEvent
import com.renbevan.tcjk.eventbus.FirstDosageEvent
import org.greenrobot.eventbus.EventBus

class DosageRecommendAdapter(private val activity: Activity, private val medicineDosageList : ArrayList<MedicineEntity>) : RecyclerView.Adapter<DosageRecommendAdapter.MemberShipViewHolder>() {


    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val medicineDosageEntity = medicineDosageList[position]

        // A picture is loaded only when the URL contains jpg, png or jpeg anywhere in it, which is
        // a substring test rather than an extension check; a null URL or any other URL shows the
        // placeholder, which also replaces an image left on a recycled row.
        if(medicineDosageEntity.image.url != null){

            if(medicineDosageEntity.image.url!!.contains("jpg")
                || medicineDosageEntity.image.url!!.contains("png")
                || medicineDosageEntity.image.url!!.contains("jpeg") ){

                Glide.with(activity)
                    .load(medicineDosageEntity.image.url)//图片
                    .error(R.mipmap.ic_placeholder)//错误图片
                    .into(holder.medicine_pic)//填充地点
            }else{
                Glide.with(activity)
                    .load(R.mipmap.ic_placeholder)//图片
                    .into(holder.medicine_pic)
            }
        }else{
            Glide.with(activity)
                .load(R.mipmap.ic_placeholder)//图片
                .into(holder.medicine_pic)
        }

        holder.medicien_name.text = medicineDosageEntity.salesName

        holder.treatment_symtoms.text = Html.fromHtml(medicineDosageEntity.indication)

        if(medicineDosageEntity.partnerPrice != null){
            // partnerPrice is divided by 100 as a float, e.g. 1250 shows as 12.5 and 1200 as 12.0;
            // a null price shows 0.
            holder.price.text = (medicineDosageEntity.partnerPrice!! / 100f).toString()
        }else{
            holder.price.text = 0.toString()
        }

        holder.medicine_num.text = medicineDosageEntity.num.toString()

        // The listener captures this position's entity and holder, and each bind replaces it, so a
        // recycled row acts on the entity it currently shows.
        holder.add_medicine.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Sums num over every entry, so the cap of 27 applies to the whole list: at a
                // total of 26 one more press brings it to 27, and further presses do nothing.
                var num : Int = 0
                for(item in medicineDosageList){
                    num = num.plus(item.num)
                }
                if(num < 27){
                    medicineDosageEntity.num = medicineDosageEntity.num.plus(1)
                    holder.medicine_num.text = medicineDosageEntity.num.toString()

                    // 发起药品变化
                    EventBus.getDefault().post(FirstDosageEvent())
                    EventBus.getDefault().post(FirstDosageChangeEvent())
                }
            }
        })

        holder.reduce_medicine.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                // The current count is read back from the displayed text rather than from the
                // entity; counts above one are decremented, while a count of exactly one drops the
                // entry.
                if(holder.medicine_num.text.toString().toInt() > 1){
                    medicineDosageEntity.num = medicineDosageEntity.num.minus(1)
                    holder.medicine_num.text = medicineDosageEntity.num.toString()

                    // 发起药品变化
                    EventBus.getDefault().post(FirstDosageEvent())
                    EventBus.getDefault().post(FirstDosageChangeEvent())
                }else if(holder.medicine_num.text.toString().toInt() > 0){
                    // Removes the entity from the shared list; notifyDataSetChanged below then
                    // rebinds every row, since the positions after it have shifted.
                    medicineDosageList.remove(medicineDosageEntity)

                    holder.medicine_num.text = 0.toString()

                    // 发起药品变化
                    EventBus.getDefault().post(FirstDosageEvent())
                    EventBus.getDefault().post(FirstDosageChangeEvent())

                    notifyDataSetChanged()
                }

            }
        })

    }

    override fun getItemCount(): Int {
        return medicineDosageList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {

         val   view = LayoutInflater.from(activity).inflate(R.layout.item_dosage_choice,parent,false)

        return MemberShipViewHolder(view)
    }

    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        var price : TextView = view.findViewById<TextView>(R.id.medicine_price)

        var medicine_pic : ImageView = view.findViewById<ImageView>(R.id.medicine_pic)

        var medicien_name  : TextView = view.findViewById<TextView>(R.id.medicine_name)

        var treatment_symtoms  : TextView = view.findViewById<TextView>(R.id.treatment_symptoms)

        var reduce_medicine : ImageView = view.findViewById<ImageView>(R.id.iv_reduce_medicine)

        var add_medicine : ImageView = view.findViewById<ImageView>(R.id.iv_add_medicine)

        var medicine_num : TextView = view.findViewById<TextView>(R.id.medicine_num)

    }

}
