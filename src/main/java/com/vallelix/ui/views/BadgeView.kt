/*
 * TextView used as a badge; setLetters only sets its text.
 */
package com.vallelix.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class BadgeView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setLetters(letters: String) = setText(letters)
}
