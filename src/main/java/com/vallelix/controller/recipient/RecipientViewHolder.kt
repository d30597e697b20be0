/*
 * Recipient kinds with their string codes; ordinals cross intents as RECIPIENT_GROUP_TYPE, so
 * order matters.
 */
package com.vallelix.controller.recipient

class RecipientViewHolder {
    enum class Type(val recipientType: String) {
        USERS("users"),
        DEPARTMENT("department"),
        BUSINESS_UNIT_WITH_CHILDREN("business_unit_with_children"),
        GROUP("group"),
        NETWORK("network")
    }
}
