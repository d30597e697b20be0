package com.vallelix.feature.tasks.sorting

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import nl.vallelix.kinepolis.R

class TaskSortAndFilterFragmentDirections private constructor() {
    companion object {
        fun actionToTaskDueDateFilterScreen(selectedOrdinals: IntArray): NavDirections = object : NavDirections {
            override fun getActionId() = R.id.actionToTaskDueDateFilterScreen

            override fun getArguments() = bundleOf("selectedOrdinals" to selectedOrdinals)
        }
    }
}
