/*
 * Holds a set-meal record whose fields, including the projects list, are all nullable, so callers
 * must null-check them.
 */
package com.renbevan.provider.data.healthy.response

import java.util.ArrayList

data class CircleSetMealRes(val code: String?, val id: Long?, val jobTitleId: Long?, val jobTitleName: String?, val name: String?, val projects: ArrayList<Project>?, val userId: Long?)
