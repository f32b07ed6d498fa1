package com.example.red_flower.utils.citypickerview

/**
 * The profile screen's city picker: it keeps the screen it reports to.
 */
class CityPickerView {
    private var callback: Any? = null

    fun setCallback(callback: Any?) {
        // Held until replaced; passing null clears it.
        this.callback = callback
    }
}
