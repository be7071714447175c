/*
 * Confirmation dialog that hands the text from its input field to a presenter, which answers
 * through the view callbacks to close, confirm or show an error. The popToRootOnClose flag comes
 * from the chosen constructor, is saved and restored with instance state, and is passed to the
 * presenter when it is built. The binding lives from onCreateView to onDestroyView. The presenter
 * is attached only after the click listeners are wired, and it is destroyed along with the view.
 */
package plus.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.platform.PackageInfoReader
import app.plus.PlusConfirmCloseView
import app.plus.createPlusConfirmClosePresenter
import app.resources.ResourceIds2
import app.screens.DialogConfig
import app.ui.binding.ScrollFormBinding
import app.widget.DismissListener
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.plus.PlusConfirmClosePresenter

/**
 * Screen asking to confirm closing the feature; the presenter is built in onContentCreated, after
 * the view is created.
 */
class PlusConfirmCloseScreen : BaseScreenFragment, PlusConfirmCloseView {

    // Fields
    private var binding: ScrollFormBinding? = null
    /**
     * Survives recreation through the saved-state bundle; the presenter gets whatever value is
     * current when onContentCreated runs.
     */
    private var popToRootOnClose = false
    /**
     * Stays null if no activity is present during content creation, and every presenter?. call
     * then does nothing.
     */
    private var presenter: PlusConfirmClosePresenter? = null

    // Constructors
    constructor() {
        this.popToRootOnClose = false
    }

    constructor(popToRootOnClose: Boolean) {
        this.popToRootOnClose = popToRootOnClose
    }

    // Public Functions
    override fun close() {
        router.popToRoot()
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(
            getStringResource(ResourceIds2.plus_close_title),
            null,
            cancelable = true
        )
    }

    override fun showConfirmation() {
        // Success leaves by removing only this controller from the router stack.
        router.popCurrentController()
    }

    override fun showError(errorMessage: String) {
        showMessage(
            null,
            errorMessage,
            getStringResource(ResourceIds2.error_dialog_button),
            object : DismissListener {
                // Dismissing the error sends the close request to the presenter again.
                override fun onDismiss() {
                    presenter?.onCloseClick()
                }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = ScrollFormBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onContentCreated(contentView: View) {
        super.onContentCreated(contentView)
        initPresenter()
        setUpClickListeners()
        // Called last, so any callback the presenter triggers on attach finds the listeners
        // already in place.
        presenter?.onAttach()
    }

    override fun onDestroyView(contentView: View) {
        super.onDestroyView(contentView)
        presenter?.onDestroy()
        // Released so the destroyed view hierarchy is not held; the presenter reference stays
        // until the next content creation replaces it.
        binding = null
    }

    // Private Functions
    private fun getBinding(): ScrollFormBinding {
        // Throws if called before onCreateView or after onDestroyView, because binding is null
        // then.
        return binding!!
    }

    private fun initPresenter() {
        activity?.let { activity ->
            presenter = createPlusConfirmClosePresenter(
                activity.applicationContext,
                this,
                popToRootOnClose,
                PackageInfoReader.getVersionCode(activity).toString()
            )
        }
    }

    private fun setUpClickListeners() {
        getBinding().run {
            confirmButton.setOnClickListener { presenter?.onCancel() }
            cancelButton.setOnClickListener {
                presenter?.onConfirmClick(textInput.text.toString())
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Falls back to false when the key is absent.
        popToRootOnClose = savedInstanceState.getBoolean(SAVED_POP_TO_ROOT_ON_CLOSE, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SAVED_POP_TO_ROOT_ON_CLOSE, popToRootOnClose)
    }

    companion object {
        private const val SAVED_POP_TO_ROOT_ON_CLOSE: String = "saved_pop_to_root_on_close"
    }
}
