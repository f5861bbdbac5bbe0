// Stand-in for org.jetbrains.anko.support.v4.startActivity (Anko support-v4, not served), for AndroidX
// fragments: starts an activity named by its type from the fragment, with extras as name-value pairs.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
