// Stand-in for the analytics service, which is not rebuilt: writes each event's name to the log.
package com.vallelix.stubs

import android.util.Log
import javax.inject.Inject

class AnalyticsService @Inject constructor() {
    fun track(eventName: String) {
        Log.i("AnalyticsService", eventName)
    }
}
