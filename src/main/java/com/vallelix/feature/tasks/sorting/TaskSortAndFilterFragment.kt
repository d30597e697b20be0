package com.vallelix.feature.tasks.sorting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import nl.vallelix.kinepolis.R

class TaskSortAndFilterFragment : Fragment(R.layout.fragment_task_sort_and_filter) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.fragments.isEmpty()) {
            childFragmentManager.beginTransaction().add(R.id.filterOptionsContainer, TaskFilterOptionsFragment.newInstance()).commitNow()
        }
    }
}
