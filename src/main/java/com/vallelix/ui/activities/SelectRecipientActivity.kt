/*
 * Lets the user pick one recipient of a network from a dialog, leaving out excluded types. It
 * finishes with RECIPIENT_EID and with RECIPIENT_GROUP_TYPE, the ordinal of the matching
 * RecipientViewHolder.Type. getStartIntent supplies the network eid, the excluded type codes and
 * the title.
 */
package com.vallelix.ui.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.stubs.Server

class SelectRecipientActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val excludedTypes = intent.getStringArrayListExtra("EXCLUDED_RECIPIENT_TYPES")!!
        val recipients = Server.getNetwork(intent.getStringExtra("NETWORK_EID")!!).recipients.filter { it.type !in excludedTypes }
        AlertDialog.Builder(this)
            .setTitle(intent.getStringExtra("TITLE"))
            .setItems(recipients.map { it.name }.toTypedArray()) { _, position ->
                val type = RecipientViewHolder.Type.values().first { it.recipientType == recipients[position].type }
                // The ordinal ties the result to enum order: type "department" is sent as 1.
                setResult(RESULT_OK, Intent().putExtra("RECIPIENT_EID", recipients[position].eid).putExtra("RECIPIENT_GROUP_TYPE", type.ordinal))
                finish()
            }
            .show()
    }

    companion object {
        fun getStartIntent(context: Context, networkEid: String, messageType: String, excludedRecipientTypes: List<String>, title: String, singlePick: Boolean) = Intent(context, SelectRecipientActivity::class.java)
            .putExtra("NETWORK_EID", networkEid)
            .putStringArrayListExtra("EXCLUDED_RECIPIENT_TYPES", ArrayList(excludedRecipientTypes))
            .putExtra("TITLE", title)
    }
}
