package nl.vallelix.vallelix.databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.vallelix.ui.views.BadgeView
import nl.vallelix.kinepolis.R

class ItemFilterOptionBinding private constructor(
    private val rootView: LinearLayout,
    val badge: BadgeView,
    val clickArea: LinearLayout,
    val textView: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun bind(rootView: LinearLayout) =
            ItemFilterOptionBinding(rootView, rootView.findViewById(R.id.badge), rootView, rootView.findViewById(R.id.textView))
    }
}
