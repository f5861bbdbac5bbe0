/*
 * Declares an empty response type with no fields or behavior.
 */
package com.renbevan.provider.data.healthy.response

class BankCardRes
