/*
 * Dialog that edits one saved favorite by handing all decisions to an EditFavoritePresenter and
 * acting as that presenter's EditFavoriteScreen. The favorite id is set through newInstance,
 * written to the instance state bundle as a serialized FavoriteId, and read back in onCreate. Once
 * the view exists, onViewCreated builds the presenter, wires the three buttons and calls onShow.
 * The presenter then drives the views through the screen callbacks and reports changes or
 * deletions to an optional FavoriteEditListener. The binding is valid only between onCreateView
 * and onDestroyView, where the presenter is also told to stop.
 */
package favorite.edit

import android.os.Bundle
import serialization.BundleSerializer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import app.resources.ResourceIds2
import app.ui.binding.TextInputFormBinding
import favorite.EditFavoriteScreen
import favorite.createEditFavoritePresenter
import favorites.Favorite
import favorites.FavoriteId
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.favorite.EditFavoritePresenter

class FavoriteEditDialog : BaseDialogFragment(), EditFavoriteScreen {

    companion object {
        private const val PARAM_FAVORITE_ID = "saved_favorite_id"

        val TAG: String = FavoriteEditDialog::class.java.name
        /**
         * The id is set directly on the new instance, so onSaveInstanceState is what carries it
         * across recreation.
         */
        fun newInstance(favoriteId: FavoriteId): FavoriteEditDialog =
            FavoriteEditDialog().apply {
                this.favoriteId = favoriteId
            }
    }

    private var presenter: EditFavoritePresenter? = null
    private var _binding: TextInputFormBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView has cleared
     * the backing field.
     */
    private val binding get() = _binding!!
    private var listener: FavoriteEditListener? = null
    /**
     * Holds 0 until newInstance or the restored state replaces it.
     */
    private var favoriteId = FavoriteId(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != savedInstanceState) {
            // The !! assumes the id entry is always present whenever saved state exists, which
            // onSaveInstanceState ensures.
            favoriteId = BundleSerializer.decode(savedInstanceState.getBundle(PARAM_FAVORITE_ID)!!, FavoriteId.serializer())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(
            PARAM_FAVORITE_ID,
            BundleSerializer.encode(favoriteId, FavoriteId.serializer())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = TextInputFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created first so that the click handlers and onShow have a presenter to
        // reach, and onShow comes last so the views are ready.
        initPresenter()
        initViews()
        presenter?.onShow()
    }

    private fun initViews() {
        binding.includedLayout.title.setText(ResourceIds2.editFavoriteTitle)
        binding.includedLayout.closeButton.setOnClickListener(this::handleCancelClick)
        binding.nextButton.setOnClickListener(this::handleSaveClick)
        binding.confirmButton.setOnClickListener(this::handleDeleteClick)
    }

    private fun handleCancelClick(view: View) {
        presenter?.dismissView()
    }

    private fun handleSaveClick(view: View) {
        val name = binding.plateInput.text.toString()
        presenter?.onSaveFavoriteClick(name)
    }

    private fun handleDeleteClick(view: View) {
        presenter?.onDeleteFavoriteClick()
    }

    private fun initPresenter() {
        val context = activity
        // Without an attached activity no presenter is created, and every later presenter?. call
        // does nothing.
        if (context != null) {
            // The version code is passed to the factory as a string.
            val versionCode = PackageInfoReader.getVersionCode(context).toString()
            val applicationContext = context.applicationContext
            val editFavoritePresenter: EditFavoritePresenter =
                createEditFavoritePresenter(applicationContext, this, favoriteId.id, versionCode)
            presenter = editFavoritePresenter
        }
    }

    override fun close() {
        dismiss()
    }

    override fun showErrorMessage(zoneCode: String) {
        binding.zoneHeader.setZoneCode(zoneCode)
    }

    override fun showWarning(address: String) {
        binding.zoneHeader.setZoneAddress(address)
    }

    override fun showFavorite(favorite: Favorite) {
        listener?.onFavoriteChanged(favorite)
    }

    override fun showFavoriteId(id: Long) {
        // Deletion is reported to the listener by raw id only.
        listener?.onFavoriteDeleted(id)
    }

    override fun showTitle(name: String) {
        binding.zoneHeader.setZoneName(name)
    }

    override fun showProgress() {
        binding.zoneHeader.resetHeadline()
        binding.zoneHeader.showDefaultIcon()
    }

    override fun showName(name: String) {
        binding.plateInput.setText(name)
    }

    override fun showNothing() {
        binding.zoneHeader.hideZoneCode()
    }

    /**
     * The listener lives only in a field and is not saved, so it must be set again after
     * recreation.
     */
    fun setListener(listener: FavoriteEditListener) {
        this.listener = listener
    }
}
