/*
 * Reads the signed-in network eid from the shared_storage preferences, opened in mode 0
 * (MODE_PRIVATE); it is null when no eid was stored.
 */
package com.vallelix.util

import android.content.Context
import javax.inject.Inject

class SharedStorageUtils @Inject constructor(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES, 0)

    fun getNetworkEid() = preferences.getString(NETWORK_EID, null)

    companion object {
        const val PREFERENCES = "shared_storage"
        const val NETWORK_EID = "NETWORK_EID"
    }
}
