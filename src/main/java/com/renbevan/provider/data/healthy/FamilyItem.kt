/*
 * Holds one family record, with every field nullable and defaulting to null.
 */
package com.renbevan.provider.data.healthy

import java.io.Serializable

/**
 * Serializable, so every property type must also stay serializable.
 */
class FamilyItem(
    var familyId: String? = null,
    var familyName: String? = null,
    val isDefault: Boolean? = null,
    val medicineChestId: String? = null,
    var id: String? = null,
    var guardianId: String? = null,
    var isGuardian: Boolean? = null,
    var userId: String? = null
): Serializable
