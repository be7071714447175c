/*
 * Shows a dialog-style screen that lists favorites in a RecyclerView and passes user actions to a
 * presenter. onCreateView inflates the binding. onContentCreated then builds the presenter and
 * list, sets the retain mode and attaches the presenter. onAttach asks the presenter to refresh
 * each time the view is attached. The presenter answers through showFavorites, showFavorite and
 * showSettings, and a change or delete in the edit dialog triggers a reload. The binding exists
 * only between onCreateView and onDestroyView, where it is cleared after the presenter detaches.
 */
package favorite.settings

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bluelinelabs.conductor.Controller
import app.ui.binding.RecyclerProgressBinding
import favorites.Favorite
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import app.favorites2.FavoritesAdapter
import app.favorites2.FavoritesListener
import favorite.FavoriteSettingsScreen
import favorite.createFavoriteSettingsPresenter
import favorite2.FavoriteSuggestionsFragment
import app.platform.PackageInfoReader
import app.resources.ResourceIds
import resources.StringResourceIds
import app.screens.DialogConfig
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.favorite.FavoriteSettingsPresenter
import app.widget.SeparatorItemDecoration

class FavoriteSettingsFragment : BaseScreenFragment(), FavoriteSettingsScreen, FavoritesListener {

    /**
     * Stays null if no activity was present in onContentCreated, and every call on it is then
     * skipped through the safe calls.
     */
    private var presenter: FavoriteSettingsPresenter? = null
    private var adapter: FavoritesAdapter? = null
    private var binding: RecyclerProgressBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView, since binding is null then.
     */
    private fun requireBinding(): RecyclerProgressBinding = binding!!

    private fun initPresenter() {
        activity?.let {
            // The app's version code is handed to the presenter factory as a string.
            val versionCode = PackageInfoReader.getVersionCode(it).toString()
            presenter = createFavoriteSettingsPresenter(it.applicationContext, this, versionCode)
        }
    }

    private fun setupRecyclerView() {
        // Without an activity, the list gets no layout manager or adapter, and showFavorites then
        // does nothing.
        activity?.let {
            requireBinding().list.layoutManager = LinearLayoutManager(it)
            addDivider(it)
            adapter = FavoritesAdapter(this)
            requireBinding().list.adapter = adapter
        }
    }

    private fun addDivider(context: Context) {
        val drawable = ContextCompat.getDrawable(context, ResourceIds.divider)
        // The divider is added only if the drawable resolves, so a missing resource leaves the
        // list without separators.
        if (null != drawable) {
            requireBinding().list.addItemDecoration(
                SeparatorItemDecoration(
                    drawable,
                    Color.WHITE,
                    3
                )
            )
        }
    }

    override fun showFavorite(favorite: Favorite) {
        // Reuses an edit dialog already registered under the tag rather than opening a second one.
        // A reused dialog keeps its own favorite id, and the passed favorite is then ignored.
        val fragment = activityFragmentManager?.findFragmentByTag(FavoriteEditDialog.TAG)
        val dialog = if (fragment is FavoriteEditDialog) fragment
        else FavoriteEditDialog.newInstance(favorite.id)

        // The listener is set anew on each call, whether the dialog is new or reused. Both an edit
        // and a delete reload the whole list.
        dialog.setListener(object : FavoriteEditListener {
            override fun onFavoriteChanged(favorite: Favorite) {
                presenter?.reloadFavorites()
            }

            override fun onFavoriteDeleted(favoriteId: Long) {
                presenter?.reloadFavorites()
            }
        })

        showFragment(dialog, FavoriteEditDialog.TAG)
    }

    override fun onFavoriteSelected(favorite: Favorite) {
        presenter?.onFavoriteSelected(favorite)
    }

    override fun onAddClicked() {
        presenter?.onAddFavoriteClicked()
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(StringResourceIds.favoriteSettingsTitle), null, cancelable = true)
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        initPresenter()
        setupRecyclerView()
        // RETAIN_DETACH keeps this view when the screen is detached, so the binding and adapter
        // survive until onDestroyView.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        // Attached only after the presenter and adapter exist, so results can reach showFavorites.
        presenter?.attachView()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Reloads the list each time the screen shows again, as after adding a favorite.
        presenter?.onFavoritesChanged()
    }

    override fun showSettings() {
        navigateTo(FavoriteSuggestionsFragment())
    }
    
    override fun showFavorites(favorites: List<Favorite>) {
        adapter?.setFavorites(favorites)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        registerContentListener()
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter?.detachView()
        // Cleared after the presenter detaches. From here, requireBinding throws until
        // onCreateView inflates a new binding.
        binding = null
    }
}
