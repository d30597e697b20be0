package nl.vallelix.vallelix.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Switch
import androidx.viewbinding.ViewBinding
import nl.vallelix.kinepolis.R

class FragmentTaskFilterOptionsBinding private constructor(
    private val rootView: LinearLayout,
    val btnClearFilters: ButtonClearFiltersBinding,
    val filterOptionAssignee: ItemFilterOptionBinding,
    val filterOptionDueDate: ItemFilterOptionBinding,
    val filterOptionTag: ItemFilterOptionBinding,
    val switchShowCompletedTasks: Switch
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentTaskFilterOptionsBinding {
            val rootView = inflater.inflate(R.layout.fragment_task_filter_options, null, false) as LinearLayout
            return FragmentTaskFilterOptionsBinding(
                rootView,
                ButtonClearFiltersBinding(rootView.findViewById(R.id.btnClearFilters)),
                ItemFilterOptionBinding.bind(rootView.findViewById(R.id.filterOptionAssignee)),
                ItemFilterOptionBinding.bind(rootView.findViewById(R.id.filterOptionDueDate)),
                ItemFilterOptionBinding.bind(rootView.findViewById(R.id.filterOptionTag)),
                rootView.findViewById(R.id.switchShowCompletedTasks)
            )
        }
    }
}
