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
import com.vallelix.module.data.model.api.response.FeaturesResponse
import com.vallelix.storage.DBHandler
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.LocalFeatureToggleModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.ui.activities.MainActivity
import kotlinx.coroutines.Dispatchers.Unconfined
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
        await(networkEid != null) { text(R.id.filterOptionTag) == "Tag - Show all" }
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

    private fun text(row: Int, id: Int = R.id.textView) = view(row).findViewById<TextView>(id).text.toString()

    private fun saved() = dbHandler.getTaskSortOptions("network-1").filters

    /** Taps [row], lets [pick] use the dialog of the picker it started, and hands the picker's result back. */
    private fun pick(row: Int, pick: (AlertDialog) -> Unit) {
        view(row).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val picker = shadowOf(Robolectric.buildActivity(Class.forName(request.component!!.className) as Class<Activity>, request).setup().get())
        pick(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog)
        shadowOf(getMainLooper()).idle()
        shadowOf(activity).receiveResult(request, picker.resultCode, picker.resultIntent)
    }

    @Test
    fun startShowsTheFilterOptionsInsideTheSortAndFilterScreen() {
        launch()
        val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single()
        assertEquals(TaskFilterOptionsFragment::class, screen.childFragmentManager.fragments.single()::class)
        assertEquals(false, view(R.id.btnClearFilters).isShown)
    }

    @Test
    fun rowsShowOnlyWhileTheirTogglesAreOn() {
        launch()
        assertEquals(true, view(R.id.filterOptionAssignee).isShown)
        launch("network-2")
        assertEquals(false, view(R.id.filterOptionTag).isShown || view(R.id.filterOptionDueDate).isShown || view(R.id.filterOptionAssignee).isShown)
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
        await(true) { saved().showCompletedTask && view(R.id.btnClearFilters).isShown }
        view(R.id.btnClearFilters).performClick()
        await(false) { saved().showCompletedTask || view(R.id.btnClearFilters).isShown }
        assertEquals("[TF] Clear Filters", ShadowLog.getLogsForTag("AnalyticsService").single().msg)
    }

    @Test
    fun tagsArePickedOnceAndCleared() {
        launch()
        pick(R.id.filterOptionTag) {
            shadowOf(it).clickOnItem(0)
            shadowOf(it).clickOnItem(2)
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        await("2") { text(R.id.filterOptionTag, R.id.badge) }
        assertEquals(listOf("tag-urgent", "tag-lobby"), saved().tagEidList)
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
        pick(R.id.filterOptionTag) { it.getButton(AlertDialog.BUTTON_NEUTRAL).performClick() }
        await("Tag - Show all") { text(R.id.filterOptionTag) }
    }

    @Test
    fun dueDateFiltersComeBackOnceFromTheirScreen() {
        launch()
        view(R.id.filterOptionDueDate).performClick()
        shadowOf(getMainLooper()).idle()
        val filterScreen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last().view as ViewGroup
        (0..2).forEach { filterScreen.getChildAt(it).performClick() }
        await("2") { text(R.id.filterOptionDueDate, R.id.badge) }
        assertEquals(TaskSortAndFilterCriteria.DueDateFilter.values().toList(), saved().dueDateFilterList)
        assertEquals(R.id.taskSortAndFilterFragment, Navigation.findNavController(activity, R.id.navHostFragment).currentDestination!!.id)
    }

    @Test
    fun assigneeIsPickedAndAnUnmatchedTypeDropped() {
        launch()
        pick(R.id.filterOptionAssignee) {
            assertEquals(2, it.listView.adapter.count)
            shadowOf(it).clickOnItem(1)
        }
        await(true) { view(R.id.filterOptionAssignee).findViewById<View>(R.id.badge).isShown }
        val department = saved().assigneeFilterList
        assertEquals("department-sales DEPARTMENT", department.single().run { "$assigneeEid $type" })
        view(R.id.filterOptionAssignee).performClick()
        val network = Intent().putExtra("RECIPIENT_EID", "network-1").putExtra("RECIPIENT_GROUP_TYPE", 4)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, network)
        await(department) { saved().assigneeFilterList }
    }

    @Test
    fun repositoryEmitsTheDefaultsThenEachChangeAndResetClearsEveryNetwork() = runBlocking {
        val repository = TaskSortAndFilterRepository(dbHandler, trigger, Unconfined)
        val defaults = TaskSortAndFilterCriteria.defaultCriteria()
        val filters = TaskSortAndFilterCriteria.Filters(true, listOf("tag"), listOf(TaskSortAndFilterCriteria.DueDateFilter.OVERDUE), emptyList())
        val criteria = defaults.copy(order = TaskSortAndFilterCriteria.Order.DESCENDING, filters = filters)
        val emissions = mutableListOf<TaskSortAndFilterCriteria>()
        val observer = launch(Unconfined) { repository.observe("network-1").toList(emissions) }
        repository.save("network-1", criteria)
        repository.save("network-2", criteria)
        repository.reset()
        observer.cancel()
        assertEquals(listOf(defaults, criteria, defaults), emissions)
        assertEquals(defaults, dbHandler.getTaskSortOptions("network-2"))
        assertEquals(3, filters.getFilterCount())
    }

    @Test
    fun failedResetIsLoggedAndRethrown() {
        val failing = object : IDBHandler by dbHandler {
            override fun clearSortAndFilterOptions() = throw SQLiteException("disk full")
        }
        assertThrows(SQLiteException::class.java) { runBlocking { TaskSortAndFilterRepository(failing, trigger, Unconfined).reset() } }
        assertEquals("disk full", ShadowLog.getLogsForTag("TaskSortAndFilterRepository").single().throwable.message)
    }

    @Test
    fun combinedTogglesFollowTheirRules() {
        val features = Gson().fromJson("{taskPermission: true}", FeaturesResponse::class.java)
        val on = FeatureToggleModel.getCombinedToggles(features, LocalFeatureToggleModel(true, true, true))
        val off = FeatureToggleModel.getCombinedToggles(features.copy(userOnlineStatus = false), LocalFeatureToggleModel())
        assertEquals("true true true true", on.run { "$userOnlineStatus $taskPermission $postableOptionsEndpoint $employeeJourney" })
        assertEquals("false false false false", off.run { "$userOnlineStatus $taskPermission $postableOptionsEndpoint $employeeJourney" })
    }
}
