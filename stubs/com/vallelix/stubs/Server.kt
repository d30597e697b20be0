// Stand-in for the app's server, which cannot be had here: answers the app's calls for a network
// from the data file server.json beside this folder (read from the class path).
package com.vallelix.stubs

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vallelix.module.data.model.api.response.FeaturesResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Server @Inject constructor() {
    data class Tag(val eid: String, val name: String)

    /** [type] is a RecipientViewHolder.Type's recipientType. */
    data class Recipient(val eid: String, val name: String, val type: String)

    private class Network(val features: FeaturesResponse, val tags: List<Tag>, val recipients: List<Recipient>)

    private val networks: Map<String, Network> = javaClass.getResourceAsStream("/server.json")!!.reader().use {
        Gson().fromJson(it, object : TypeToken<Map<String, Network>>() {}.type)
    }

    val networkEids: Set<String> get() = networks.keys

    fun getFeatures(networkEid: String): FeaturesResponse = networks.getValue(networkEid).features

    fun getTags(networkEid: String): List<Tag> = networks.getValue(networkEid).tags

    fun getRecipients(networkEid: String): List<Recipient> = networks.getValue(networkEid).recipients
}
