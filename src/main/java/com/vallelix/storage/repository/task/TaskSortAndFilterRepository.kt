/*
 * Persists and observes per-network task sort and filter criteria through the database handler.
 * observe re-reads a network's criteria each time the TasksSortAndFilter update trigger emits,
 * runs that work on the IO dispatcher, and drops results equal to the previous one. save writes
 * criteria for one network and reset clears stored options, logging and rethrowing any failure.
 * defaultCriteria supplies due-date ascending with no filters and completed tasks hidden.
 */
package com.vallelix.storage.repository.task

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.logOrReport
import com.vallelix.extensions.toInt
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class TaskSortAndFilterRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    data class TaskSortAndFilterCriteria(
        val sortBy: Sorting,
        val order: Order,
        val filters: Filters
    ) {
        companion object {
            fun defaultCriteria() =
                TaskSortAndFilterCriteria(
                    sortBy = Sorting.DUE_DATE,
                    order = Order.ASCENDING,
                    filters = Filters(
                        showCompletedTask = false,
                        tagEidList = emptyList(),
                        dueDateFilterList = emptyList(),
                        assigneeFilterList = emptyList()
                    )
                )
        }

        enum class Sorting {
            DUE_DATE, CREATION_DATE, ASSIGNEE, TASK_NAME
        }

        /**
         * query carries the sort direction text, asc or desc, rather than the enum name.
         */
        enum class Order(val query: String) {
            ASCENDING("asc"), DESCENDING("desc")
        }

        enum class DueDateFilter(val value: String) {
            DUE_IN_A_WEEK("Within 1 week"),
            OVERDUE("Overdue")
        }

        enum class AssigneeFilterType(val value: String) {
            INDIVIDUAL("Individual"),
            BUSINESS_UNIT("Business Unit"),
            DEPARTMENT("Department"),
            GROUP("Group")
        }

        data class AssigneeFilter(val assigneeEid: String, val type: AssigneeFilterType)

        data class Filters(
            val showCompletedTask: Boolean,
            val tagEidList: List<String>,
            val dueDateFilterList: List<DueDateFilter>,
            val assigneeFilterList: List<AssigneeFilter>
        ) {
            /**
             * Each tag, due-date filter and assignee filter counts once, plus the converted
             * showCompletedTask flag; for example 2 tags, 1 due-date filter and no assignees give
             * 3 before that flag term.
             */
            fun getFilterCount(): Int {
                return tagEidList.size +
                    dueDateFilterList.size +
                    assigneeFilterList.size +
                    showCompletedTask.toInt()
            }
        }
    }

    companion object {
        private const val TAG = "TaskSortAndFilterRepository"
    }

    fun observe(
        networkEid: String
    ): Flow<TaskSortAndFilterCriteria> {
        // Every trigger emission maps to a fresh read; distinctUntilChanged relies on data class
        // equality so identical criteria are not re-emitted, and flowOn moves both the upstream
        // collection and reads onto ioDispatcher.
        return dbUpdateTrigger.observeCo(DBUpdateTriggerIndex.TasksSortAndFilter)
            .map {
                dbHandler.getTaskSortOptions(networkEid)
            }.distinctUntilChanged()
            .flowOn(ioDispatcher)
    }

    suspend fun save(networkEid: String, criteria: TaskSortAndFilterCriteria) {
        withContext(ioDispatcher) {
            dbHandler.saveTaskSortOptions(networkEid, criteria)
        }
    }

    /**
     * The clear call takes no network id, unlike save and observe.
     */
    suspend fun reset() {
        withContext(ioDispatcher) {
            try {
                dbHandler.clearSortAndFilterOptions()
            } catch (e: Exception) {
                // The exception is logged, then rethrown so the caller still sees the failure.
                e.logOrReport(TAG)
                throw e
            }
        }
    }
}
