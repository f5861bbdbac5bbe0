/*
 * Callback that receives the index of the page just selected.
 */
package com.renbevan.tcjk.ui.main.adapter

interface IPageSelect {
    fun onPageSelected(position: Int)
}
