/*
 * Flattens a family account into one list and binds every row to a single-line text item with a
 * tap handler. updateZalveTix rebuilds the list from scratch. onBindViewHolder tells the row kinds
 * apart by type or by marker string and sends each tap to the listener.
 */
package zalvetix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringIds
import zalvetix.FamilyMember
import zalvetix.FamilyMemberInvitation
import zalvetix.ZalveTix

/**
 * Lists the members and open invitations of a family account, then the add-member and close rows.
 */
class ZalveTixAdapter(
    private val context: Context,
    private val listener: ZalveTixAdapterListener,
) : RecyclerView.Adapter<ZalveTixAdapter.RowViewHolder>() {

    /**
     * Holds members, invitations and the two marker strings, hence the element type Any.
     */
    private val rows = ArrayList<Any>()

    fun updateZalveTix(zalveTix: ZalveTix) {
        rows.clear()
        rows.addAll(zalveTix.members)
        rows.addAll(zalveTix.invitations)
        // The action rows always come last: with 2 members and 1 invitation there are 5 rows, with
        // add-member at position 3 and close at position 4.
        rows.add(ADD_MEMBER)
        rows.add(CLOSE_ACCOUNT)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Every row uses the platform simple_list_item_1 layout, whose text1 TextView the holder
     * fills.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        when (val row = rows[position]) {
            is FamilyMember -> holder.bind(row.displayName) { listener.onFamilyMemberClick(row) }
            is FamilyMemberInvitation -> holder.bind(row.recipient) { listener.onInvitationClick(row) }
            ADD_MEMBER -> holder.bind(context.getString(StringIds.family_account_add_member)) { listener.openZalveTix() }
            CLOSE_ACCOUNT -> holder.bind(context.getString(StringIds.family_account_close)) { listener.onCloseAccountClick() }
        }
    }

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val text: TextView = view.findViewById(android.R.id.text1)

        fun bind(title: String, onClick: () -> Unit) {
            text.text = title
            // Each bind sets a new click listener, so a recycled view never keeps the previous
            // row's action.
            itemView.setOnClickListener { onClick() }
        }
    }

    private companion object {
        const val ADD_MEMBER = "add_member"
        const val CLOSE_ACCOUNT = "close_account"
    }
}
