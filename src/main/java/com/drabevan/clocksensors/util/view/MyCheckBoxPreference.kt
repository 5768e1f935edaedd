/*
 * Shows a checkbox preference as a tall image row. The checkbox itself is hidden, a checked state
 * gives the row a warning-colour background, and the row and its icon are sized from the display
 * rather than from the layout.
 */
package com.drabevan.clocksensors.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import androidx.preference.internal.PreferenceImageView

import com.google.android.material.checkbox.MaterialCheckBox
import com.drabevan.clocksensors.R

class MyCheckBoxPreference(context: Context, attrs: AttributeSet?) : CheckBoxPreference(context, attrs) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The cast requires the bound layout's checkbox to be a MaterialCheckBox. Its state is
        // read after super.onBindViewHolder has bound it.
        val checkBox = holder.findViewById(android.R.id.checkbox) as MaterialCheckBox
        checkBox.visibility = View.GONE
        val isChecked = checkBox.isChecked
        val view = holder.itemView
        // The background is set only in the checked case; nothing here sets a colour for an
        // unchecked row.
        if (isChecked) {
            view.setBackgroundColor(context.getColor(R.color.bootstrap_brand_warning))
        }

        val width = context.resources.displayMetrics.widthPixels
        // The row takes half the display height; a 2340-pixel display gives 1170.
        val height = context.resources.displayMetrics.heightPixels / 2
        val viewLayoutParams = view.layoutParams
        viewLayoutParams.height = height

        val icon = holder.findViewById(android.R.id.icon) as PreferenceImageView
        val paddingMargin = 50
        icon.adjustViewBounds = true
        icon.scaleType = ImageView.ScaleType.FIT_CENTER
        val iconLayoutParams = icon.layoutParams
        // The icon spans the display width less 50 on each side, so a 1080-pixel display gives
        // 980. Its height matches the row.
        iconLayoutParams.width = width - (paddingMargin * 2)
        iconLayoutParams.height = height
    }
}
