/*
 * Callback that receives a selection as an index paired with its string.
 */
package com.renbevan.customizeview.sidebar;

public interface ISideBarSelectCallBack {
    void onSelectStr(int index, String selectStr);
}
