/*
 * Mutable holder pairing a title string with an integer icon id.
 */
package com.renbevan.tcjk.ui.expert.bean

class ExpendTxtIconBean {
    constructor(title: String, iconId: Int) {
        this.title = title
        this.iconId = iconId
    }

    var title="";
    var  iconId=0;
}
