package com.vallelix.storage

import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria

interface IDBHandler {
    fun getTaskSortOptions(networkEid: String): TaskSortAndFilterCriteria

    fun saveTaskSortOptions(networkEid: String, criteria: TaskSortAndFilterCriteria)

    fun clearSortAndFilterOptions()
}
