package com.vallelix.feature.tasks.sorting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import nl.vallelix.kinepolis.R

/** The task sort-and-filter screen; its filter options are a child fragment. */
class TaskSortAndFilterFragment : Fragment(R.layout.fragment_task_sort_and_filter) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.filterOptionsContainer) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.filterOptionsContainer, TaskFilterOptionsFragment.newInstance())
                .commitNow()
        }
    }
}
