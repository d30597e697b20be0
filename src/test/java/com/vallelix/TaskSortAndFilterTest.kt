/*
 * Robolectric tests that drive the filter options screen through MainActivity and check both the
 * shown text and what reached SQLite. launch stores a network eid and starts the activity. idle
 * lets background work finish. pick runs a started picker and hands its result back. saved reads
 * network-1's stored filters. Expected tags, recipients and toggles come from the server data of
 * network-1 and network-2.
 */
package com.vallelix

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.Navigation
import com.google.gson.Gson
import com.vallelix.feature.tasks.sorting.TaskFilterOptionsFragment
import com.vallelix.module.data.model.api.response.FeaturesResponse
import com.vallelix.storage.DBHandler
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.ui.activities.MainActivity
import kotlinx.coroutines.Dispatchers.Unconfined
import kotlinx.coroutines.runBlocking
import nl.vallelix.kinepolis.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TaskSortAndFilterTest {
    /**
     * This handler shares the app's database file but has its own DBUpdateTrigger, so its saves
     * wake no app collector.
     */
    private val dbHandler = DBHandler(RuntimeEnvironment.getApplication(), DBUpdateTrigger())
    private lateinit var activity: MainActivity

    private fun launch(networkEid: String? = "network-1") {
        // commit writes at once, and putString with null removes the key, so launch(null) starts
        // with no signed-in network.
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_storage", 0).edit().putString("NETWORK_EID", networkEid).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /**
     * Robolectric's looper does not wait for background threads, so this sleeps and drains the
     * main looper 100 times, at least half a second, for saves and reloads to post back.
     */
    private fun idle() = repeat(100) {
        Thread.sleep(5)
        shadowOf(getMainLooper()).idle()
    }

    /**
     * With child defaulting to id, the row itself is returned, since findViewById matches the view
     * it is called on.
     */
    private fun view(id: Int, child: Int = id) = activity.findViewById<View>(id).findViewById<View>(child)

    private fun text(row: Int, child: Int = R.id.textView) = (view(row, child) as TextView).text

    private fun screen() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun saved() = dbHandler.getTaskSortOptions("network-1").filters

    /**
     * Robolectric neither starts activities nor returns their results by itself. This clicks the
     * row, builds the picker from the intent it started, lets pick act on the picker's dialog,
     * then delivers the picker's result to MainActivity.
     */
    private fun pick(row: Int, pick: (AlertDialog) -> Unit) {
        view(row).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val picker = shadowOf(Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<Activity>, request).setup().get())
        pick(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        idle()
        shadowOf(activity).receiveResult(request, picker.resultCode, picker.resultIntent)
        idle()
    }

    @Test
    fun startShowsTheSignedInNetworksFilterOptionsInsideTheSortAndFilterScreen() {
        launch()
        assertEquals(TaskFilterOptionsFragment::class, screen().childFragmentManager.fragments.single()::class)
        // With no saved filters, the tag row shows its default label and the clear button is
        // hidden.
        assertEquals("Tag - Show all false", "${text(R.id.filterOptionTag)} ${view(R.id.btnClearFilters).isShown}")
        launch("network-2")
        // network-2's toggles switch off all three filter rows.
        assertEquals(false, view(R.id.filterOptionTag).isShown || view(R.id.filterOptionDueDate).isShown || view(R.id.filterOptionAssignee).isShown)
        launch(null)
        // Without a network eid the navigation host has no current destination.
        assertEquals(null, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination)
    }

    @Test
    fun switchSavesAndClearFiltersResetsAndLogs() {
        launch()
        view(R.id.switchShowCompletedTasks).performClick()
        idle()
        val shown = "${saved().showCompletedTask} ${view(R.id.btnClearFilters).isShown}"
        view(R.id.btnClearFilters).performClick()
        idle()
        // Reads as: saved true and clear button shown after the switch; saved false and button
        // hidden after clearing, which also logs one analytics event.
        assertEquals("true true false false", "$shown ${saved().showCompletedTask} ${view(R.id.btnClearFilters).isShown}")
        assertEquals("[TF] Clear Filters", ShadowLog.getLogsForTag("AnalyticsService").single().msg)
    }

    @Test
    fun tagsAndAssigneeArePickedAndSaved() {
        launch()
        pick(R.id.filterOptionTag) {
            shadowOf(it).clickOnItem(0)
            shadowOf(it).clickOnItem(2)
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // Rows 0 and 2 come back in tag order; the row keeps its label and the badge shows the
        // count.
        assertEquals("Tag 2 [tag-urgent, tag-lobby]", "${text(R.id.filterOptionTag)} ${text(R.id.filterOptionTag, R.id.badge)} ${saved().tagEidList}")
        // The clear button drops the tag filter and restores the default label.
        pick(R.id.filterOptionTag) { it.getButton(AlertDialog.BUTTON_NEUTRAL).performClick() }
        assertEquals("Tag - Show all", text(R.id.filterOptionTag))
        pick(R.id.filterOptionAssignee) {
            // Exclusions leave one recipient in network-1's picker; picking it saves a DEPARTMENT
            // filter.
            assertEquals(1, it.listView.count)
            shadowOf(it).clickOnItem(0)
        }
        view(R.id.filterOptionAssignee).performClick()
        // Ordinal 4 is NETWORK; after this result the saved list still holds only the department
        // entry.
        val network = Intent().putExtra("RECIPIENT_EID", "network-1").putExtra("RECIPIENT_GROUP_TYPE", 4)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, network)
        idle()
        assertEquals("true [AssigneeFilter(assigneeEid=department-sales, type=DEPARTMENT)]", "${view(R.id.filterOptionAssignee, R.id.badge).isShown} ${saved().assigneeFilterList}")
    }

    @Test
    fun dueDateFiltersComeBackOnceFromTheirScreen() {
        launch()
        view(R.id.filterOptionDueDate).performClick()
        idle()
        val filterScreen = screen().view as ListView
        (0..1).forEach { filterScreen.performItemClick(null, it, 0) }
        filterScreen.getChildAt(2).performClick()
        idle()
        // Reads the activity result registry's keys through its saved state; keys with rq# are
        // fragment registrations, expected to number two after returning.
        val keys = Bundle().apply { activity.activityResultRegistry.onSaveInstanceState(this) }.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS")!!
        assertEquals("2 [DUE_IN_A_WEEK, OVERDUE] 2", "${text(R.id.filterOptionDueDate, R.id.badge)} ${saved().dueDateFilterList} ${keys.count { "rq#" in it }}")
    }

    @Test
    fun resetClearsEveryNetworkAndRethrowsAFailure() = runBlocking {
        val criteria = dbHandler.getTaskSortOptions("network-1").run { copy(filters = filters.copy(showCompletedTask = true)) }
        listOf("network-1", "network-2").forEach { dbHandler.saveTaskSortOptions(it, criteria) }
        // Unconfined runs the reset in this thread, so its effect is visible right after.
        TaskSortAndFilterRepository(dbHandler, DBUpdateTrigger(), Unconfined).reset()
        assertEquals(false, saved().showCompletedTask || dbHandler.getTaskSortOptions("network-2").filters.showCompletedTask)
        val failure = IllegalStateException("disk full")
        // Delegates every call to the real handler except clear, which throws.
        val failing = object : IDBHandler by dbHandler {
            override fun clearSortAndFilterOptions() = throw failure
        }
        assertThrows(failure.javaClass) { runBlocking { TaskSortAndFilterRepository(failing, DBUpdateTrigger(), Unconfined).reset() } }
        // The failure is also logged once, with its throwable, under the repository's tag.
        assertEquals(failure, ShadowLog.getLogsForTag("TaskSortAndFilterRepository").single().throwable)
    }

    @Test
    fun combinedTogglesFollowTheirRules() {
        // Only taskPermission is true; Gson leaves the other flags false and userOnlineStatus
        // null.
        val features = Gson().fromJson("{taskPermission: true}", FeaturesResponse::class.java)
        val toggles = listOf(LocalFeatureToggleModel(true, true, true), LocalFeatureToggleModel()).map { FeatureToggleModel.getCombinedToggles(features, it) }
        // Expected: userOnlineStatus is true although the server sends null, while taskPermission,
        // postableOptionsEndpoint and employeeJourney follow the local value.
        assertEquals("[true true true true, true false false false]", toggles.map { it.run { "$userOnlineStatus $taskPermission $postableOptionsEndpoint $employeeJourney" } }.toString())
    }
}
