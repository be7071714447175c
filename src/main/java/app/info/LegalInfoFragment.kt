/*
 * Shows a guide of five titled steps built from string resources. onContentCreated creates a
 * presenter without storing it and calls onShow. The presenter answers through showGuideStep,
 * passing the resource IDs for the variable parts. Titles and bodies are paired by index, and each
 * body is parsed as HTML with tappable links.
 */
package app.info

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import help.GuideView
import help.createGuidePresenter
import app.platform.PackageInfoReader
import app.resources.LayoutIds
import app.resources.ResourceIds2
import app.resources.ViewIds
import app.screens.DialogConfig
import app.ui.binding.ContainerBinding
import se.drareto.client.android.base.screen.BaseScreenFragment

class LegalInfoFragment : BaseScreenFragment(), GuideView {

    /**
     * Valid from onCreateView to onDestroyView only; getBinding asserts non-null.
     */
    private var binding: ContainerBinding? = null

    override fun getDialogConfig(): DialogConfig = DialogConfig(
        title = getStringResource(ResourceIds2.legalTitle),
        iconRes = null,
        cancelable = true
    )

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        val context = activity ?: return
        val versionName = PackageInfoReader.getVersionCode(context)
        // The presenter is not kept after onShow, so nothing here can stop it later.
        createGuidePresenter(context.applicationContext, this, versionName.toString()).onShow()
    }

    override fun showGuideStep(@StringRes sectionPattern: Int, @StringRes labelPattern: Int, @StringRes labelRes: Int, @StringRes controlRes: Int, @StringRes controlSuffixRes: Int?) {
        val context = activity ?: return
        val sectionTitles = getSectionTitles()
        val labels = buildRows(sectionPattern, labelPattern, labelRes, controlRes, controlSuffixRes)
        // Both lists have five entries, so this guard only matters if one of them changes length.
        if (sectionTitles.size != labels.size) return

        for (i in sectionTitles.indices) {
            // Inflated without a parent; the view is attached by addView below.
            val stepView = View.inflate(context, LayoutIds.guideStep, null)
            val titleText = stepView.findViewById<TextView>(ViewIds.stepTitle)
            val contentText = stepView.findViewById<TextView>(ViewIds.stepText)

            // Only add linking to contents
            contentText.movementMethod = LinkMovementMethod.getInstance()

            titleText.text = sectionTitles[i]
            // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, and the link spans it produces are
            // clickable through the movement method set above.
            contentText.text = HtmlCompat.fromHtml(labels[i], 0)

            // Inserting at index i places the steps in order ahead of any children already in
            // contentLayout; each call adds another five views.
            getBinding().contentLayout.addView(stepView, i)
        }
    }

    private fun getSectionTitles(): List<String> = listOf(
        getStringResource(ResourceIds2.legalSection1),
        getStringResource(ResourceIds2.legalSection2),
        getStringResource(ResourceIds2.legalSection3),
        getStringResource(ResourceIds2.legalSection4),
        getStringResource(ResourceIds2.legalSection5)
    )

    private fun buildRows(
        @StringRes sectionPattern: Int,
        @StringRes labelPattern: Int,
        @StringRes labelRes: Int,
        @StringRes controlRes: Int,
        @StringRes controlSuffixRes: Int?
    ): List<String> {
        // Bodies in step order: guide title, guide subtitle, the section pattern filled with the
        // step label, the control label, and the label pattern filled with the label text.
        return listOf(
            getStringResource(ResourceIds2.guideTitle),
            getStringResource(ResourceIds2.guideSubtitle),
            String.format(getStringResource(sectionPattern), getStringResource(ResourceIds2.stepLabel)),
            formatLabel(controlRes, controlSuffixRes),
            String.format(getStringResource(labelPattern), getStringResource(labelRes))
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        binding = ContainerBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Throws NullPointerException if used outside the view's lifetime.
     */
    private fun getBinding() = binding!!

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        binding = null
    }

    // Formats the pattern with the argument text when an argument is given, else uses the plain text
    private fun formatLabel(@StringRes pattern: Int, @StringRes argument: Int?): String {
        return if (argument != null) String.format(getStringResource(pattern), getStringResource(argument))
               else getStringResource(pattern)
    }
}
