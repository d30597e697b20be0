// Stand-in for sign-in, which is not rebuilt: at start it signs in to the first network that the
// server replacement serves, storing its eid where SharedStorageUtils reads it.
package com.vallelix.stubs

import android.content.Context
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

class SignIn @Inject constructor(private val context: Context, private val server: Server) {
    fun signIn() {
        context.getSharedPreferences(SharedStorageUtils.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SharedStorageUtils.NETWORK_EID, server.networkEids.first())
            .apply()
    }
}
