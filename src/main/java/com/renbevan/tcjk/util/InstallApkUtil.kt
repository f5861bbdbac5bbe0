/*
 * Declares an empty class that holds no state or behavior.
 */
package com.renbevan.tcjk.util

class InstallApkUtil
