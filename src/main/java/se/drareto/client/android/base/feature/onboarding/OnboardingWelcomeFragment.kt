/*
 * Shows the first onboarding page: a country spinner, a page-indicator label with links, and two
 * buttons, all backed by a presenter. onViewCreated creates the presenter, wires the buttons and
 * link handling, then calls onStart. The view methods here are there for the presenter to call.
 * Navigation is handed to the host activity only when it is an OnboardingWelcomeActivity. The
 * binding exists only between onCreateView and onDestroyView, so every view access uses a
 * null-safe call.
 */
package se.drareto.client.android.base.feature.onboarding

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.text.HtmlCompat
import app.countries.CountryConfiguration
import app.countries.CountrySettings
import app.onboarding.CountrySpinnerAdapter
import app.onboarding.CountrySpinnerAdapterItem
import app.resources.ResourceIds2
import app.ui.binding.MotionDetailsBinding
import onboarding.register.OnboardingPresenterFactory
import onboarding.register.OnboardingWelcomeView
import se.drareto.client.android.base.screen.BaseFragment
import se.drareto.client.android.presenter.onboarding.OnboardingWelcomePresenter

class OnboardingWelcomeFragment : BaseFragment(), OnboardingWelcomeView {
    private var binding: MotionDetailsBinding? = null
    private var presenter: OnboardingWelcomePresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MotionDetailsBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the !! cannot fail here.
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter along with the view. The binding is then cleared so the fragment
        // holds no destroyed views.
        presenter?.onDetach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before onStart is called on it; otherwise the presenter?. call
        // makes onStart do nothing.
        initPresenter()
        setupClickListeners()
        setupLinkMovement()
        presenter?.onStart()
    }

    private fun onNextClicked(view: View) {
        presenter?.onCountryConfirmed()
    }

    private fun onLaterClicked(view: View) {
        presenter?.onGetStartedClick()
    }

    /**
     * If the host is not an OnboardingWelcomeActivity, the safe cast yields null and nothing
     * happens. The same holds for navigateBack and close.
     */
    override fun navigateNext() {
        (activity as? OnboardingWelcomeActivity)?.showPaymentMethodSheet()
    }

    override fun navigateBack() {
        (activity as? OnboardingWelcomeActivity)?.openRegisterScreen()
    }

    override fun close() {
        (activity as? OnboardingWelcomeActivity)?.openBaseScreen()
    }

    private fun initPresenter() {
        // With no attached activity the presenter stays null, and every presenter?. call in this
        // fragment is skipped.
        activity?.let { onboardingActivity ->
            presenter = OnboardingPresenterFactory.createWelcomePresenter(
                onboardingActivity.applicationContext,
                this
            )
        }
    }

    // Makes links in the label clickable
    private fun setupLinkMovement() {
        binding?.firstLabel?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupClickListeners() {
        binding?.apply {
            primaryButton.setOnClickListener(::onNextClicked)
            secondaryButton.setOnClickListener(::onLaterClicked)
        }
    }

    override fun showUserInfo(defaultCountryConfiguration: CountryConfiguration) {
        val context = context ?: return
        // The selection listener maps a spinner position straight into this sorted list, so the
        // adapter must hold its items in the same order.
        val countries = CountrySettings.configs.sortedWith { o1, o2 -> compareValues(o1.countryName, o2.countryName) }
        val countriesSpinner = countries.map { CountrySpinnerAdapterItem(it.countryName, it.flagEmoji) }.toTypedArray()
        // Built from the default configuration's name and flag so getPosition can look up the
        // matching adapter item.
        val defaultSpinnerItem =
            CountrySpinnerAdapterItem(defaultCountryConfiguration.countryName, defaultCountryConfiguration.flagEmoji)
        val headerText = getString(ResourceIds2.countrySpinnerHeader)
        val countryAdapter = CountrySpinnerAdapter(context, countriesSpinner, headerText, false)
        binding?.spinner?.adapter = countryAdapter
        val itemIndex = countryAdapter.getPosition(defaultSpinnerItem)
        binding?.spinner?.setSelection(itemIndex)
        binding?.spinner?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position indexes the sorted list. For example, with configs named C, A and B the
                // list is A, B, C, so position 1 selects B.
                val countryConfig = countries[position]
                presenter?.setSelectedCountry(countryConfig)
            }

            // Clearing the selection leaves the presenter's chosen country as it was.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun showPageIndicator(firstPageAccessibilityLabel: Int, activePageAccessibilityLabel: Int) {
        // Fills the format string with the text of both label resources. It then parses the result
        // as HTML, so its links become spans that the movement method set up earlier makes
        // clickable.
        binding?.firstLabel?.text =
            HtmlCompat.fromHtml(
                getString(
                    ResourceIds2.pageIndicatorFormat,
                    getString(firstPageAccessibilityLabel),
                    getString(activePageAccessibilityLabel)
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
    }

    companion object
}
