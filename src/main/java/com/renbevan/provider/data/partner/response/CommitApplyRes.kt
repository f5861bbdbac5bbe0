/*
 * Wraps one mutable Long id; as a data class, equality compares the id.
 */
package com.renbevan.provider.data.partner.response

data class CommitApplyRes(var id: Long)
