package com.vallelix.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import javax.inject.Inject
import javax.inject.Singleton

/** The app's SQLite database: one row of task sort-and-filter criteria, as JSON, per network. */
@Singleton
class DBHandler @Inject constructor(
    context: Context,
    private val dbUpdateTrigger: DBUpdateTrigger
) : SQLiteOpenHelper(context, "vallelix.db", null, 1), IDBHandler {
    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE task_sort_options (network_eid TEXT PRIMARY KEY, criteria TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    override fun getTaskSortOptions(networkEid: String): TaskSortAndFilterCriteria =
        readableDatabase.rawQuery("SELECT criteria FROM task_sort_options WHERE network_eid = ?", arrayOf(networkEid)).use {
            if (it.moveToFirst()) {
                gson.fromJson(it.getString(0), TaskSortAndFilterCriteria::class.java)
            } else {
                TaskSortAndFilterCriteria.defaultCriteria()
            }
        }

    override fun saveTaskSortOptions(networkEid: String, criteria: TaskSortAndFilterCriteria) {
        val values = ContentValues()
        values.put("network_eid", networkEid)
        values.put("criteria", gson.toJson(criteria))
        writableDatabase.insertWithOnConflict("task_sort_options", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.TasksSortAndFilter)
    }

    override fun clearSortAndFilterOptions() {
        writableDatabase.delete("task_sort_options", null, null)
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.TasksSortAndFilter)
    }
}
