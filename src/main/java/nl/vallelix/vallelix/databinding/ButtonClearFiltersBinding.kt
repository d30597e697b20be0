package nl.vallelix.vallelix.databinding

import android.widget.Button
import androidx.viewbinding.ViewBinding

/** The button is the layout's root. */
class ButtonClearFiltersBinding(val btnClearFilters: Button) : ViewBinding {
    override fun getRoot() = btnClearFilters
}
