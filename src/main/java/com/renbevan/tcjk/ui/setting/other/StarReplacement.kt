package com.renbevan.tcjk.ui.setting.other

/**
 * Masks a password with stars.
 */
class StarReplacement : MaskedPassword('*')
