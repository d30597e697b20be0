/*
 * Turns saved criteria into screen state and user choices into saves. At creation it reads the
 * network eid once. If there is one, it combines that network's server features with local toggles
 * and collects the repository's criteria for it, publishing a new state per emission. Filter
 * changes never set state directly: saveFilters writes to the repository, and the screen changes
 * only when the collected flow emits again. update only adds open-picker requests.
 */
package com.vallelix.feature.tasks.sorting

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.stubs.Server
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import kotlinx.coroutines.launch

class TaskSortAndFilterViewModel @Inject constructor(
    private val repository: TaskSortAndFilterRepository,
    sharedStorageUtils: SharedStorageUtils
) : ViewModel() {
    private val networkEid = sharedStorageUtils.getNetworkEid()

    private val uiState = MutableLiveData<TaskSortAndFilterState>()

    init {
        // With no network eid nothing is collected and uiState stays empty, so every saveFilters
        // call returns early.
        networkEid?.let {
            val toggles = FeatureToggleModel.getCombinedToggles(Server.getNetwork(it).features, LocalFeatureToggleModel())
            viewModelScope.launch {
                // Each emission starts with empty events, so a pending open-picker request is
                // dropped by the next emission.
                repository.observe(it).collect { criteria -> uiState.value = TaskSortAndFilterState(criteria, toggles) }
            }
        }
    }

    fun observeUiState(owner: LifecycleOwner, observer: Observer<TaskSortAndFilterState>) = uiState.observe(owner, observer)

    fun showOrHideCompletedTasks(show: Boolean) = saveFilters { it.copy(showCompletedTask = show) }

    fun newTagSelection(tagEids: List<String>, hasClearedFilters: Boolean) =
        saveFilters { it.copy(tagEidList = if (hasClearedFilters) emptyList() else tagEids) }

    fun newDueDateFiltersSelection(filters: List<TaskSortAndFilterCriteria.DueDateFilter>) = saveFilters { it.copy(dueDateFilterList = filters) }

    /**
     * Replaces any earlier assignees with this single one.
     */
    fun newAssigneeSelection(filter: TaskSortAndFilterCriteria.AssigneeFilter) = saveFilters { it.copy(assigneeFilterList = listOf(filter)) }

    /**
     * Keeps the criteria's other fields, since only filters is replaced.
     */
    fun clearFilters() = saveFilters { TaskSortAndFilterCriteria.defaultCriteria().filters }

    fun openSelectTagsScreen() = update { copy(openTagSelection = OneShotEvent(criteria.filters.tagEidList)) }

    fun openDueDateFilterScreen() = update { copy(openDueDateFilterSelection = OneShotEvent(criteria.filters.dueDateFilterList)) }

    private fun update(change: TaskSortAndFilterState.() -> TaskSortAndFilterState) {
        uiState.value = uiState.value?.change()
    }

    private fun saveFilters(change: (TaskSortAndFilterCriteria.Filters) -> TaskSortAndFilterCriteria.Filters) {
        // Choices made before the first emission are dropped.
        val criteria = uiState.value?.criteria ?: return
        // networkEid is non-null here, because a state exists only after collecting for a non-null
        // eid.
        viewModelScope.launch { repository.save(networkEid!!, criteria.copy(filters = change(criteria.filters))) }
    }
}
