/*
 * Settings screen with a switch and a tappable card, both forwarding user actions to a presenter.
 * The presenter in turn sets the switch, shows or hides its warning, and can open the
 * close-confirmation screen. The presenter is built on content creation, resumed on every later
 * attach, and destroyed with the view. Conductor's RETAIN_DETACH mode keeps the view, and so the
 * binding and its listeners, while the controller is detached.
 */
package plus.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.factory.createActivityHelper
import app.plus.PlusDetailsView
import app.plus.createPlusDetailsPresenter
import app.resources.ResourceIds2
import app.screens.DialogConfig
import app.ui.binding.SettingsScrollBinding
import com.bluelinelabs.conductor.Controller
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.plus.PlusDetailsPresenter

class PlusDetailsScreen : BaseScreenFragment(), PlusDetailsView {

    // Fields
    private var binding: SettingsScrollBinding? = null
    private var presenter: PlusDetailsPresenter? = null

    // Public Functions
    override fun close() {
        // Closing only hides the switch warning that showLoading displays; the screen itself stays
        // open.
        getBinding().switchPreference.hideWarning()
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(
            getStringResource(ResourceIds2.plus_details_title),
            null,
            cancelable = true
        )
    }

    override fun setPlusEnabled(isEnabled: Boolean) {
        getBinding().switchPreference.setChecked(isEnabled)
    }

    override fun showDetails() {
        // Passing true means the confirm screen's presenter receives popToRootOnClose enabled.
        navigateTo(PlusConfirmCloseScreen(true))
    }

    override fun showLoading() {
        getBinding().switchPreference.showWarning()
    }

    override fun onContentCreated(contentView: View) {
        super.onContentCreated(contentView)
        // Keeps the view across detach instead of destroying it.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        initPresenter()
        setUpViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = SettingsScrollBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView(contentView: View) {
        super.onDestroyView(contentView)
        presenter?.onDestroy()
        binding = null
    }

    override fun onAttach(contentView: View) {
        super.onAttach(contentView)
        // Presenter is null until the content is first created, so resumes before that do nothing.
        presenter?.onResume()
    }

    // Private Functions
    private fun getBinding(): SettingsScrollBinding {
        // Non-null only between onCreateView and onDestroyView.
        return binding!!
    }

    private fun initPresenter() {
        activity?.let { activity ->
            presenter = createPlusDetailsPresenter(
                activity.applicationContext,
                this,
                createActivityHelper(activity)
            )
        }
    }

    private fun setUpSwitchListener() {
        // Each toggle is forwarded with its new checked state.
        getBinding().switchPreference.setOnCheckedChangedListener { _, checked ->
            presenter?.setPlusEnabled(checked)
        }
    }

    private fun setUpViews() {
        setUpSwitchListener()
        initCardText()
    }

    private fun initCardText() {
        getBinding()
            .includedRow
            .listItemCardPrimaryText.run {
                // The card label reuses the close title string.
                setText(ResourceIds2.plus_close_title)
            }

        getBinding().run {
            includedRow.listItemCardContainer.setOnClickListener {
                // Card taps go to the presenter instead of navigating directly.
                presenter?.onManageClick()
            }
        }
    }
}
