package com.vallelix.ui.activities

import androidx.fragment.app.FragmentActivity
import nl.vallelix.kinepolis.R

/** The launcher: its navigation host opens the task sort-and-filter screen. */
class MainActivity : FragmentActivity(R.layout.activity_main)
