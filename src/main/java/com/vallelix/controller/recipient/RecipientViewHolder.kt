package com.vallelix.controller.recipient

import android.widget.TextView
import com.vallelix.stubs.Server

/** Holds one row of the recipient list. */
class RecipientViewHolder(private val nameView: TextView) {
    fun bind(recipient: Server.Recipient) {
        nameView.text = recipient.name
    }

    enum class Type(val recipientType: String) {
        USERS("users"),
        DEPARTMENT("department"),
        BUSINESS_UNIT_WITH_CHILDREN("business_unit_with_children"),
        GROUP("group"),
        NETWORK("network")
    }
}
