package com.vallelix.feature.tasks.sorting

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria

data class TaskSortAndFilterState(
    val criteria: TaskSortAndFilterCriteria?,
    val openTagSelection: OneShotEvent<List<String>> = OneShotEvent(null),
    val openDueDateFilterSelection: OneShotEvent<List<TaskSortAndFilterCriteria.DueDateFilter>> = OneShotEvent(null),
    val showClearFiltersButton: Boolean,
    val isTagsEnabled: Boolean,
    val isDueDateFilterEnabled: Boolean,
    val isAssigneeFilterEnabled: Boolean
)

class OneShotEvent<T>(private val content: T?) {
    private val consumers = mutableSetOf<Any>()

    operator fun get(consumer: Any) = content?.takeIf { consumers.add(consumer) }
}
