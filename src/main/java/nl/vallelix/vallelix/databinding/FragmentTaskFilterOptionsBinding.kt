package nl.vallelix.vallelix.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Switch
import androidx.viewbinding.ViewBinding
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
