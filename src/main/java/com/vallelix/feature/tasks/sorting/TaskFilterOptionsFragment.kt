/*
 * Shows the task filter options panel and passes the user's choices to a
 * TaskSortAndFilterViewModel shared with the parent fragment. The activity result launchers are
 * registered in onCreate, before any view exists. Injection and the view model lookup happen
 * later, in onViewCreated, so the launcher callbacks depend on viewModel having been set by the
 * time a result arrives. Each observed state refreshes the switch, texts, badges and row
 * visibility, and may trigger navigation to tag selection or the due date screen. Due date choices
 * come back through the back stack entry's saved state handle, and tag and assignee choices come
 * back through the launchers.
 */
package com.vallelix.feature.tasks.sorting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.vallelix.controller.recipient.RecipientViewHolder
import com.vallelix.extensions.isVisible
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.ui.activities.SelectRecipientActivity
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.ViewBindingDelegate
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import nl.vallelix.kinepolis.R
import nl.vallelix.vallelix.databinding.FragmentTaskFilterOptionsBinding

/**
 * Acts as its own observer of TaskSortAndFilterState, so all UI refreshes go through onChanged.
 */
class TaskFilterOptionsFragment : Fragment(), Observer<TaskSortAndFilterState> {
    @Inject
    lateinit var viewModelsFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sharedStorageUtils: SharedStorageUtils

    @Inject
    lateinit var analyticsWrapper: AnalyticsWrapper

    /**
     * The delegate inflates the binding from the generated layout class, and onCreateView returns
     * its root.
     */
    private val binding by ViewBindingDelegate(FragmentTaskFilterOptionsBinding::inflate)

    private val tagsBinding get() = binding.filterOptionTag

    private val dueDateBinding get() = binding.filterOptionDueDate

    private val assigneeBinding get() = binding.filterOptionAssignee

    private lateinit var viewModel: TaskSortAndFilterViewModel

    /**
     * Assigned only when shared storage returns a network id, because onViewCreated pops the
     * screen otherwise.
     */
    private lateinit var networkEid: String

    private lateinit var selectTagsLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectAssigneeRecipientLauncher: ActivityResultLauncher<Intent>

    /**
     * Launchers are registered here because registerForActivityResult must be called before the
     * fragment reaches the STARTED state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerSelectTagLauncher()
        registerSelectAssigneeLauncher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs here rather than in onAttach, so the injected fields can only be used
        // from this point on.
        AndroidSupportInjection.inject(this)

        // Scoping to the parent fragment makes this fragment share one view model instance with
        // its parent and any siblings scoped the same way.
        viewModel = ViewModelProvider(requireParentFragment(), viewModelsFactory)
            .get(TaskSortAndFilterViewModel::class.java)
        viewModel.observeUiState(viewLifecycleOwner, this)

        // A missing network id closes the screen, but the remaining setup below still runs.
        val _networkEid = sharedStorageUtils.getNetworkEid()
        if (_networkEid != null) {
            networkEid = _networkEid
        } else {
            findNavController().popBackStack()
        }

        // This is run on every view creation, so a due date result left by the due date screen is
        // picked up when the user navigates back here.
        registerDueDateResultReceiver()
        setupViews()
    }

    /**
     * The launchers are unregistered here because they are created in onCreate.
     */
    override fun onDestroy() {
        selectTagsLauncher.unregister()
        selectAssigneeRecipientLauncher.unregister()
        super.onDestroy()
    }

    private fun registerSelectTagLauncher() {
        selectTagsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                return@registerForActivityResult
            }

            // A missing extra becomes an empty tag list, and a missing clear flag becomes false.
            viewModel.newTagSelection(
                result.data?.getStringArrayListExtra("SELECTED_TAG_EID_LIST")
                    .orEmpty(),
                result.data?.getBooleanExtra("HAS_CLEARED_FILTERS", false)
                    ?: false,
            )
        }
    }

    private fun registerSelectAssigneeLauncher() {
        selectAssigneeRecipientLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            result.data?.let { data ->
                val eid = data.getStringArrayListExtra("SELECTED_USERS_EIDS")?.firstOrNull()
                    ?: data.getStringExtra("RECIPIENT_EID")
                // The int extra is used as an ordinal, so a missing extra (default 0) resolves to
                // the first Type constant.
                val type = RecipientViewHolder.Type.values()[data.getIntExtra("RECIPIENT_GROUP_TYPE", 0)]

                // Only four recipient types map to a filter type, and any other type yields null,
                // so that pick is dropped.
                val assigneeFilterType: TaskSortAndFilterCriteria.AssigneeFilterType? = when (type) {
                    RecipientViewHolder.Type.DEPARTMENT -> TaskSortAndFilterCriteria.AssigneeFilterType.DEPARTMENT
                    RecipientViewHolder.Type.BUSINESS_UNIT_WITH_CHILDREN -> TaskSortAndFilterCriteria.AssigneeFilterType.BUSINESS_UNIT
                    RecipientViewHolder.Type.GROUP -> TaskSortAndFilterCriteria.AssigneeFilterType.GROUP
                    RecipientViewHolder.Type.USERS -> TaskSortAndFilterCriteria.AssigneeFilterType.INDIVIDUAL
                    else -> null
                }

                // No selection is sent unless both the id and the filter type are known.
                if (eid != null && assigneeFilterType != null) {
                    viewModel.newAssigneeSelection(
                        TaskSortAndFilterCriteria.AssigneeFilter(eid, assigneeFilterType),
                    )
                }
            }
        }
    }

    private fun registerDueDateResultReceiver() {
        with(findNavController().currentBackStackEntry?.savedStateHandle) {
            // The key is removed after it is applied, so the same due date result is not applied
            // again when the view is recreated.
            this?.get<ArrayList<TaskSortAndFilterCriteria.DueDateFilter>>("DUE_DATE_FILTER")?.let {
                viewModel.newDueDateFiltersSelection(it)
                this?.remove<Any>("DUE_DATE_FILTER")
            }
        }
    }

    private fun setupViews() {
        tagsBinding.clickArea.setOnClickListener {
            viewModel.openSelectTagsScreen()
        }

        // These rows reuse one included layout, so their labels are set in code. The tag label is
        // instead set by updateTagsText.
        dueDateBinding.textView.text = getString(R.string.TASK_SORT_OPTION_DUE_DATE)
        dueDateBinding.clickArea.setOnClickListener {
            viewModel.openDueDateFilterScreen()
        }

        assigneeBinding.textView.text = getString(R.string.TASK_SORT_OPTION_ASSIGNEE)
        assigneeBinding.clickArea.setOnClickListener {
            selectAssigneeRecipientLauncher.launch(
                SelectRecipientActivity.getStartIntent(
                    requireContext(),
                    networkEid,
                    MessageModel.Type.TASK.type,
                    listOf(RecipientViewHolder.Type.NETWORK.recipientType),
                    getString(R.string.TITLE_FILTER_BY),
                    true,
                ),
            )
        }

        // onChanged sets isChecked in code, and a change made that way also fires this listener
        // and passes the same value back to the view model.
        binding.switchShowCompletedTasks.setOnCheckedChangeListener { _, isChecked ->
            viewModel.showOrHideCompletedTasks(isChecked)
        }

        binding.btnClearFilters.btnClearFilters.setOnClickListener {
            viewModel.clearFilters()
            // The analytics event is logged after the view model has cleared the filters.
            analyticsWrapper.logEvent(Event.SimpleEvent("[TF] Clear Filters"))
        }
    }

    /**
     * A null state is ignored. A null criteria skips only the switch, text and badge refresh,
     * while navigation and visibility are still applied.
     */
    override fun onChanged(state: TaskSortAndFilterState?) {
        state?.run {
            criteria?.let { criteria ->
                binding.switchShowCompletedTasks.isChecked = criteria.filters.showCompletedTask
                updateTagsText(criteria.filters.tagEidList.size)
                updateDueDateBadge(criteria.filters.dueDateFilterList.size)
                updateAssigneeBadge(criteria.filters.assigneeFilterList.size)
            }

            // The navigation requests are read by indexing with the state itself, and a null
            // result means there is nothing to open.
            openTagSelection[this]?.also {
                // The tag list is copied into an ArrayList so it can be placed in the intent.
                selectTagsLauncher.launch(SelectTagsActivity.newIntent(requireContext(), ArrayList(it), true))
            }

            openDueDateFilterSelection[this]?.run {
                findNavController().navigate(
                    TaskSortAndFilterFragmentDirections.actionToTaskDueDateFilterScreen(
                        map { it.ordinal }.toIntArray(),
                    ),
                )
            }

            with(binding.btnClearFilters.btnClearFilters) {
                visibility = if (showClearFiltersButton) View.VISIBLE else View.GONE
            }

            binding.filterOptionTag.root.visibility = if (isTagsEnabled) View.VISIBLE else View.GONE
            binding.filterOptionDueDate.root.visibility = if (isDueDateFilterEnabled) View.VISIBLE else View.GONE
            binding.filterOptionAssignee.root.visibility = if (isAssigneeFilterEnabled) View.VISIBLE else View.GONE
        }
    }

    private fun updateTagsText(selectionSize: Int) {
        // For example, 3 selected tags show the plain tag title with a badge of "3", while 0 shows
        // the title followed by " - " and the show-all text, with the badge hidden.
        if (selectionSize > 0) {
            tagsBinding.textView.text = getString(R.string.TITLE_TAG)
            tagsBinding.badge.isVisible = true
            tagsBinding.badge.setLetters(selectionSize.toString())
        } else {
            tagsBinding.textView.text = getString(R.string.TITLE_TAG) + " - " + getString(R.string.TASK_LIST_SHOW_ALL_OPTION)
            tagsBinding.badge.isVisible = false
        }
    }

    private fun updateDueDateBadge(dueDateFilterListSize: Int) {
        dueDateBinding.badge.isVisible = dueDateFilterListSize > 0
        // The count is written even when the badge is hidden at zero.
        dueDateBinding.badge.setLetters(dueDateFilterListSize.toString())
    }

    private fun updateAssigneeBadge(assigneeFilterListSize: Int) {
        assigneeBinding.badge.isVisible = assigneeFilterListSize > 0
        // The assignee badge shows only that a selection exists and never displays a count.
        assigneeBinding.badge.setLetters("")
    }

    companion object {
        fun newInstance(): TaskFilterOptionsFragment {
            return TaskFilterOptionsFragment()
        }
    }
}
