/*
 * Per-network feature flags from the server. When Gson parses this class, flags missing from the
 * JSON become false, and userOnlineStatus, the only nullable flag, becomes null, because Gson
 * fills a class without a no-argument constructor without running any constructor.
 */
package com.vallelix.module.data.model.api.response

class FeaturesResponse(
    val eventRemindersEnabled: Boolean,
    val featureAnnouncementsEnabled: Boolean,
    val scheduledNewsEnabled: Boolean,
    val advancedUserDeletion: Boolean,
    val trackingUsersEnabled: Boolean,
    val activityControlEnabled: Boolean,
    val acknowledgeableNews: Boolean,
    val searchV2: Boolean,
    val searchFeedback: Boolean,
    val customMenu: Boolean,
    val taskManagement: Boolean,
    val taskManagementFeedback: Boolean,
    val multiplePins: Boolean,
    val pinningPolls: Boolean,
    val dynamicPages: Boolean,
    val taskSorting: Boolean,
    val userOnlineStatus: Boolean?,
    val multipleDynamicPages: Boolean,
    val tags: Boolean,
    val taskFilterByDueDate: Boolean,
    val personalTimeline: Boolean,
    val emailNotificationOnTaskCompletion: Boolean,
    val taskFilterByRecipients: Boolean,
    val taskPermission: Boolean
)
