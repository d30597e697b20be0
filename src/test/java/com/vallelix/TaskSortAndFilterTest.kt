package com.vallelix

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import com.google.gson.Gson
import com.vallelix.feature.tasks.sorting.TaskFilterOptionsFragment
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterFragment
import com.vallelix.module.data.model.api.response.FeaturesResponse
import com.vallelix.storage.DBHandler
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel.Companion.getCombinedToggles
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.AssigneeFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.AssigneeFilterType.DEPARTMENT
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Companion.defaultCriteria
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.DueDateFilter
import com.vallelix.ui.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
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
    private val trigger = DBUpdateTrigger()
    private val dbHandler = DBHandler(RuntimeEnvironment.getApplication(), trigger)
    private lateinit var activity: MainActivity

    private fun launch(networkEid: String? = "network-1") {
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_storage", 0).edit().putString("NETWORK_EID", networkEid).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (networkEid != null) await("Tag - Show all") { text(R.id.filterOptionTag, R.id.textView) }
    }

    private fun <T> await(expected: T, actual: () -> T) {
        repeat(200) {
            shadowOf(getMainLooper()).idle()
            if (actual() == expected) return
            Thread.sleep(10)
        }
        assertEquals(expected, actual())
    }

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun text(row: Int, id: Int) = view(row).findViewById<TextView>(id).text.toString()

    private fun saved() = dbHandler.getTaskSortOptions("network-1").filters

    private fun screen() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    /** Starts the picker that the screen asked for, lets [pick] use its dialog, and hands its result back. */
    private fun pick(pick: (AlertDialog) -> Unit) {
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val picker = shadowOf(Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<Activity>, request).setup().get())
        pick(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        shadowOf(getMainLooper()).idle()
        shadowOf(activity).receiveResult(request, picker.resultCode, picker.resultIntent)
    }

    @Test
    fun startShowsTheFilterOptionsInsideTheSortAndFilterScreen() {
        launch()
        assertEquals(TaskFilterOptionsFragment::class, (screen() as TaskSortAndFilterFragment).childFragmentManager.fragments.single()::class)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(view(R.id.filterOptionAssignee).visibility, view(R.id.btnClearFilters).visibility))
    }

    @Test
    fun rowsAreHiddenWhileTheNetworksTogglesAreOff() {
        launch("network-2")
        assertEquals(View.GONE, view(R.id.filterOptionTag).visibility or view(R.id.filterOptionDueDate).visibility or view(R.id.filterOptionAssignee).visibility)
    }

    @Test
    fun withNoSignedInNetworkTheScreenPopsItself() {
        launch(null)
        assertEquals(null, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination)
    }

    @Test
    fun switchSavesAndClearFiltersResetsAndLogs() {
        launch()
        view(R.id.switchShowCompletedTasks).performClick()
        await(View.VISIBLE) { view(R.id.btnClearFilters).visibility }
        assertEquals(true, saved().showCompletedTask)
        view(R.id.btnClearFilters).performClick()
        await(View.GONE) { view(R.id.btnClearFilters).visibility }
        assertEquals(false, saved().showCompletedTask)
        assertEquals("[TF] Clear Filters", ShadowLog.getLogsForTag("AnalyticsService").single().msg)
    }

    @Test
    fun tagsArePickedOnceAndCleared() {
        launch()
        view(R.id.filterOptionTag).performClick()
        pick {
            assertEquals(listOf("Urgent", "Kitchen", "Lobby"), (0..2).map { i -> it.listView.adapter.getItem(i) })
            shadowOf(it).clickOnItem(0)
            shadowOf(it).clickOnItem(2)
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        await("2") { text(R.id.filterOptionTag, R.id.badge) }
        assertEquals(listOf("tag-urgent", "tag-lobby"), saved().tagEidList)
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        view(R.id.filterOptionTag).performClick()
        pick { it.getButton(AlertDialog.BUTTON_NEUTRAL).performClick() }
        await("Tag - Show all") { text(R.id.filterOptionTag, R.id.textView) }
    }

    @Test
    fun dueDateFiltersComeBackOnceFromTheirScreen() {
        launch()
        view(R.id.filterOptionDueDate).performClick()
        shadowOf(getMainLooper()).idle()
        val filterScreen = screen().view as ViewGroup
        assertEquals("Within 1 week", (filterScreen.getChildAt(0) as TextView).text)
        (0..2).forEach { filterScreen.getChildAt(it).performClick() }
        await("2") { text(R.id.filterOptionDueDate, R.id.badge) }
        assertEquals(TaskSortAndFilterFragment::class, screen()::class)
        assertEquals(DueDateFilter.values().toList(), saved().dueDateFilterList)
    }

    @Test
    fun assigneeIsPickedAndAnUnmatchedTypeDropped() {
        launch()
        view(R.id.filterOptionAssignee).performClick()
        pick {
            assertEquals(3, it.listView.adapter.count)
            shadowOf(it).clickOnItem(1)
        }
        await(View.VISIBLE) { view(R.id.filterOptionAssignee).findViewById<View>(R.id.badge).visibility }
        assertEquals(listOf(AssigneeFilter("department-sales", DEPARTMENT)), saved().assigneeFilterList)
        view(R.id.filterOptionAssignee).performClick()
        val network = Intent().putExtra("RECIPIENT_EID", "network-1").putExtra("RECIPIENT_GROUP_TYPE", 4)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, network)
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(AssigneeFilter("department-sales", DEPARTMENT)), saved().assigneeFilterList)
    }

    @Test
    fun repositoryEmitsDefaultsThenChangesAndResetClearsEveryNetwork() = runBlocking {
        val repository = TaskSortAndFilterRepository(dbHandler, trigger, Dispatchers.Unconfined)
        val criteria = defaultCriteria().copy(
            order = TaskSortAndFilterCriteria.Order.DESCENDING,
            filters = TaskSortAndFilterCriteria.Filters(true, listOf("tag-1"), listOf(DueDateFilter.OVERDUE), listOf(AssigneeFilter("a", DEPARTMENT)))
        )
        val emissions = mutableListOf<TaskSortAndFilterCriteria>()
        val observer = launch(Dispatchers.Unconfined) { repository.observe("network-1").toList(emissions) }
        repository.save("network-1", criteria)
        repository.save("network-2", criteria)
        repository.reset()
        observer.cancel()
        assertEquals(listOf(defaultCriteria(), criteria, defaultCriteria()), emissions)
        assertEquals(defaultCriteria(), dbHandler.getTaskSortOptions("network-2"))
        assertEquals(4, criteria.filters.getFilterCount())
    }

    @Test
    fun failedResetIsLoggedAndRethrown() {
        val failing = object : IDBHandler by dbHandler {
            override fun clearSortAndFilterOptions() = throw SQLiteException("disk full")
        }
        assertThrows(SQLiteException::class.java) { runBlocking { TaskSortAndFilterRepository(failing, trigger, Dispatchers.Unconfined).reset() } }
        assertEquals("disk full", ShadowLog.getLogsForTag("TaskSortAndFilterRepository").single().throwable.message)
    }

    @Test
    fun combinedTogglesFollowTheirRules() {
        val features = Gson().fromJson("{taskPermission: true}", FeaturesResponse::class.java)
        val local = getCombinedToggles(features, LocalFeatureToggleModel(true, true, true))
        assertEquals(listOf(true, true, true, true), local.run { listOf(userOnlineStatus, taskPermission, postableOptionsEndpoint, employeeJourney) })
        val server = getCombinedToggles(features.copy(userOnlineStatus = false), LocalFeatureToggleModel(taskPermission = false))
        assertEquals(listOf(false, false, false, false), server.run { listOf(userOnlineStatus, taskPermission, postableOptionsEndpoint, employeeJourney) })
    }
}
