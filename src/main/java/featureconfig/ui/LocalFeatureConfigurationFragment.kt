/*
 * Debug dialog that lists feature flags as switches. `onViewCreated` creates and starts a
 * presenter, which calls `onValueChanged` once per feature, and each call appends a switch.
 * Toggling a switch sends its feature key and new value to the presenter. The close button
 * dismisses the dialog, and `onDestroyView` detaches the presenter and drops the binding.
 */
package featureconfig.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.listeners.ValueChangeListener
import app.resources.DimenRes
import app.ui.binding.ScrollButtonBinding
import debug.ui.DebugPresenterFactory
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.base.view.SwitchPreferenceLayout
import se.drareto.client.android.presenter.debug.featureconfiguration.LocalFeatureConfigurationPresenter

class LocalFeatureConfigurationFragment : BaseDialogFragment(), ValueChangeListener {

    /**
     * Null outside the view's lifetime. Safe calls make view updates after destruction do nothing.
     */
    private var binding: ScrollButtonBinding? = null
    private var presenter: LocalFeatureConfigurationPresenter? = null

    /**
     * Always appends a new switch and never updates an existing one, so reporting the same key
     * twice gives two rows.
     */
    override fun onValueChanged(name: String, featureKey: String, value: Boolean) {
        addSwitch(name, featureKey, value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ScrollButtonBinding.inflate(inflater, container, false)
        // Assigned on the line above, so it is non-null here.
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupListeners()
        presenter?.start()
    }

    private fun initPresenter() {
        // The presenter receives the application context. If the activity is gone, the presenter
        // stays null and every `presenter?.` call is skipped.
        activity?.applicationContext?.let {
            presenter = DebugPresenterFactory.createLocalFeatureConfigurationPresenter(it, this)
        }
    }

    private fun setupListeners() {
        binding?.button?.setOnClickListener { onCloseClicked() }
    }

    private fun addSwitch(name: String, featureKey: String, value: Boolean) {
        activity?.let {
            // The view is built in code with no attributes and style 0, so its look comes from
            // `bindSwitch`.
            val switchPreferenceLayout = SwitchPreferenceLayout(it, null, 0)
            bindSwitch(name, featureKey, value, it, switchPreferenceLayout)

            val linearLayout = binding?.layout
            linearLayout?.addView(switchPreferenceLayout)
        }
    }

    private fun bindSwitch(
        name: String,
        featureKey: String,
        value: Boolean,
        context: Context,
        switchPreferenceLayout: SwitchPreferenceLayout,
    ) {
        switchPreferenceLayout.setTitle(name)
        switchPreferenceLayout.setChecked(value)
        // The summary shows the raw feature key under the human-readable name.
        switchPreferenceLayout.setSummary(featureKey)

        // A pixel value resolved from a dimension resource, used to space out stacked switches.
        val bottomMargin = context.resources.getDimensionPixelSize(DimenRes.switch_bottom_margin)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
        )
        layoutParams.bottomMargin = bottomMargin

        switchPreferenceLayout.layoutParams = layoutParams
        // The lambda captures `featureKey`, so each switch reports changes for its own key.
        switchPreferenceLayout.setOnCheckedChangedListener { _, someValue: Boolean ->
            onSwitchChanged(
                featureKey,
                someValue,
            )
        }
    }

    private fun onSwitchChanged(featureKey: String, value: Boolean) {
        // Does nothing when no presenter was created.
        presenter?.setFeatureEnabled(featureKey, value)
    }

    private fun onCloseClicked() {
        dismiss()
    }

    companion object {
        val TAG: String = LocalFeatureConfigurationFragment::class.java.name

        fun newInstance(): LocalFeatureConfigurationFragment {
            return LocalFeatureConfigurationFragment()
        }
    }
}
