/*
 * Shows a mixed list of health record entries in a RecyclerView, choosing one of six row layouts
 * from each HealthRecordItem's type code. getItemViewType hands the raw type to
 * onCreateViewHolder, which inflates the matching layout and holder, and onBindViewHolder then
 * fills the row by checking the holder's class. Every row gets a time label. Rows then show a
 * plain name, a nested medicine-plan list, a voice clip or image grid, or a case history's image
 * preview or PDF link. Delete taps go back through the optional OnClickListener, while detail and
 * PDF taps open other activities directly.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.customizeview.ImVoiceRecordingIndication.VoiceIndicatorView
import com.renbevan.easemob.view.EaseChatRowVoicePlayer
import com.renbevan.provider.onClick
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.HealthRecordItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.ui.health.activity.CaseHistoryDetailActivity
import com.renbevan.tcjk.ui.health.activity.PdfViewerActivity
import com.renbevan.tcjk.util.StringUtils

import org.jetbrains.anko.intentFor

/**
 * Reads periodTimeList directly for count, type and binding, so a caller that changes that list
 * must notify the adapter itself. The activity is the context for inflating, layout managers,
 * nested adapters and launching screens.
 */
class HealthDataRecordAdapter(private val activity: Activity, private val mediaPlayer: MediaPlayer, private val periodTimeList: ArrayList<HealthRecordItem>, val onClickListener: OnClickListener?) : RecyclerView.Adapter<HealthDataRecordAdapter.CommonHolder>() {
    /**
     * Type codes compared against HealthRecordItem.type. Only codes 1, 2, 3, 4 and 6 pick a layout
     * by name. Code 5 and any unlisted code fall to the manual-record layout.
     */
    companion object {
        // 健康指数记录
        private const val ITEM_TYPE_HELATH_INDEX = 1
        // 使用药品记录
        private const val ITEM_TYPE_USE_MEDICINE = 2
        // 用药咨询记录记录
        private const val ITEM_TYPE_MEDICINE_CONSULT = 3
        // 医生咨询记录
        private const val ITEM_TYPE_DOCTOR_CONSULT = 4
        // 手动记录
        private const val ITEM_TYPE_RECORD = 5
        // 病历记录
        private const val ITEM_TYPE_CASE_HISTORY = 6
    }
    override fun onBindViewHolder(holder: CommonHolder, position: Int) {
        val item = periodTimeList[position]
        // Two different conversions of updateTime are used. The same-day branch prefixes 今天 to a
        // day-time string, and other days get the full health-data date format.
        if (TimeUtil.isToday(TimeUtil.TimeToStamp(item.updateTime))) {
            holder.tv_time.text = "今天  " + TimeUtil.timestampToDayTime(TimeUtil.TimeToStamp(item.updateTime))
        } else {
            holder.tv_time.text = TimeUtil.healthDataTimeToString(TimeUtil.dateToTimestamp(item.updateTime))
        }
        // Branches on the holder's runtime class, which onCreateViewHolder chose from this same
        // item's type, so the fields used below exist in the inflated layout.
        if (holder is HealthIndexHolder) {
            holder.health_data.text = item.name
        } else {
            if (holder is UseMedicineHolder) {
                holder.medicinePlan.text = item.name
                // A fresh layout manager and HealthPlanAdapter are assigned on every bind, so a
                // recycled row never keeps the previous item's medicinePlanLogs.
                holder.medicinePlanRecyclerView.layoutManager =  LinearLayoutManager(activity)
                holder.medicinePlanRecyclerView.adapter = HealthPlanAdapter(activity, item.medicinePlanLogs)
            } else {
                if (holder is MedicineConsultHolder) {
                    holder.content.text = item.name
                } else if (holder is DoctorConsultHolder) {
                    holder.content.text = item.name
                } else if (holder is ManualRecordHolder) {// 手动记录
                    holder.content.text = item.name
                    // Only items whose type is exactly 5 show the delete icon. A manual-record row
                    // reached through an unlisted type, say 9, has it hidden.
                    when (item.type) {
                        ITEM_TYPE_RECORD -> {
                            holder.delete.visibility = View.VISIBLE
                            holder.delete.singleClick {
                                // adapterPosition is read at tap time rather than captured at
                                // bind, so it follows later inserts or removals. RecyclerView
                                // gives -1 (NO_POSITION) while the row is being removed, and
                                // nothing is called when no listener was supplied.
                                onClickListener?.onDelete(holder.adapterPosition)
                            }
                        }
                        else -> {
                            holder.delete.visibility = View.INVISIBLE
                            holder.delete.singleClick {
                            }
                        }
                    }
                    println("${item.name};${item.type}")
                    val logBeforeDinner = item.logBeforeDinner
                    // Only the first entry decides the mode. A name of "video" or one ending in
                    // "wav" turns the row into a voice clip, and anything else turns it into an
                    // image grid of every entry.
                    if (!logBeforeDinner.isNullOrEmpty()) {
                        val first = logBeforeDinner[0]
                        if (first.name == "video" || first.name.endsWith("wav")) {
                            holder.cardView.visibility = View.VISIBLE
                            holder.recordRecyclerView.visibility = View.GONE
                            // Shows the first clip's length followed by a double-quote mark, so a
                            // length of 12 reads as 12".
                            holder.tv_search_record.text = "${logBeforeDinner[0].length}\""
                            holder.iv_voice.singleClick {
                                val instance = EaseChatRowVoicePlayer.getInstance(holder.iv_voice.context)
                                // Acts as a toggle. A tap on the clip already playing stops it,
                                // and any other tap starts this URL. The completion callback ends
                                // the animation when playback finishes on its own.
                                if (instance.currentPlayingId == logBeforeDinner[0].url) {
                                    instance.stop()
                                    holder.iv_voice.stopAnimation()
                                } else {
                                    instance.play(
                                            logBeforeDinner[0].url,
                                            EaseChatRowVoicePlayer.OnCompletionListener {
                                                holder.iv_voice.stopAnimation()
                                            })
                                    holder.iv_voice.startAnimation()
                                }
                            }
                        } else {
                            // All entries' URLs go into a three-column grid, so 4 entries fill one
                            // full row and one cell of the next.
                            holder.cardView.visibility = View.GONE
                            holder.recordRecyclerView.visibility = View.VISIBLE
                            holder.recordRecyclerView.layoutManager = GridLayoutManager(activity, 3)
                            val list = java.util.ArrayList<String>()
                            logBeforeDinner.forEach {
                                list.add(it.url)
                            }
                            holder.recordRecyclerView.adapter = ImageGridAdapter(activity, list)
                            holder.iv_voice.singleClick {

                            }
                        }
                    } else {
                        // With no entries both media areas are hidden, since a recycled holder may
                        // still show the last item's card or grid.
                        holder.cardView.visibility = View.GONE
                        holder.recordRecyclerView.visibility = View.GONE
                    }
                } else if (holder is CaseHistoryRecordHolder) {
                    val medicalRecordS = item.medicalRecordS
                    if (!medicalRecordS.isNullOrEmpty()) {
                        // Only the first medical record is shown. Its fileType picks between an
                        // image preview (1) and a PDF link (2).
                        val medicalRecordReq = medicalRecordS[0]
                        when (medicalRecordReq.fileType) {
                            1 -> {
                                holder.recordRecyclerView.visibility = View.VISIBLE
                                holder.btnDetail.visibility = View.VISIBLE
                                holder.llPdf.visibility = View.GONE
                                holder.tvPdf.visibility = View.GONE
                                holder.btnPdf.visibility = View.GONE
                                holder.recordRecyclerView.layoutManager = GridLayoutManager(activity, 3)
                                val list = java.util.ArrayList<String>()
                                // At most the first three URLs are kept, one grid row of three, so
                                // 5 URLs show indexes 0 to 2. A null list leaves the grid empty.
                                medicalRecordReq.fileUrlList?.forEachIndexed { index, url ->
                                    if (index < 3) {
                                        list.add(url)
                                    }
                                }
                                holder.recordRecyclerView.adapter = ImageGridAdapter(activity, list)
                                holder.btnDetail.singleClick {
                                    // Opens the detail screen only when caseId is set. Otherwise
                                    // the tap does nothing.
                                    medicalRecordReq.caseId?.let { it1 ->
                                        CaseHistoryDetailActivity.start(activity, it1)
                                    }
                                }
                            }
                            2 -> {
                                holder.recordRecyclerView.visibility = View.GONE
                                holder.btnDetail.visibility = View.GONE
                                holder.llPdf.visibility = View.VISIBLE
                                holder.tvPdf.visibility = View.VISIBLE
                                holder.btnPdf.visibility = View.VISIBLE
                                holder.tvPdf.text = StringUtils.limitPdfName(medicalRecordReq.fileName ?: "")
                                // Opens the first URL in PdfViewerActivity with extras "path" and
                                // "name", where name falls back to an empty string. A null or
                                // empty URL list makes the tap do nothing.
                                holder.btnPdf.onClick {
                                    medicalRecordReq.fileUrlList?.let { list ->
                                        if (!list.isNullOrEmpty()) {
                                            val filePath = list[0]
                                            val fileName = medicalRecordReq.fileName ?: ""
                                            activity.startActivity(activity.intentFor<PdfViewerActivity>("path" to filePath, "name" to fileName))
                                        }
                                    }
                                }
                            }
                        }
                        // Both fields are needed for the labelled title. The case type is looked
                        // up in Constant.typeData, with an empty string when absent. Missing
                        // either field also hides the detail button, even for an image record.
                        if (medicalRecordReq.caseType != null && medicalRecordReq.departmentName != null) {
                            holder.content.text= "新增病历记录—${Constant.typeData[medicalRecordReq.caseType] ?: ""}(${medicalRecordReq.departmentName})"
                        } else {
                            holder.content.text = "新增病历记录"
                            holder.btnDetail.visibility = View.GONE
                        }
                    } else {
                        // With no records, the row is reduced to the plain title with every media
                        // and button area hidden.
                        holder.content.text = "新增病历记录"
                        holder.recordRecyclerView.visibility = View.GONE
                        holder.btnDetail.visibility = View.GONE
                        holder.llPdf.visibility = View.GONE
                        holder.tvPdf.visibility = View.GONE
                        holder.btnPdf.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own type code is the view type, so RecyclerView pools holders per code and
        // onCreateViewHolder receives the same values.
        return periodTimeList[position].type
    }

    override fun getItemCount(): Int {
        return periodTimeList.size
    }

    /**
     * Maps view types to layouts. The final else covers 5 and every unknown code, so an unexpected
     * type still gets a manual-record row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonHolder {
        val holder: CommonHolder
        if (viewType == ITEM_TYPE_HELATH_INDEX) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_health_index, parent, false)
            holder = HealthIndexHolder(view)
        } else if (viewType == ITEM_TYPE_USE_MEDICINE) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_health_use_medicine, parent, false)
            holder = UseMedicineHolder(view)
        } else if (viewType == ITEM_TYPE_MEDICINE_CONSULT) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_medicine_consult, parent, false)
            holder = MedicineConsultHolder(view)
        } else if (viewType == ITEM_TYPE_DOCTOR_CONSULT) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_doctor_consult, parent, false)
            holder = DoctorConsultHolder(view)
        } else if (viewType == ITEM_TYPE_CASE_HISTORY) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_case_history_record, parent, false)
            holder = CaseHistoryRecordHolder(view)
        }else { // 手动记录
            val view = LayoutInflater.from(activity).inflate(R.layout.item_manual_record, parent, false)
            holder = ManualRecordHolder(view)
        }
        return holder
    }

    /**
     * Each of the six layouts must contain R.id.tv_time, since this base lookup runs for every
     * holder and the result is held in a non-null TextView.
     */
    abstract class CommonHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_time: TextView = view.findViewById(R.id.tv_time)
    }

    inner class HealthIndexHolder(view: View) : CommonHolder(view) {
        var health_data: TextView = view.findViewById(R.id.tv_health_data)


    }

    inner class UseMedicineHolder(view: View) : CommonHolder(view) {
        var medicinePlan: TextView = view.findViewById(R.id.tv_medicine_plan)
        var medicinePlanRecyclerView: RecyclerView = view.findViewById(R.id.medicinePlanRecyclerView)
    }

    inner class MedicineConsultHolder(view: View) : CommonHolder(view) {
        var content: TextView = view.findViewById(R.id.content)
    }

    inner class DoctorConsultHolder(view: View) : CommonHolder(view) {
        var content: TextView = view.findViewById(R.id.content)
    }

    /**
     * Used both for type 5 and for any code without its own layout. Binding shows either the voice
     * card or the image grid, never both.
     */
    inner class ManualRecordHolder(view: View) : CommonHolder(view) {
        var content: TextView = view.findViewById(R.id.content)
        var tv_search_record: TextView = view.findViewById(R.id.tv_search_record)
        var iv_voice: VoiceIndicatorView = view.findViewById(R.id.iv_voice)
        var cardView: CardView = view.findViewById(R.id.cardView)
        var recordRecyclerView: RecyclerView = view.findViewById(R.id.recordRecyclerVIew)
        var delete: ImageView = view.findViewById(R.id.iv_delete)
    }

    /**
     * Declared nested rather than inner, so it holds no reference to the adapter. Binding reaches
     * the activity through the adapter, not the holder.
     */
    class CaseHistoryRecordHolder(view: View) : CommonHolder(view) {
        val content: TextView = view.findViewById(R.id.content)
        val recordRecyclerView: RecyclerView = view.findViewById(R.id.recordRecyclerVIew)
        val btnDetail: View = view.findViewById(R.id.ll_btn_detail)
        val llPdf: View = view.findViewById(R.id.ll_pdf)
        val tvPdf: TextView = view.findViewById(R.id.tv_pdf)
        val btnPdf: View = view.findViewById(R.id.btn_pdf)
        var delete: ImageView = view.findViewById(R.id.iv_delete)
    }

    /**
     * Receives the row position from a delete tap. The adapter calls it only from rows whose item
     * type is 5.
     */
    interface OnClickListener {
        /**
         * 刪除當前項
         */
        fun onDelete(position: Int)
    }
}
