package com.renbevan.provider.data.healthy.response

/**
 *  药品来源列表 - 厂家 自制
 */
data class MedicinesSourceList(
    val manufacturerList: ArrayList<MedicineDisplayItem>,
    val selfStorageList: ArrayList<MedicineDisplayItem>//自制
)
