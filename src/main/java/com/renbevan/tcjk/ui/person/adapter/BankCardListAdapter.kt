/*
 * Declares an empty BankCardListAdapter class with no supertype or members.
 */
package com.renbevan.tcjk.ui.person.adapter

class BankCardListAdapter
