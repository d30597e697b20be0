/*
 * Stores sort-and-filter criteria in SQLite as one JSON text row per network eid, behind the
 * IDBHandler interface that callers and tests use. Reading a network with no row gives the default
 * criteria. Saving and clearing each bump the TasksSortAndFilter counter of DBUpdateTrigger
 * afterwards, so collectors know to read again.
 */
package com.vallelix.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.content.contentValuesOf
import com.google.gson.Gson
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import javax.inject.Inject
import javax.inject.Singleton

interface IDBHandler {
    fun getTaskSortOptions(networkEid: String): TaskSortAndFilterCriteria

    fun saveTaskSortOptions(networkEid: String, criteria: TaskSortAndFilterCriteria)

    fun clearSortAndFilterOptions()
}

@Singleton
class DBHandler @Inject constructor(context: Context, private val dbUpdateTrigger: DBUpdateTrigger) :
    SQLiteOpenHelper(context, "vallelix.db", null, 1), IDBHandler {
    /**
     * network_eid is the primary key, so each network has at most one row, which CONFLICT_REPLACE
     * in saves overwrites.
     */
    override fun onCreate(db: SQLiteDatabase) =
        db.execSQL("CREATE TABLE task_sort_options (network_eid TEXT PRIMARY KEY, criteria TEXT)")

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    override fun getTaskSortOptions(networkEid: String): TaskSortAndFilterCriteria =
        readableDatabase.rawQuery("SELECT criteria FROM task_sort_options WHERE network_eid = ?", arrayOf(networkEid)).use {
            // This return leaves the use block yet still closes the cursor.
            if (!it.moveToFirst()) return TaskSortAndFilterCriteria.defaultCriteria()
            Gson().fromJson(it.getString(0), TaskSortAndFilterCriteria::class.java)
        }

    override fun saveTaskSortOptions(networkEid: String, criteria: TaskSortAndFilterCriteria) {
        val values = contentValuesOf("network_eid" to networkEid, "criteria" to Gson().toJson(criteria))
        writableDatabase.insertWithOnConflict("task_sort_options", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        // Signals only after the write, so a reader woken by it sees the new row.
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.TasksSortAndFilter)
    }

    override fun clearSortAndFilterOptions() {
        // No where clause: removes the rows of every network.
        writableDatabase.delete("task_sort_options", null, null)
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.TasksSortAndFilter)
    }
}
