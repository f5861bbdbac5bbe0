/*
 * Returns a function that, when invoked, opens the login screen from the given activity and
 * finishes it.
 */
package com.renbevan.tcjk.ui.completematerial.activity

import android.content.Intent

import com.renbevan.tcjk.ui.login.activity.LoginNewActivity

 fun OpenLoginAndFinish(activity: DataImprovementActivity) = fun() {
         activity.run {
             startActivity(Intent(activity,LoginNewActivity::class.java))
             finish()
         }
}
