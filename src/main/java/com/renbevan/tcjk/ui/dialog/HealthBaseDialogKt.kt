package com.renbevan.tcjk.ui.dialog
