/*
 * Stateless empty class whose only meaning comes from its type.
 */
package com.renbevan.tcjk.ui.health.event

class OperationRefreshEvent {
}
