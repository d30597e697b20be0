package com.vallelix

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.Navigation
import org.robolectric.RuntimeEnvironment
import com.vallelix.feature.tasks.sorting.TaskFilterOptionsFragment
import com.vallelix.feature.tasks.sorting.TaskSortAndFilterFragment
import com.vallelix.storage.DBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.AssigneeFilter
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.AssigneeFilterType
import com.vallelix.ui.activities.MainActivity
import com.vallelix.util.SharedStorageUtils
import nl.vallelix.kinepolis.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TaskSortAndFilterScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    private fun launch(networkEid: String? = "network-1") {
        context.getSharedPreferences(SharedStorageUtils.PREFERENCES, 0).edit().putString(SharedStorageUtils.NETWORK_EID, networkEid).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
    }

    private fun await(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    private fun row(id: Int, child: Int) = activity.findViewById<View>(id).findViewById<TextView>(child)

    private fun savedFilters() = DBHandler(context, DBUpdateTrigger()).getTaskSortOptions("network-1").filters

    private fun pick(picker: Activity, click: (ViewGroup) -> Unit) {
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val controller = Robolectric.buildActivity(picker.javaClass, request).setup()
        click(controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
        shadowOf(activity).receiveResult(request, shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent)
    }

    @Test
    fun startShowsFilterOptionsInsideSortAndFilterScreen() {
        launch()
        val parent = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single()
        assertEquals(TaskSortAndFilterFragment::class, parent::class)
        assertEquals(TaskFilterOptionsFragment::class, parent.childFragmentManager.fragments.single()::class)
        await { row(R.id.filterOptionTag, R.id.textView).text == "Tag - Show all" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnClearFilters).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.filterOptionAssignee).visibility)
    }
}
