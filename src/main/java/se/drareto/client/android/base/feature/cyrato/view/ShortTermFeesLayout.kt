/*
 * Vertical list that shows fee rules, one row per add call, in the order the calls are made. Each
 * add method inflates a row layout with this view as parent but not attached, adds the row, and
 * fills its text views. When isActive is true, it marks those views with bold text and the
 * active-fee color. Rows are only ever appended in this class; nothing here removes them.
 */
package se.drareto.client.android.base.feature.cyrato.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import parkingzone.FeeDayType
import resources.ColorRes
import app.resources.LayoutIds
import resources.StringIds
import app.resources.ViewIds

class ShortTermFeesLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Read once at construction and shared by every highlighted row.
     */
    private val activeColor = ContextCompat.getColor(context, ColorRes.activeFee)

    init {
        // This runs after the superclass has read the XML attributes, so it overrides any
        // orientation set there.
        orientation = VERTICAL
    }

    private fun setDayTypeLabel(view: TextView, feeDayType: FeeDayType?) {
        // WeekDay and MonFri share one label. A null or any other value leaves the text the row
        // layout was inflated with.
        when (feeDayType) {
            FeeDayType.WeekDay, FeeDayType.MonFri -> {
                view.setText(StringIds.weekdays)
            }
            FeeDayType.DayBeforeHoliday -> {
                view.setText(StringIds.dayBeforeHoliday)
            }
            FeeDayType.Holiday -> {
                view.setText(StringIds.holiday)
            }
            FeeDayType.AllDays -> {
                view.setText(StringIds.allDays)
            }
            else -> {
                // No-op.
            }
        }
    }

    private fun setActive(view: TextView) {
        // Keeps the current typeface family and only adds bold, then applies the color read at
        // construction.
        view.setTypeface(view.typeface, Typeface.BOLD)
        view.setTextColor(activeColor)
    }

    fun addDescriptionRow(description: String, isActive: Boolean) {
        // Passing this as parent with attachToRoot false gives the row layout params suited to
        // this LinearLayout; the explicit addView then attaches it.
        val row = inflater.inflate(LayoutIds.feeDescriptionItem, this, false)
        addView(row)
        val descriptionText = row.findViewById<TextView>(ViewIds.feeDescription)
        descriptionText.text = description
        if (isActive) {
            setActive(descriptionText)
        }
    }

    fun addFeeRow(
        feeDayType: FeeDayType,
        startTime: String,
        endTime: String,
        costPerHour: String,
        isActive: Boolean
    ) {
        val row = inflater.inflate(LayoutIds.feeItem, this, false)
        addView(row)
        val feeDayTypeText = row.findViewById<TextView>(ViewIds.feeDayType)
        setDayTypeLabel(feeDayTypeText, feeDayType)
        val timePeriodText = row.findViewById<TextView>(ViewIds.feeTimePeriod)
        // startTime and endTime fill the format string's two arguments in that order, for example
        // "08:00" then "18:00".
        timePeriodText.text = context.getString(StringIds.feeTimePeriodFormat, startTime, endTime)
        val costPerHourText = row.findViewById<TextView>(ViewIds.feeCostPerHour)
        costPerHourText.text = costPerHour
        if (isActive) {
            setActive(feeDayTypeText)
            setActive(timePeriodText)
            setActive(costPerHourText)
        }
    }

    fun addCostRow(costPerHour: String, isActive: Boolean) {
        val row = inflater.inflate(LayoutIds.feeItem, this, false)
        addView(row)
        // Reuses the fee row layout. The day-type view holds a fixed label, and the time-period
        // view keeps whatever text it was inflated with.
        val costText = row.findViewById<TextView>(ViewIds.feeDayType)
        costText.setText(StringIds.costRowLabel)
        val costPerHourText = row.findViewById<TextView>(ViewIds.feeCostPerHour)
        costPerHourText.text = costPerHour
        if (isActive) {
            setActive(costText)
            setActive(costPerHourText)
        }
    }
}
