/*
 * Builds a vertical list of short-term fee rows, one inflated child per add call, appended in the
 * order the calls are made. Custom rules show a single description line. Normal rules show a
 * day-type label, a start-to-end time range and an hourly cost. The other-time rule reuses the
 * normal row layout but leaves its center view untouched. Rows flagged active get bold text in the
 * primary text color. No method here removes rows.
 */
package se.drareto.client.android.feature.cyrato.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import se.drareto.client.android.R
import se.drareto.client.android.common.model.FeeDayType

class ShortTermFeesLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * The inflater and the primary text color are each resolved once at construction and then
     * reused for every row.
     */
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val primaryTextColor = ContextCompat.getColor(context, R.color.primary_text_color)

    init {
        orientation = VERTICAL
    }

    /**
     * WEEK_DAY and MON_FRI both get the Monday to Friday label, DAY_BEFORE_HOLIDAY gets Saturday
     * and HOLIDAY gets Sunday. A null or any other value leaves the layout's own text in place.
     */
    private fun setDayTypeLabel(view: TextView, type: FeeDayType?) {
        when (type) {
            FeeDayType.WEEK_DAY, FeeDayType.MON_FRI -> {
                view.setText(R.string.general_monday_friday_short)
            }
            FeeDayType.DAY_BEFORE_HOLIDAY -> {
                view.setText(R.string.general_saturday_short)
            }
            FeeDayType.HOLIDAY -> {
                view.setText(R.string.general_sunday_short)
            }
            FeeDayType.ALL_DAYS -> {
                view.setText(R.string.general_all_days)
            }
            else -> {
            }
        }
    }

    /**
     * Keeps the view's current typeface family and only forces its style to bold.
     */
    private fun setActive(view: TextView) {
        view.setTypeface(view.typeface, Typeface.BOLD)
        view.setTextColor(primaryTextColor)

    }

    fun addCustomRule(description: String, active: Boolean) {
        // Inflating with attachToRoot false gives the row this layout's LayoutParams, and it is
        // then added by hand. findViewById on the new row searches only inside it, so ids repeated
        // across rows never clash.
        val parent = inflater.inflate(R.layout.layout_short_term_custom_rule, this, false)
        addView(parent)

        val descriptionTextView = parent.findViewById(R.id.shortTermCustomRuleTextView) as TextView
        descriptionTextView.text = description
        if (active) {
            setActive(descriptionTextView)
        }
    }

    fun addNormalRule(
        feeDayType: FeeDayType,
        startTime: String,
        endTime: String,
        costPerHour: String,
        active: Boolean
    ) {
        val parent = inflater.inflate(R.layout.layout_short_term_normal_rule, this, false)
        addView(parent)

        val fee = parent.findViewById(R.id.shortTermNormalRuleLeftTextView) as TextView
        setDayTypeLabel(fee, feeDayType)

        val hours = parent.findViewById(R.id.shortTermNormalRuleCenterTextView) as TextView
        // For example, "08:00" and "18:00" are passed into the general_start_end_time_format
        // string resource, which decides how the range reads.
        hours.text = context.getString(R.string.general_start_end_time_format, startTime, endTime)

        val cost = parent.findViewById(R.id.shortTermNormalRuleRightTextView) as TextView
        cost.text = costPerHour

        if (active) {
            setActive(fee)
            setActive(hours)
            setActive(cost)
        }
    }

    fun addOtherTimeRule(costPerHour: String, active: Boolean) {
        // Only the left and right views are filled in, so the center view keeps whatever the row
        // layout defines.
        val parent = inflater.inflate(R.layout.layout_short_term_normal_rule, this, false)
        addView(parent)

        val fee = parent.findViewById(R.id.shortTermNormalRuleLeftTextView) as TextView
        fee.setText(R.string.general_other_time)

        val cost = parent.findViewById(R.id.shortTermNormalRuleRightTextView) as TextView
        cost.text = costPerHour

        if (active) {
            setActive(fee)
            setActive(cost)
        }
    }
}
