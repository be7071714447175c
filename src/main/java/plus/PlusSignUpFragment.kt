/*
 * Router-driven screen offering Plus sign-up from the menu, with a text area and one sign-up
 * button. The presenter is built and shown once the content view exists. It reports back through
 * the view methods: the fee text, success (which pops this screen) and close (which pushes the
 * Plus details screen). onDestroyView detaches the presenter before the binding is dropped.
 */
package plus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.platform.PackageInfoReader
import app.plus.PlusFeature
import app.plus.createPlusSignUpPresenter
import app.plus.PlusSignUpView
import app.screens.DialogConfig
import app.ui.binding.ScrollButtonTextBinding
import plus.screen.PlusDetailsScreen
import se.drareto.client.android.R
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.plus.PlusSignUpPresenter

class PlusSignUpFragment : BaseScreenFragment(), PlusSignUpView {
    private var binding: ScrollButtonTextBinding? = null
    /**
     * Null until onContentCreated runs with an activity; all calls use ?., so taps before then are
     * ignored.
     */
    private var presenter: PlusSignUpPresenter? = null

    private fun getBinding(): ScrollButtonTextBinding {
        return binding!!
    }

    private fun initPresenter() {
        // Created in onContentCreated, after the view is created, so onShow runs only after that.
        activity?.let { context ->
            presenter = createPlusSignUpPresenter(
                context.applicationContext,
                this,
                PlusFeature.Menu,
                PackageInfoReader.getVersionCode(context).toString()
            )
        }
    }

    /**
     * Only the sign-up button is wired; this screen has no cancel control of its own.
     */
    private fun setupListeners() {
        getBinding().button.setOnClickListener { onSignUpClick(it) }
    }

    private fun onSignUpClick(view: View) {
        presenter?.onSignUpClick()
    }

    /**
     * Does nothing, so no loading state appears on this screen.
     */
    override fun showLoading() {}

    /**
     * Formats plusFee into the fee text resource and renders the result as HTML in textView, with
     * flag 0, the legacy mode.
     */
    override fun showError(plusFee: String) {
        getBinding().textView.text =
            HtmlCompat.fromHtml(String.format(getStringResource(R.string.plus_sign_up_fee_text), plusFee), 0)
    }

    override fun showSignUpSuccess() {
        // Removes this screen from the router's back stack, returning to the previous one.
        router.popCurrentController()
    }

    override fun close() {
        // Moves forward to PlusDetailsScreen with a horizontal transition on both push and pop,
        // leaving this screen beneath it.
        val transaction = RouterTransaction.with(PlusDetailsScreen())
        router.pushController(
            transaction
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(getStringResource(R.string.plus_sign_up_title), null, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // The content listener is registered here, while presenter setup waits for
        // onContentCreated.
        registerContentListener()
        binding = ScrollButtonTextBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        initPresenter()
        setupListeners()
        presenter?.onShow()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Detached before the binding is cleared; the field is kept and replaced by a new
        // presenter on the next onContentCreated.
        presenter?.onDetach()
        binding = null
    }
}
