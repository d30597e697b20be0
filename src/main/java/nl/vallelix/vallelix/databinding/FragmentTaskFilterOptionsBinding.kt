package nl.vallelix.vallelix.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.vallelix.ui.views.BadgeView
import nl.vallelix.kinepolis.R

class FragmentTaskFilterOptionsBinding(private val rootView: LinearLayout) : ViewBinding {
    val btnClearFilters = ButtonClearFiltersBinding(rootView.findViewById(R.id.btnClearFilters))
    val filterOptionAssignee = ItemFilterOptionBinding(rootView.findViewById(R.id.filterOptionAssignee))
    val filterOptionDueDate = ItemFilterOptionBinding(rootView.findViewById(R.id.filterOptionDueDate))
    val filterOptionTag = ItemFilterOptionBinding(rootView.findViewById(R.id.filterOptionTag))
    val switchShowCompletedTasks: Switch = rootView.findViewById(R.id.switchShowCompletedTasks)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentTaskFilterOptionsBinding(inflater.inflate(R.layout.fragment_task_filter_options, null) as LinearLayout)
    }
}

class ItemFilterOptionBinding(val clickArea: LinearLayout) : ViewBinding {
    val badge: BadgeView = clickArea.findViewById(R.id.badge)
    val textView: TextView = clickArea.findViewById(R.id.textView)

    override fun getRoot() = clickArea
}

class ButtonClearFiltersBinding(val btnClearFilters: Button) : ViewBinding {
    override fun getRoot() = btnClearFilters
}
