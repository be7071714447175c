/*
 * Builds a table of fee rows, each with a name, a cost, an amount and minus and plus controls, and
 * forwards control clicks to the shared listener along with the row's id. addFeeRow inflates and
 * appends one row at a time, and resetRows returns every child row to its starting state.
 */
package se.drareto.client.android.base.feature.sylatro.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.view.children
import app.longterm2.SylaTroListener
import app.resources.LayoutIds
import app.resources.ViewIds

class LongTermFeesLayout(context: Context, attrs: AttributeSet) : TableLayout(context, attrs) {
    private val inflater = LayoutInflater.from(context)

    var listener: SylaTroListener? = null

    /**
     * @param longTermFeeId passed to the listener when minus or plus is clicked
     * @param name shown as the row name
     * @param cost shown as the row cost
     * @param amount shown as the current amount
     * @return the added row
     */
    fun addFeeRow(longTermFeeId: Long, name: String, cost: String, amount: String): View {
        // With a null root the inflated row itself is returned, unattached, and is then added to
        // this table by addView.
        val row = inflater.inflate(LayoutIds.longTermFeeRow, null, true)
        val vehicleName: TextView = row.findViewById(ViewIds.longTermFeeName)
        val ltpFee: TextView = row.findViewById(ViewIds.longTermFeeCost)
        val ltpAmount: TextView = row.findViewById(ViewIds.longTermFeeAmount)
        val minus: View = row.findViewById(ViewIds.longTermFeeMinus)
        val plus: View = row.findViewById(ViewIds.longTermFeePlus)

        vehicleName.text = name
        ltpFee.text = cost
        ltpAmount.text = amount

        // disable minus on default
        minus.isEnabled = false
        plus.isEnabled = true

        // Minus maps to listener.onTimeout and plus to onReminderDue, each getting the fee id as
        // parkingId; with no listener set, clicks do nothing.
        minus.setOnClickListener { onPrimaryClick(longTermFeeId) }
        plus.setOnClickListener { onSecondaryClick(longTermFeeId) }

        addView(row)

        return row
    }

    fun resetRows() {
        // Every child must be a row from addFeeRow, since each lookup is assigned to a non-null
        // type.
        children.forEach { view ->
            val minus: View = view.findViewById(ViewIds.longTermFeeMinus)
            val plus: View = view.findViewById(ViewIds.longTermFeePlus)
            val ltpAmount: TextView = view.findViewById(ViewIds.longTermFeeAmount)

            minus.isEnabled = false
            plus.isEnabled = true

            ltpAmount.text = "0"
        }
    }

    private fun onPrimaryClick(longTermFeeId: Long) {
        listener?.onTimeout(parkingId = longTermFeeId)
    }

    private fun onSecondaryClick(longTermFeeId: Long) {
        listener?.onReminderDue(parkingId = longTermFeeId)
    }
}
