package com.vallelix.usecase.kvi

import com.vallelix.stubs.AnalyticsService
import javax.inject.Inject

sealed class Event(val name: String) {
    class SimpleEvent(name: String) : Event(name)
}

/** Hands the app's events to the analytics service. */
class AnalyticsWrapper @Inject constructor(private val analyticsService: AnalyticsService) {
    fun logEvent(event: Event) {
        analyticsService.track(event.name)
    }
}
