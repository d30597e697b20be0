/*
 * Builds the sort-and-filter screen and its due-date picker. The outer fragment only hosts
 * TaskFilterOptionsFragment. The directions object makes the navigation action that carries the
 * chosen due-date ordinals. TaskDueDateFilterFragment shows every DueDateFilter as a checkable
 * row, preset from those ordinals, and on OK hands the checked filters back under DUE_DATE_FILTER
 * before popping itself.
 */
package com.vallelix.feature.tasks.sorting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import nl.vallelix.kinepolis.R

class TaskSortAndFilterFragment : Fragment(R.layout.fragment_task_sort_and_filter) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child manager restores its own fragments, so this check stops a
        // second copy being added; commitNow makes the child exist before this method returns.
        if (childFragmentManager.fragments.isEmpty()) {
            childFragmentManager.beginTransaction().add(R.id.filterOptionsContainer, TaskFilterOptionsFragment.newInstance()).commitNow()
        }
    }
}

object TaskSortAndFilterFragmentDirections {
    fun actionToTaskDueDateFilterScreen(selectedOrdinals: IntArray) = object : NavDirections {
        override fun getActionId() = R.id.actionToTaskDueDateFilterScreen

        override fun getArguments() = bundleOf("selectedOrdinals" to selectedOrdinals)
    }
}

class TaskDueDateFilterFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ListView(context).apply {
        choiceMode = ListView.CHOICE_MODE_MULTIPLE
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, DueDateFilter.values().map { it.value })
        // Row positions equal enum ordinals because the adapter lists values() in order; a missing
        // selectedOrdinals argument throws here.
        requireArguments().getIntArray("selectedOrdinals")!!.forEach { setItemChecked(it, true) }
        addFooterView(Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                // Keeps enum order, not click order: checking OVERDUE then DUE_IN_A_WEEK still
                // gives [DUE_IN_A_WEEK, OVERDUE].
                val selection = DueDateFilter.values().filterTo(ArrayList()) { isItemChecked(it.ordinal) }
                // Needs a previous back-stack entry; the value is stored there before popping so
                // it is waiting when that screen returns.
                findNavController().previousBackStackEntry!!.savedStateHandle["DUE_DATE_FILTER"] = selection
                findNavController().popBackStack()
            }
        })
    }
}
