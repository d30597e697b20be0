/*
 * Hand-written view bindings for the filter options layout: each class finds its views by id once,
 * when built, so the layout must contain every id. The screen binding wraps the assignee, due-date
 * and tag rows in ItemFilterOptionBinding, whose click area is the whole row, plus the clear
 * button and the completed-tasks switch.
 */
package nl.vallelix.vallelix.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.vallelix.ui.views.BadgeView
import nl.vallelix.kinepolis.R

class FragmentTaskFilterOptionsBinding(val root: LinearLayout) {
    val btnClearFilters = ButtonClearFiltersBinding(root.findViewById(R.id.btnClearFilters))
    val filterOptionAssignee = ItemFilterOptionBinding(root.findViewById(R.id.filterOptionAssignee))
    val filterOptionDueDate = ItemFilterOptionBinding(root.findViewById(R.id.filterOptionDueDate))
    val filterOptionTag = ItemFilterOptionBinding(root.findViewById(R.id.filterOptionTag))
    val switchShowCompletedTasks: Switch = root.findViewById(R.id.switchShowCompletedTasks)

    companion object {
        // Inflated without a parent, so layout_ attributes on the root are not applied.
        fun inflate(inflater: LayoutInflater) =
            FragmentTaskFilterOptionsBinding(inflater.inflate(R.layout.fragment_task_filter_options, null) as LinearLayout)
    }
}

class ItemFilterOptionBinding(val root: LinearLayout) {
    val badge: BadgeView = root.findViewById(R.id.badge)
    val clickArea = root
    val textView: TextView = root.findViewById(R.id.textView)
}

class ButtonClearFiltersBinding(val btnClearFilters: Button)
