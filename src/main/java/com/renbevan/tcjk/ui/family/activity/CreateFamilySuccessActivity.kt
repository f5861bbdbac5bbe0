/*
 * Shows the closing message of the add-member flow and decides where to go when the user confirms.
 * show passes a type and an optional FamilyItem, and onCreate reads both and picks the notice text
 * by type. The submit button opens MyFamilyActivity for the item, or, when there is no item, posts
 * true to the family-update LiveDataBus channel. In both cases it then finishes this screen.
 */
package com.renbevan.tcjk.ui.family.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatTextView
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus

class CreateFamilySuccessActivity : BaseActivity() {
    companion object {
        const val TYPE_HAVE_PHONE = 111
        const val TYPE_NO_PHONE = 222
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_FAMILY_ITEM = "KEY_FAMILY_ITEM"
        fun show(context: Context, type: Int, familyItem: FamilyItem? = null) {
            context.startActivity(Intent(context, CreateFamilySuccessActivity::class.java).apply {
                putExtra(KEY_TYPE, type)
                putExtra(KEY_FAMILY_ITEM, familyItem)
            })
        }
    }

    private var type = TYPE_NO_PHONE
    private var familyItem: FamilyItem? = null

    override fun setContentLayoutId() = R.layout.activity_create_family_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing type falls back to TYPE_NO_PHONE. A value that matches neither constant leaves
        // the notice text as the layout defines it.
        type = intent.getIntExtra(KEY_TYPE, TYPE_NO_PHONE)
        familyItem = intent.getSerializableExtra(KEY_FAMILY_ITEM) as FamilyItem?
        when (type) {
            TYPE_HAVE_PHONE -> {
                findViewById<AppCompatTextView>(R.id.noticeText).text = "请返回我的家庭，提醒家人账号开通"
            }
            TYPE_NO_PHONE -> {
                findViewById<AppCompatTextView>(R.id.noticeText).text = "该成员目前暂无手机号，请稍后在家庭个人信息中创建手机号"
            }
        }
        findViewById<AppCompatTextView>(R.id.submit).singleClick {
            familyItem?.let {
                MyFamilyActivity.show(this, it)
            } ?: run {
                LiveDataBus.get().with(LiveDataBus.KEY_FAMILY_UPDATE).value = true
            }
            finish()
        }
    }

    /**
     * Returning true for the back key consumes that event, so the default back handling does not
     * close this screen from here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
