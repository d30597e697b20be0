/*
 * Holds one immutable set of on/off switches, each defaulting to false except userOnlineStatus,
 * which defaults to true. The companion factory fills every field from two sources: a server
 * response and a locally held model. Twenty-three fields copy a server value, two take only the
 * local value, and taskPermission needs both. As a data class, two instances compare by their
 * field values, and copy can derive a changed instance.
 */
package com.vallelix.storage.repository.featuretoggle

import com.vallelix.module.data.model.api.response.FeaturesResponse

/**
 * Feature toggles, combined from the server-side toggles and the local ones.
 */
data class FeatureToggleModel(
    val eventReminders: Boolean = false,
    val isFeatureAnnouncementEnabled: Boolean = false,
    val scheduledNews: Boolean = false,
    val anonymizedUser: Boolean = false,
    val trackingUsers: Boolean = false,
    val activityControl: Boolean = false,
    val acknowledgeableNews: Boolean = false,
    val searchV2: Boolean = false,
    val searchFeedback: Boolean = false,
    val postableOptionsEndpoint: Boolean = false,
    val customMenu: Boolean = false,
    val taskManagement: Boolean = false,
    val taskManagementFeedback: Boolean = false,
    val multiplePins: Boolean = false,
    val pinningPolls: Boolean = false,
    val dynamicPages: Boolean = false,
    val taskSorting: Boolean = false,
    val userOnlineStatus: Boolean = true,
    val multipleDynamicPages: Boolean = false,
    val tags: Boolean = false,
    val taskFilterByDueDate: Boolean = false,
    val personalTimeline: Boolean = false,
    val emailNotificationOnTaskCompletion: Boolean = false,
    val taskFilterByRecipients: Boolean = false,
    val employeeJourney: Boolean = false,
    val taskPermission: Boolean = false
) {
    companion object {
        /**
         * Builds the result in one pass with named arguments, so a field left out here would
         * silently keep its constructor default instead of a server or local value. Both
         * parameters are non-nullable types, so neither source can be absent.
         */
        fun getCombinedToggles(
            networkToggles: FeaturesResponse,
            localToggles: LocalFeatureToggleModel
        ): FeatureToggleModel {
            // anonymizedUser reads advancedUserDeletion, a server field under another name. A null
            // userOnlineStatus from the server falls back to true, matching the default.
            // taskPermission is true only when both sides are true, so local true with server
            // false gives false. postableOptionsEndpoint and employeeJourney ignore the server
            // entirely.
            return FeatureToggleModel(
                eventReminders = networkToggles.eventRemindersEnabled,
                isFeatureAnnouncementEnabled = networkToggles.featureAnnouncementsEnabled,
                scheduledNews = networkToggles.scheduledNewsEnabled,
                anonymizedUser = networkToggles.advancedUserDeletion,
                trackingUsers = networkToggles.trackingUsersEnabled,
                activityControl = networkToggles.activityControlEnabled,
                acknowledgeableNews = networkToggles.acknowledgeableNews,
                searchV2 = networkToggles.searchV2,
                searchFeedback = networkToggles.searchFeedback,
                postableOptionsEndpoint = localToggles.postableOptionsEndpoint,
                customMenu = networkToggles.customMenu,
                taskManagement = networkToggles.taskManagement,
                taskManagementFeedback = networkToggles.taskManagementFeedback,
                multiplePins = networkToggles.multiplePins,
                pinningPolls = networkToggles.pinningPolls,
                dynamicPages = networkToggles.dynamicPages,
                taskSorting = networkToggles.taskSorting,
                userOnlineStatus = networkToggles.userOnlineStatus ?: true,
                multipleDynamicPages = networkToggles.multipleDynamicPages,
                tags = networkToggles.tags,
                taskFilterByDueDate = networkToggles.taskFilterByDueDate,
                personalTimeline = networkToggles.personalTimeline,
                emailNotificationOnTaskCompletion = networkToggles.emailNotificationOnTaskCompletion,
                taskFilterByRecipients = networkToggles.taskFilterByRecipients,
                taskPermission = localToggles.taskPermission && networkToggles.taskPermission,
                employeeJourney = localToggles.employeeJourney
            )
        }
    }
}
