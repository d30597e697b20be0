/*
 * Message kinds with the string code of each; task is the only one.
 */
package com.vallelix.module.data.model.domain

class MessageModel {
    enum class Type(val type: String) {
        TASK("task")
    }
}
