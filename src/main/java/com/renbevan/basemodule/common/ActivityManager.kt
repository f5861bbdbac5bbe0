/*
 * Tracks open activities in the order they were added, so the newest can be found and all of them
 * can be finished together.
 */
package com.renbevan.basemodule.common

import android.app.Activity
import java.util.Stack

/**
 * The stack of open activities: each BaseActivity adds itself when created and removes itself when
 * destroyed.
 */
object ActivityManager {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /** The activity added last, or null when none is open. */
    fun currentActivity(): Activity? {
        // The last one added is the most recently created, which need not be the one the user sees
        // in front.
        return if (activityStack.isEmpty()) null else activityStack.lastElement()
    }

    /** Finishes every open activity and empties the stack. */
    fun clearStack() {
        for (activity in activityStack) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        // Cleared here because finish() does not destroy an activity at once, so each one would
        // remove itself only later.
        activityStack.clear()
    }
}
