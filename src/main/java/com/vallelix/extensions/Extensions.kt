/*
 * Helpers to log an error with its throwable, map true/false to 1/0, and show or hide a View using
 * GONE.
 */
package com.vallelix.extensions

import android.util.Log
import android.view.View

fun Throwable.logOrReport(tag: String) = Log.e(tag, message, this)

fun Boolean.toInt() = if (this) 1 else 0

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
