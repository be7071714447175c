/*
 * Shows the menu's express header card, with an icon, a title and two buttons whose content and
 * primary action depend on whether express is enabled. bindExpressState picks one of two
 * ExpressState constants. bind then reads that constant's icon, title and button text resources
 * and wires both buttons to the given MenuListener. The primary button reports through the chosen
 * constant, while the secondary one calls onLearnMore in both states. Instances come from create,
 * which inflates menu_express_header.
 */
package app.menu3

import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ResourceIds2
import app.resources.ViewIds
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ExpressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The four views are looked up once at construction and reused on every rebind of this
     * recycled holder.
     */
    private val icon: ImageView = view.findViewById(ViewIds.express_icon)
    private val title: TextView = view.findViewById(ViewIds.express_title)
    private val primaryButton: Button = view.findViewById(ViewIds.express_primary_button)
    private val secondaryButton: Button = view.findViewById(ViewIds.express_secondary_button)

    /**
     * Each constant supplies its own resources and listener callback, so bind needs no branching
     * on the state.
     */
    private enum class ExpressState {
        ExpressEnabled {
            override fun iconRes(): Int = ResourceIds.ic_express_enabled
            override fun titleRes(): Int = ResourceIds2.express_enabled_title
            override fun buttonTextRes(): Int = ResourceIds2.express_enabled_button
            override fun notifyListener(listener: MenuListener) {
                listener.onExpressEnabled()
            }
        },
        ExpressNotEnabled {
            override fun iconRes(): Int = ResourceIds.ic_express_not_enabled
            override fun titleRes(): Int = ResourceIds2.express_not_enabled_title
            override fun buttonTextRes(): Int = ResourceIds2.express_not_enabled_button
            override fun notifyListener(listener: MenuListener) {
                listener.onExpressNotEnabled()
            }
        };

        abstract fun iconRes(): Int
        abstract fun titleRes(): Int
        abstract fun buttonTextRes(): Int
        abstract fun notifyListener(listener: MenuListener)
    }

    private fun bind(configuration: ExpressState, listener: MenuListener) {
        icon.setImageResource(configuration.iconRes())
        title.setText(configuration.titleRes())
        primaryButton.apply {
            setText(configuration.buttonTextRes())
            // Click listeners are replaced on every bind, so a recycled holder reports for the
            // state it was last bound with, not an earlier one.
            setOnClickListener { handlePrimaryClick(configuration, listener, it) }
        }
        secondaryButton.setOnClickListener { handleSecondaryClick(listener, it) }
    }

    private fun handlePrimaryClick(configuration: ExpressState, listener: MenuListener, _it: View) {
        configuration.notifyListener(listener)
    }

    private fun handleSecondaryClick(listener: MenuListener, _it: View) {
        listener.onLearnMore()
    }

    /**
     * true selects ExpressEnabled and false selects ExpressNotEnabled.
     */
    fun bindExpressState(enabled: Boolean, listener: MenuListener) {
        bind(if (enabled) ExpressState.ExpressEnabled else ExpressState.ExpressNotEnabled, listener)
    }

    companion object ViewHolderFactory {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches the item view itself.
         */
        fun create(parent: ViewGroup): ExpressViewHolder {
            return ExpressViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.menu_express_header,
                    parent,
                    false
                )
            )
        }
    }
}
