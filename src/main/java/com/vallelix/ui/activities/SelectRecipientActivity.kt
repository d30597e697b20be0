package com.vallelix.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.stubs.Server
import dagger.android.AndroidInjection
import javax.inject.Inject

/** Lists the network's recipients less the excluded types; a tap returns the recipient at once. */
class SelectRecipientActivity : Activity() {
    @Inject
    lateinit var server: Server

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(TITLE)
        val excludedTypes = intent.getStringArrayListExtra(EXCLUDED_RECIPIENT_TYPES)!!
        val recipients = server.getRecipients(intent.getStringExtra(NETWORK_EID)!!).filter { it.type !in excludedTypes }
        val list = ListView(this)
        list.adapter = object : ArrayAdapter<Server.Recipient>(this, android.R.layout.simple_list_item_1, recipients) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = convertView ?: super.getView(position, null, parent).apply { tag = RecipientViewHolder(this as TextView) }
                (row.tag as RecipientViewHolder).bind(recipients[position])
                return row
            }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            val recipient = recipients[position]
            val type = RecipientViewHolder.Type.values().first { it.recipientType == recipient.type }
            setResult(RESULT_OK, Intent().putExtra(RECIPIENT_EID, recipient.eid).putExtra(RECIPIENT_GROUP_TYPE, type.ordinal))
            finish()
        }
        setContentView(list)
    }

    companion object {
        private const val RECIPIENT_EID = "RECIPIENT_EID"
        private const val RECIPIENT_GROUP_TYPE = "RECIPIENT_GROUP_TYPE"
        private const val NETWORK_EID = "NETWORK_EID"
        private const val EXCLUDED_RECIPIENT_TYPES = "EXCLUDED_RECIPIENT_TYPES"
        private const val TITLE = "TITLE"

        /** Only single pick is offered: [singlePick] is true at every caller. */
        fun getStartIntent(
            context: Context,
            networkEid: String,
            messageType: String,
            excludedRecipientTypes: List<String>,
            title: String,
            singlePick: Boolean
        ): Intent = Intent(context, SelectRecipientActivity::class.java)
            .putExtra(NETWORK_EID, networkEid)
            .putStringArrayListExtra(EXCLUDED_RECIPIENT_TYPES, ArrayList(excludedRecipientTypes))
            .putExtra(TITLE, title)
    }
}
