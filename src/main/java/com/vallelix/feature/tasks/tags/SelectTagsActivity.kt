/*
 * Shows the network's tags in a multi-choice dialog, pre-checked from SELECTED_TAG_EID_LIST, and
 * finishes with a result. OK returns the checked eids under the same key. The optional clear
 * button returns only HAS_CLEARED_FILTERS true. newIntent builds the input, and shared storage
 * must hold a network eid.
 */
package com.vallelix.feature.tasks.tags

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vallelix.stubs.Server
import com.vallelix.util.SharedStorageUtils
import nl.vallelix.kinepolis.R

class SelectTagsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tags = Server.getNetwork(SharedStorageUtils(this).getNetworkEid()!!).tags
        val selected = intent.getStringArrayListExtra("SELECTED_TAG_EID_LIST")!!
        // The dialog's listener writes into this same array, so OK reads the latest checks.
        val checked = tags.map { it.eid in selected }.toBooleanArray()
        val dialog = AlertDialog.Builder(this)
            .setMultiChoiceItems(tags.map { it.name }.toTypedArray(), checked) { _, position, isChecked -> checked[position] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                finishWith(Intent().putStringArrayListExtra("SELECTED_TAG_EID_LIST", ArrayList(tags.filterIndexed { i, _ -> checked[i] }.map { it.eid })))
            }
        if (intent.getBooleanExtra("SHOW_CLEAR_FILTERS", false)) {
            dialog.setNeutralButton(R.string.CLEAR_FILTERS) { _, _ -> finishWith(Intent().putExtra("HAS_CLEARED_FILTERS", true)) }
        }
        dialog.show()
    }

    private fun finishWith(data: Intent) {
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        fun newIntent(context: Context, selectedTagEids: ArrayList<String>, showClearFilters: Boolean): Intent =
            Intent(context, SelectTagsActivity::class.java)
                .putStringArrayListExtra("SELECTED_TAG_EID_LIST", selectedTagEids)
                .putExtra("SHOW_CLEAR_FILTERS", showClearFilters)
    }
}
