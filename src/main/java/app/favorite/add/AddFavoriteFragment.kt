/*
 * Shows a dialog for saving a zone as a favorite and is the screen that an AddFavoritePresenter
 * drives. Once the view exists, the fragment builds the presenter from its zone id. It forwards
 * clicks and the entered name to the presenter and draws the presenter's callbacks onto a
 * ZoneFormBinding. The zone id survives recreation through saved state. A created favorite goes to
 * the FavoriteSelectedListener the caller registered.
 */
package app.favorite.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import se.drareto.client.android.R
import serialization.BundleSerializer
import app.ui.binding.ZoneFormBinding
import zone.ZoneId
import app.widget.ActionListener
import favorite.AddFavoriteScreen
import favorite.createAddFavoritePresenter
import favorites.Favorite
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.favorite.AddFavoritePresenter

class AddFavoriteFragment :
    BaseDialogFragment(),
    AddFavoriteScreen {

    /**
     * Set only through setListener and not saved in state, so after recreation it stays null until
     * set again, and showFavorite then does nothing.
     */
    private var listener: FavoriteSelectedListener? = null
    private var presenter: AddFavoritePresenter? = null
    private var _binding: ZoneFormBinding? = null
    /**
     * Stays ZoneId(0L) unless createWithZoneId or restored state sets it; the presenter takes
     * whatever value it holds in onViewCreated.
     */
    private var zoneId: ZoneId = ZoneId(0L)
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the nested bundle that onSaveInstanceState writes; the !! throws if that
        // entry is missing.
        savedInstanceState?.let { bundle ->
            zoneId = BundleSerializer
                .decode(bundle.getBundle(SAVED_ZONE_ID)!!, ZoneId.serializer())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ZoneFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the presenter before the binding is dropped; onViewCreated builds a fresh one.
        presenter?.onDestroy()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(SAVED_ZONE_ID, BundleSerializer.encode(zoneId, ZoneId.serializer()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before the listeners are bound, and onShow comes last so its
        // callbacks find both the presenter and the views.
        initPresenter()
        bindListeners()
        presenter?.onShow()
    }

    private fun initPresenter() {
        // With no activity attached, the presenter stays null and every presenter?. call does
        // nothing.
        activity?.let {
            val appVersion = PackageInfoReader.getVersionCode(it).toString()
            val applicationContext = it.applicationContext
            presenter = createAddFavoritePresenter(applicationContext, this, zoneId, appVersion)
        }
    }

    private fun bindListeners() {
        binding.zoneBinding.title.setText(R.string.add_favorite_title)
        binding.zoneBinding.addButton.setOnClickListener { presenter?.onBackClick() }
        binding.actionButton.setOnClickListener {
            val enteredName = binding.addFavoriteEditText.text.toString()
            presenter?.onAddFavoriteClick(enteredName)
        }
    }

    override fun showProgress() {
        binding.zoneHeader.resetHeadline()
        binding.zoneHeader.showDefaultIcon()
    }

    override fun hideProgress() {
        hideKeyboard(binding.addFavoriteEditText)
    }

    override fun showLoading() {
        binding.loadingProgress.visibility = View.VISIBLE
        binding.addFavoriteContentLayout.visibility = View.INVISIBLE
    }

    override fun clearErrors() {
        binding.loadingProgress.visibility = View.GONE
        binding.addFavoriteContentLayout.visibility = View.VISIBLE
    }

    override fun showErrorMessage(zoneCode: String) {
        binding.zoneHeader.setZoneCode(zoneCode)
    }

    override fun showWarning(address: String) {
        binding.zoneHeader.setZoneAddress(address)
    }

    override fun showTitle(name: String) {
        binding.zoneHeader.setZoneName(name)
    }

    override fun showSaved() {
        val message = getString(R.string.add_favorite_success)
        // Displays the success text; its action asks the presenter to cancel.
        showError(message, object : ActionListener {
            override fun onAction() {
                presenter?.onCancelClick()
            }
        })
    }

    override fun showNothing() {
        binding.zoneHeader.hideZoneCode()
    }

    override fun showFavorite(favorite: Favorite) {
        listener?.onSelected(favorite)
    }

    override fun close() {
        dismiss()
    }

    fun setListener(listener: FavoriteSelectedListener) {
        this.listener = listener
    }

    companion object {
        val TAG: String = AddFavoriteFragment::class.java.name
        private const val SAVED_ZONE_ID = "saved_zone_id"
        /**
         * Sets zoneId on the instance, not in fragment arguments, so only onSaveInstanceState
         * carries it across recreation.
         */
        fun createWithZoneId(zoneId: ZoneId): AddFavoriteFragment {
            return AddFavoriteFragment().apply {
                this.zoneId = zoneId
            }
        }
    }
}
