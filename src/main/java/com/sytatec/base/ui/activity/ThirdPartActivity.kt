/*
 * Lifecycle-aware activity that only runs the base onCreate and sets no content view.
 */
package com.sytatec.base.ui.activity

import android.os.Bundle
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class ThirdPartActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
