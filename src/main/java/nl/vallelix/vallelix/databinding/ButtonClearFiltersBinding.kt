package nl.vallelix.vallelix.databinding

import android.widget.Button
import androidx.viewbinding.ViewBinding

class ButtonClearFiltersBinding(private val rootView: Button) : ViewBinding {
    val btnClearFilters: Button = rootView

    override fun getRoot(): Button = rootView
}
