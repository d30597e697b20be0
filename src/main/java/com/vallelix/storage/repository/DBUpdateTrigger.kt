/*
 * Change signal for stored data: one counting StateFlow per index. trigger adds one. Collectors of
 * observeCo get the current count, then later counts, with quick bumps possibly merged into one.
 */
package com.vallelix.storage.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

enum class DBUpdateTriggerIndex {
    TasksSortAndFilter
}

@Singleton
class DBUpdateTrigger @Inject constructor() {
    private val counters = DBUpdateTriggerIndex.values().associateWith { MutableStateFlow(0) }

    fun trigger(index: DBUpdateTriggerIndex) = counters.getValue(index).update { it + 1 }

    fun observeCo(index: DBUpdateTriggerIndex) = counters.getValue(index)
}
