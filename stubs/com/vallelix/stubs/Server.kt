// Stand-ins for outside services: the server (from stubs/server.json), sign-in and analytics.
package com.vallelix.stubs

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vallelix.module.data.model.api.response.FeaturesResponse
import com.vallelix.util.SharedStorageUtils

object Server {
    class Tag(val eid: String, val name: String)

    class Recipient(val eid: String, val name: String, val type: String)

    class Network(val features: FeaturesResponse, val tags: List<Tag>, val recipients: List<Recipient>)

    val networks: Map<String, Network> = javaClass.getResourceAsStream("/server.json")!!.reader().use {
        Gson().fromJson(it, object : TypeToken<Map<String, Network>>() {}.type)
    }

    fun getNetwork(networkEid: String) = networks.getValue(networkEid)
}

fun signIn(context: Context) {
    context.getSharedPreferences(SharedStorageUtils.PREFERENCES, 0).edit()
        .putString(SharedStorageUtils.NETWORK_EID, Server.networks.keys.first())
        .apply()
}

object AnalyticsService {
    fun track(eventName: String) = Log.i("AnalyticsService", eventName)
}
