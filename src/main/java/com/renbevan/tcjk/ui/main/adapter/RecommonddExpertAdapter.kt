/*
 * Binds recommended expert rows with name, role label, institution and a Glide-loaded avatar. On
 * tap it always sends a tracking event, then either shows a toast or opens ExpertDetailActivity
 * with the commodity and medical ids. Experts whose minPrice is exactly 0 cannot be opened.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.content.Intent
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.ExpertDetailActivity
import com.renbevan.toast.ToastUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

import org.json.JSONObject

class RecommonddExpertAdapter(layoutResId: Int, data: MutableList<ExpertRecommendRes>) :
	BaseQuickAdapter<ExpertRecommendRes, BaseViewHolder>(layoutResId, data) {

	override fun convert(helper: BaseViewHolder, item: ExpertRecommendRes) {
		helper.itemView.run {
			// Title codes 1 to 10 map to fixed role labels; any other code gives empty role text.
			val role = when (item.title) {
				1 -> "医士"
				2 -> "医师"
				3 -> "主治医师"
				4 -> "副主任医师"
				5 -> "主任医师"
				6 -> "护士"
				7 -> "护师"
				8 -> "主管护师"
				9 -> "副主任护师"
				10 -> "主任护师"
				else -> ""
			}

			findViewById<TextView>(R.id.tv_name).text = item.name
			findViewById<TextView>(R.id.tv_role).text = role
			findViewById<TextView>(R.id.tv_school).text = item.mechanism
			// The fallback image is shown when the avatar fails to load.
			Glide.with(mContext).load(item.headImage).error(R.mipmap.default_glide).into(findViewById<CircleImageView>(R.id.iv_profile))

		}

		helper.itemView.singleClick {
			//专家点击埋点事件
			var jsonObject = JSONObject()
			jsonObject.put(ZGEvent.home_doctor_id, item.medicalId)
			jsonObject.put(ZGEvent.home_doctor_name,item.name)
			ZGEvent.track(helper.itemView.context, ZGEvent.home_doctor_click_event, jsonObject)
			// Only exactly 0L blocks the purchase; any other price, including a negative one,
			// opens the detail screen.
			if (item.minPrice == 0L){
				ToastUtils.show("该医生已停止服务，无法购买")
			}else{
				val intent = Intent(mContext,ExpertDetailActivity::class.java)
				// A null id is passed as an empty string.
				intent.putExtra("medicalCommodityId",item.id?:"")
				intent.putExtra("medicalId",item.medicalId as Serializable)
				mContext.startActivity(intent)
			}
		}
	}
}
