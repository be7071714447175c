/*
 * Dialog that lists the theme options as radio buttons and passes the user's choice to
 * SelectThemePresenter. Once the view exists, the fragment creates the presenter and attaches it.
 * The presenter then calls showThemeOptions to fill the group, receives the selected child index
 * through selectTheme, and calls onThemeViewReady to close the dialog.
 */
package app.settings.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import app.factory.createTracker
import app.resources.LayoutIds
import app.resources.ResourceIds2
import app.settings.theme2.createPresenter
import app.theme2.ThemeMode
import app.ui.binding.RadioFormBinding
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.settings.theme.SelectThemePresenter
import themesettings.ThemeView

class SelectThemeFragment : BaseDialogFragment(), ThemeView {

    private var binding: RadioFormBinding? = null
    /**
     * Throws if it is used outside the window between onCreateView and onDestroyView.
     */
    private val requireBinding get() = binding!!
    private var presenter: SelectThemePresenter? = null

    override fun onThemeViewReady() = dismiss()

    /**
     * Buttons are added in list order, so each child index in the group equals its position in
     * settings. selectThemeAt relies on this when it reports a selection.
     */
    override fun showThemeOptions(settings: List<ThemeMode>, selectedSetting: ThemeMode) {
        settings.forEach { setting ->
            val radioButton = LayoutInflater.from(context)
                .inflate(LayoutIds.RADIO_BUTTON_ITEM, requireBinding.optionGroup, false) as RadioButton
            radioButton.text = getString(setting.labelRes)
            if (setting == selectedSetting) {
                radioButton.isChecked = true
            }
            requireBinding.optionGroup.addView(radioButton)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RadioFormBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches before the binding is cleared, so the presenter stops addressing this view
        // first.
        presenter?.detachView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding.footerText.text = getString(ResourceIds2.THEME_FOOTER)
        requireBinding.titleText.visibility = View.GONE

        // The listener is registered before the presenter attaches, so the options it shows are
        // already wired to report checks.
        requireBinding.optionGroup
            .setOnCheckedChangeListener { _, checkedId -> selectThemeAt(checkedId) }

        attachPresenter()
        presenter?.attachView()
    }

    private fun attachPresenter() {
        // If the fragment has no context, no presenter is created, and the attachView and
        // selectTheme calls do nothing.
        val applicationContext = context?.applicationContext ?: return
        presenter = createPresenter(applicationContext, this, createTracker())
    }

    private fun selectThemeAt(index: Int) {
        // RadioGroup passes -1 when the check is cleared, so a cleared check is ignored.
        if (index >= 0) {
            val chosen = requireBinding.optionGroup.findViewById<RadioButton>(index)
            // checkedId is a view id, not a position, so it is turned back into the child index
            // that matches the presenter's settings list.
            val selected = requireBinding.optionGroup.indexOfChild(chosen)
            presenter?.selectTheme(selected)
        }
    }

    companion object {
        private val TAG: String = SelectThemeFragment::class.java.name
        val tag: String get() = TAG

        fun newInstance(): SelectThemeFragment = SelectThemeFragment()
    }
}
