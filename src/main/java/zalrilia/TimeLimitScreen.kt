/*
 * Lets the driver pick a parking duration from the fixed options no longer than maxMinutes, and
 * returns it as a screen result. Each build formats the options, caps the rows at the host's
 * content limit, and preselects the current duration. A tap maps the row index back into the same
 * option list, sets that number of minutes as the result and pops the screen.
 */
package zalrilia

import androidx.car.app.CarContext
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import app.car.screen.BaseCarScreen
import app.car.screen.StringIds
import app.car.screen.setOnItemSelected
import app.factory.createDateTimeFormatter

class TimeLimitScreen(
    carContext: CarContext,
    private val selectedMinutes: Int,
    private val maxMinutes: Int
) : BaseCarScreen(carContext) {
    override fun onGetTemplate(): Template {
        return ListTemplate.Builder()
            .setTitle(carContext.getString(StringIds.durationLabel))
            .setHeaderAction(Action.BACK)
            .setSingleList(buildItemList())
            .build()
    }

    private fun buildItemList(): ItemList {
        val builder = ItemList.Builder()

        // Host limit on the number of rows
        val limit = carContext.getCarService(ConstraintManager::class.java)
            .getContentLimit(2)

        // Options beyond the limit are dropped from the end, so the longest durations are the ones
        // left out.
        val items = formatDurations().take(limit)

        for (item in items) {
            builder.addItem(Row.Builder().setTitle(item).build())
        }

        // Falls back to the first row when selectedMinutes is not one of the offered durations,
        // e.g. 45 when the options are 30 and 60.
        val selected = TimeLimits.durationsUpTo(maxMinutes).indexOf(selectedMinutes).coerceAtLeast(0)
        builder.setSelectedIndex(selected)
        builder.setOnItemSelected(::onDurationSelected)

        return builder.build()
    }

    private fun formatDurations(): List<String> {
        val formatter = createDateTimeFormatter(carContext.applicationContext)

        return TimeLimits.durationsUpTo(maxMinutes).map {
            formatter.format2(minutes = it)
        }
    }

    private fun onDurationSelected(index: Int) {
        // The index is valid here because rows were added in the same order as durationsUpTo
        // returns them. For example, maxMinutes 120 gives rows 30, 60 and 120, and tapping the
        // third row returns 120.
        setResult(TimeLimits.durationsUpTo(maxMinutes)[index])
        screenManager.pop()
    }
}
