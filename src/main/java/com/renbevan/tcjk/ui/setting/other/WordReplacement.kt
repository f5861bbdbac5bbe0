package com.renbevan.tcjk.ui.setting.other

/**
 * Masks a password with dots.
 */
class WordReplacement : MaskedPassword('•')
