package com.vallelix.storage.repository.featuretoggle

/** The toggles that the app sets itself, whatever the server says. */
data class LocalFeatureToggleModel(
    val postableOptionsEndpoint: Boolean = false,
    val taskPermission: Boolean = false,
    val employeeJourney: Boolean = false
)
