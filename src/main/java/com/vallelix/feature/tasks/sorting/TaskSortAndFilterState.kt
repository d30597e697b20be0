/*
 * Holds what the filter options screen shows: saved criteria, toggles, flags derived from them,
 * and two one-shot requests to open the tag or due-date picker. Copying the state keeps the same
 * OneShotEvent, so an already consumed request stays consumed.
 */
package com.vallelix.feature.tasks.sorting

import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria

data class TaskSortAndFilterState(
    val criteria: TaskSortAndFilterCriteria,
    val toggles: FeatureToggleModel,
    val openTagSelection: OneShotEvent<List<String>> = OneShotEvent(null),
    val openDueDateFilterSelection: OneShotEvent<List<TaskSortAndFilterCriteria.DueDateFilter>> = OneShotEvent(null)
) {
    val showClearFiltersButton get() = criteria.filters.getFilterCount() > 0
    val isTagsEnabled get() = toggles.tags
    val isDueDateFilterEnabled get() = toggles.taskFilterByDueDate
    val isAssigneeFilterEnabled get() = toggles.taskFilterByRecipients
}

class OneShotEvent<T>(private val content: T?) {
    private val consumers = mutableSetOf<Any>()

    /**
     * Content is returned once per consumer: event[a] gives the list, event[a] again gives null,
     * event[b] gives the list; null content registers nobody.
     */
    operator fun get(consumer: Any) = content?.takeIf { consumers.add(consumer) }
}
