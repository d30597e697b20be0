package com.vallelix.feature.tasks.sorting

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria

data class TaskSortAndFilterState(
    val criteria: TaskSortAndFilterCriteria? = null,
    val openTagSelection: OneShotEvent<List<String>> = OneShotEvent(null),
    val openDueDateFilterSelection: OneShotEvent<List<TaskSortAndFilterCriteria.DueDateFilter>> = OneShotEvent(null),
    val showClearFiltersButton: Boolean = false,
    val isTagsEnabled: Boolean = false,
    val isDueDateFilterEnabled: Boolean = false,
    val isAssigneeFilterEnabled: Boolean = false
)

/**
 * Content that is handed out once to each consumer: `event[consumer]` yields it the first time and
 * null after, so the same state handed again opens nothing.
 */
class OneShotEvent<T>(private val content: T?) {
    private val consumers = mutableSetOf<Any>()

    operator fun get(consumer: Any): T? = content?.takeIf { consumers.add(consumer) }
}
