package com.vallelix.feature.tasks.tags

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.vallelix.stubs.Server
import com.vallelix.util.SharedStorageUtils
import dagger.android.AndroidInjection
import javax.inject.Inject
import nl.vallelix.kinepolis.R

/** Lists the signed-in network's tags, the selected ones checked, and returns the checked eids. */
class SelectTagsActivity : Activity() {
    @Inject
    lateinit var server: Server

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val tags = server.getTags(sharedStorageUtils.getNetworkEid()!!)
        val selectedTagEids = intent.getStringArrayListExtra(SELECTED_TAG_EID_LIST)!!
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, tags.map { it.name })
        tags.forEachIndexed { position, tag -> list.setItemChecked(position, tag.eid in selectedTagEids) }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(list)
        layout.addView(button(R.string.DONE) { finishWith(tags.filterIndexed { i, _ -> list.isItemChecked(i) }.map { it.eid }, false) })
        if (intent.getBooleanExtra(SHOW_CLEAR_FILTERS, false)) {
            layout.addView(button(R.string.CLEAR_FILTERS) { finishWith(emptyList(), true) })
        }
        setContentView(layout)
    }

    private fun button(text: Int, onClick: () -> Unit) = Button(this).apply {
        setText(text)
        setOnClickListener { onClick() }
    }

    private fun finishWith(tagEids: List<String>, hasClearedFilters: Boolean) {
        val data = Intent().putStringArrayListExtra(SELECTED_TAG_EID_LIST, ArrayList(tagEids))
        setResult(RESULT_OK, data.putExtra(HAS_CLEARED_FILTERS, hasClearedFilters))
        finish()
    }

    companion object {
        private const val SELECTED_TAG_EID_LIST = "SELECTED_TAG_EID_LIST"
        private const val HAS_CLEARED_FILTERS = "HAS_CLEARED_FILTERS"
        private const val SHOW_CLEAR_FILTERS = "SHOW_CLEAR_FILTERS"

        fun newIntent(context: Context, selectedTagEids: ArrayList<String>, showClearFilters: Boolean): Intent =
            Intent(context, SelectTagsActivity::class.java)
                .putStringArrayListExtra(SELECTED_TAG_EID_LIST, selectedTagEids)
                .putExtra(SHOW_CLEAR_FILTERS, showClearFilters)
    }
}
