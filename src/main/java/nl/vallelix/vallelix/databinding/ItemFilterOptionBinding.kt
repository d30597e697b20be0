package nl.vallelix.vallelix.databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.vallelix.ui.views.BadgeView
import nl.vallelix.kinepolis.R

/** The row's root is its click area. */
class ItemFilterOptionBinding(private val rootView: LinearLayout) : ViewBinding {
    val badge: BadgeView = rootView.findViewById(R.id.badge)
    val clickArea = rootView
    val textView: TextView = rootView.findViewById(R.id.textView)

    override fun getRoot() = rootView
}
