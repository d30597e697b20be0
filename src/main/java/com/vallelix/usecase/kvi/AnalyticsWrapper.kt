/*
 * Sends each event's name to the analytics service; SimpleEvent is the only Event kind.
 */
package com.vallelix.usecase.kvi

import com.vallelix.stubs.AnalyticsService
import javax.inject.Inject

sealed class Event(val name: String) {
    class SimpleEvent(name: String) : Event(name)
}

class AnalyticsWrapper @Inject constructor() {
    fun logEvent(event: Event) = AnalyticsService.track(event.name)
}
