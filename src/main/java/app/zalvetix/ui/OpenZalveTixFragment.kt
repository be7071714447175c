/*
 * Collects a name for a new account and hands it to OpenZalveTixPresenter, which answers through
 * the screen methods below. onContentCreated finds the name field, builds the presenter with the
 * app version code and wires the button. The answers either set an error on the field, show a
 * loading dialog, or replace this screen with AdminDetailsFragment. onDestroyView stops the
 * presenter and drops the field reference.
 */
package app.zalvetix.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.textfield.TextInputLayout
import app.platform.PackageInfoReader
import app.screens.DialogConfig
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.zalvetix.OpenZalveTixPresenter
import zalvetix.ZalveTix
import zalvetix.screen.OpenZalveTixScreen
import zalvetix.screen.PresenterFactory

/**
 * Asks for the new family account's name and, once the server opened it, shows its admin details
 * in place of this screen.
 */
class OpenZalveTixFragment : BaseScreenFragment(), OpenZalveTixScreen {
    /**
     * Stays null if no activity exists when content is created; button taps then do nothing.
     */
    private var presenter: OpenZalveTixPresenter? = null
    private var nameLayout: TextInputLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        return inflater.inflate(R.layout.open_family_account, container, false)
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        nameLayout = view.findViewById(R.id.openFamilyAccountNameLayout)
        activity?.let {
            presenter = PresenterFactory.createOpenAccountPresenter(
                it.applicationContext,
                this,
                PackageInfoReader.getVersionCode(it).toString()
            )
        }
        view.findViewById<View>(R.id.openFamilyAccountButton).setOnClickListener {
            // Any earlier error is cleared before each submit, so only the latest outcome is
            // shown.
            nameLayout?.error = null
            presenter?.submitName(nameLayout?.editText?.text.toString())
        }
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        presenter?.onDestroy()
        // From here on, showCreateError and goBack act on null and change nothing.
        nameLayout = null
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(R.string.family_account_open_title), null, true)
    }

    override fun showAccountOpened(zalveTix: ZalveTix) {
        // Replacing the top controller removes this screen, so going back from the admin details
        // does not return to the name form.
        router.replaceTopController(RouterTransaction.with(AdminDetailsFragment(zalveTix)))
    }

    override fun showCreateError() {
        nameLayout?.error = getStringResource(R.string.family_account_open_name_required)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun goBack() {
        hideKeyboard(nameLayout?.editText)
    }
}
