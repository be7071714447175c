/*
 * Feeds a RecyclerView with a flat list of rows built from favorites: one row per favorite, an
 * optional divider, then an add footer. setFavorites rebuilds the whole list and then signals a
 * full data change. Binding picks a path by the row's subclass and passes clicks on to the
 * listener.
 */
package app.favorites2

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.favorites3.FavoriteViewHolder
import app.resources.ResourceIds2
import app.view.applyStyle
import app.viewholders.EmptyViewHolder
import app.viewholders.TextViewHolder
import errors.EdgeMode
import errors.positionOf
import favorites.Favorite

class FavoritesAdapter(
    private val clickListener: FavoritesListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rebuilt from scratch on every update and read by position for type, count and binding.
     */
    private val items = mutableListOf<FavoriteListItem>()

    /**
     * Builds the rows before any data arrives, so a new adapter already shows the footer row.
     */
    init {
        rebuildItems(emptyList())
    }

    private fun addFooter() {
        items += FavoriteListItem.FooterItem()
    }

    private fun addFavorites(favorites: List<Favorite>) {
        favorites.forEachIndexed { index, favorite ->
            val style = positionOf(index, favorites.size)
            items += FavoriteListItem.FavoriteItem(favorite, style)
        }
    }

    private fun addDivider(show: Boolean) {
        if (show) items += FavoriteListItem.DividerItem()
    }

    /**
     * Called with a null holder when the safe cast fails; nothing is bound then.
     */
    private fun bindFooter(holder: TextViewHolder?) {
        holder?.let {
            it.setTextRes(ResourceIds2.addFavorite)
            it.itemView.apply {
                applyStyle(EdgeMode.All)
                setOnClickListener { clickListener.onAddClicked() }
            }
        }
    }

    /**
     * Reads the row again by position; if either the row or the holder has another type, nothing
     * happens.
     */
    private fun bindFavoriteHolder(holder: FavoriteViewHolder?, position: Int) {
        (items[position] as? FavoriteListItem.FavoriteItem)?.let {
            holder?.bindFavoriteItem(it)
        }
    }

    /**
     * Divider rows carry no data, so binding does nothing.
     */
    private fun bindDivider() = Unit

    private fun clearItems() {
        items.clear()
    }

    private fun FavoriteViewHolder.bindFavoriteItem(item: FavoriteListItem.FavoriteItem) {
        bind(item.favorite)
        itemView.apply {
            applyStyle(item.roundedCornerStyle)
            setOnClickListener { clickListener.onFavoriteSelected(item.favorite) }
        }
    }

    /**
     * Order matters: favorites first, then a divider only if there is at least one favorite, then
     * the footer. Two favorites give four rows; none give just the footer.
     */
    private fun rebuildItems(favorites: List<Favorite>) {
        clearItems()
        addFavorites(favorites)
        addDivider(favorites.isNotEmpty())
        addFooter()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFavorites(favorites: List<Favorite>) {
        rebuildItems(favorites)
        // Needed after every rebuild, because the adapter does not compute which rows changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.count()

    /**
     * The view type comes straight from the row, which keeps onCreateViewHolder in step with the
     * items.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is FavoriteListItem.FavoriteItem -> bindFavoriteHolder(
                holder as? FavoriteViewHolder,
                position
            )

            is FavoriteListItem.FooterItem -> bindFooter(holder as? TextViewHolder)
            is FavoriteListItem.DividerItem -> bindDivider()
        }
    }

    /**
     * Any code other than the three row types throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = when (viewType) {
        FavoriteListItem.ITEM_TYPE_FAVORITE -> FavoriteViewHolder.create(parent)
        FavoriteListItem.ITEM_TYPE_FOOTER -> TextViewHolder.create(parent)
        FavoriteListItem.ITEM_TYPE_DIVIDER -> EmptyViewHolder.create(parent)
        else -> throw IllegalArgumentException("Invalid view type: $viewType")
    }
}
