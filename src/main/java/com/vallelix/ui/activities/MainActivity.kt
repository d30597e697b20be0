/*
 * Shows activity_main; the tests find the navigation host there.
 */
package com.vallelix.ui.activities

import androidx.fragment.app.FragmentActivity
import nl.vallelix.kinepolis.R

class MainActivity : FragmentActivity(R.layout.activity_main)
