/*
 * Shows a confirmation screen whose message depends on an integer type passed through show, with a
 * button that opens MainActivity.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MainActivity
import org.jetbrains.anko.startActivity

class ApplyForSucceedActivity : BaseActivity() {

    override fun setContentLayoutId(): Int = R.layout.activity_apply_for_succed


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }


    private fun initViews(){


        // An absent type defaults to 1; values other than 1 or 2 keep the layout's own tv1 text.
        val type = intent.getIntExtra(KEY_TYPE, 1)
        when(type){
            // Type 1 promises feedback within three working days, type 2 within one.
            1 -> findViewById<AppCompatTextView>(R.id.tv1).text = "我们将在3个工作日内反馈审核结果"
            2 -> findViewById<AppCompatTextView>(R.id.tv1).text = "我们将在1个工作日内反馈审核结果"
        }

        findViewById<AppCompatTextView>(R.id.btn_home).apply {
            singleClick {
                // Starts MainActivity through Anko without finishing this screen.
                startActivity<MainActivity>()
            }
        }
    }


    companion object {
        private const val KEY_TYPE = "KEY_TYPE"
        fun show(context: Context, type: Int){
            Intent(context, ApplyForSucceedActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
                context.startActivity(this)
            }
        }
    }



}
