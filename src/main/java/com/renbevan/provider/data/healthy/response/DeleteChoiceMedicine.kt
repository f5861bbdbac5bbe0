/*
 * Declares a fieldless class whose only content is its name.
 */
package com.renbevan.provider.data.healthy.response

class DeleteChoiceMedicine
