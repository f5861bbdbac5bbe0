/*
 * Builds a fixed four-tab bottom navigation bar on top of BottomNavigationBar, with home,
 * community, message and user tabs, each switching between a selected and a default icon and
 * colour. The message tab carries one number badge that starts hidden, and callers drive it
 * through show(), which either writes a count into the badge or hides it. All tabs and bar
 * settings are configured in the constructor before initialise() is called, so the bar is complete
 * once it is created or inflated.
 */
package com.renbevan.basemodule.widgets

import android.content.Context
import android.util.AttributeSet

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import com.renbevan.basemodule.R

class BottomNavBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BottomNavigationBar(context, attrs, defStyleAttr) {
    /**
     * Created on first use inside init, so the badge exists before it is attached to the message
     * tab; show() later updates this same instance.
     */
    private val numberBadgeItem: TextBadgeItem by lazy { TextBadgeItem() }

    init {
        addItem(
            BottomNavigationItem(R.mipmap.tabbar_icon_home_selected, R.string.nav_bar_home)
                .setInactiveIconResource(R.mipmap.tabbar_icon_home_default)
                .setActiveColorResource(R.color.common_font)
                .setInActiveColorResource(R.color.text_878787)
        )
        addItem(
            BottomNavigationItem(R.mipmap.tabbar_icon_community_selected, R.string.nav_bar_community)
                .setInactiveIconResource(R.mipmap.tabbar_icon_community_default)
                .setActiveColorResource(R.color.common_font)
                .setInActiveColorResource(R.color.text_878787)
        )

        // The badge is configured and hidden before it is attached, so the message tab shows no
        // count until show() receives a positive number.
        numberBadgeItem.apply {
            setBorderWidth(4)//设置边界宽度
            setBackgroundColorResource(R.color.common_red)//设置背景色
            hide()
        }

        addItem(
            BottomNavigationItem(R.mipmap.tabbar_icon_new_selected, R.string.nav_bar_message)
                .setInactiveIconResource(R.mipmap.tabbar_icon_news_default)
                .setActiveColorResource(R.color.common_font)
                .setInActiveColorResource(R.color.text_878787)
                .setBadgeItem(numberBadgeItem)
        )
        addItem(
            BottomNavigationItem(R.mipmap.tabbar_icon_mine_selected, R.string.nav_bar_user)
                .setInactiveIconResource(R.mipmap.tabbar_icon_mine_default)
                .setActiveColorResource(R.color.common_font)
                .setInActiveColorResource(R.color.text_878787)
        )
        setMode(BottomNavigationBar.MODE_FIXED)
        setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
        setBarBackgroundColor(R.color.common_white)
        // Mode, background style and colour are set before this call because initialise() builds
        // the tabs from the items and settings already given.
        initialise()
    }

    /**
     * A positive count is written as text and the badge is shown, e.g. show(3) displays 3; zero or
     * any negative value hides the badge instead.
     */
    fun show(text: Int) {
        if (text > 0) {
            numberBadgeItem.setText(text.toString())
            numberBadgeItem.show(false)
        } else {
            numberBadgeItem.hide(true)
        }
    }
}
