/*
 * Table whose rows each show a fee name, cost and amount, with minus and plus buttons. addFeeRow
 * inflates a row, fills its texts and forwards button clicks with the row's fee id to the
 * listener. resetFees returns every row to the initial state: minus disabled, plus enabled, amount
 * "0".
 */
package se.drareto.client.android.feature.sylatro.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.view.children
import se.drareto.client.android.R

class LongTermFeesLayout(context: Context, attrs: AttributeSet) : TableLayout(context, attrs) {
    interface FeeRowListener {
        fun onMinusClicked(feeId: Long)
        fun onPlusClicked(feeId: Long)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The listener is read at click time, so it can be set after rows are added. While it is null,
     * clicks are ignored.
     */
    var listener: FeeRowListener? = null

    fun addFeeRow(
        feeId: Long, name: String, cost: String, amount: String
    ): View {
        // With a null root, the attachToRoot flag has no effect and the row is returned
        // unattached; addView below attaches it.
        val row: View = inflater.inflate(R.layout.layout_long_term_rule, null, true)

        val nameView = row.findViewById<TextView>(R.id.longTermRuleDurationTextView)
        nameView.text = name
        val costView = row.findViewById<TextView>(R.id.longTermRuleCostTextView)
        costView.text = cost
        val amountView = row.findViewById<TextView>(R.id.longTermRuleAmountTextView)
        amountView.text = amount
        val minusButton = row.findViewById<View>(R.id.longTermRuleMinusButton)
        val plusButton = row.findViewById<View>(R.id.longTermRulePlusButton)

        // This is the same initial button state that resetFees restores.
        minusButton.setEnabled(false)
        plusButton.setEnabled(true)

        minusButton.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                listener?.onMinusClicked(feeId)
            }

        })

        plusButton.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                listener?.onPlusClicked(feeId)
            }

        })
        // The row is appended at the end of the table, after any existing rows.
        this.addView(row)
        return row
    }

    fun resetFees() {
        // Visits every direct child, i.e. each row added by addFeeRow.
        for (feeRow in children) {

            val minusButton = feeRow.findViewById<View>(R.id.longTermRuleMinusButton)
            val plusButton = feeRow.findViewById<View>(R.id.longTermRulePlusButton)

            minusButton.setEnabled(false)
            plusButton.setEnabled(true)

            val amountView = feeRow.findViewById<TextView>(R.id.longTermRuleAmountTextView)
            // Only the amount text is reset; name and cost keep their values.
            amountView.text = "0"
        }
    }
}
