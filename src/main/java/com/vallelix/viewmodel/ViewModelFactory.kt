package com.vallelix.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterViewModel
import javax.inject.Inject
import javax.inject.Provider

/** Creates the app's view models with their real dependencies. */
class ViewModelFactory @Inject constructor(
    private val taskSortAndFilterViewModel: Provider<TaskSortAndFilterViewModel>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        TaskSortAndFilterViewModel::class.java -> taskSortAndFilterViewModel.get() as T
        else -> throw IllegalArgumentException("Unknown view model $modelClass")
    }
}
