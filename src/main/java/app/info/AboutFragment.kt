/*
 * Builds the About screen: a version footer, two tappable card items, a section title set by the
 * presenter, and a news dialog opened on request. The view binding is created in onCreateView and
 * dropped in onDestroyView. The presenter is created in onContentCreated only when an activity is
 * attached, and then receives onShow. Both fields are nullable and reached through safe calls, so
 * presenter callbacks that arrive without a view, or clicks when no presenter exists, do nothing.
 */
package app.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import help.AboutView
import help.createAboutPresenter
import app.platform.PackageInfoReader
import app.resources.ArrayRes
import app.resources.ResourceIds2
import app.screens.DialogConfig
import app.ui.binding.CardContentBinding
import app.ui.binding.IncludedSectionsBinding
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.help.AboutPresenter

class AboutFragment : BaseScreenFragment(), AboutView {

    /**
     * Stays null when onContentCreated runs without an activity, which turns every presenter call
     * in this class into a no-op.
     */
    private var presenter: AboutPresenter? = null
    /**
     * Set in onCreateView and cleared in onDestroyView, so views are touched only while it is
     * non-null.
     */
    private var binding: IncludedSectionsBinding? = null

    private fun bindNewsItem(item: CardContentBinding) {
        bindListItem(item, ResourceIds2.aboutSectionTitle) {
            presenter?.onAboutClicked()
        }
        // The news item is only shown when there are news texts to display
        val news = activity?.resources?.getStringArray(ArrayRes.legalTexts)
        // A detached fragment (null activity) also gives null here and hides the item.
        item.contentLayout.visibility =
            if (news == null || news.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindLicensesItem(item: CardContentBinding) {
        bindListItem(item, ResourceIds2.licensesTitle) {
            presenter?.onBackClicked()
        }
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // Without an activity, presenter creation and all item binding are skipped together;
        // onShow below then finds a null presenter.
        activity?.let { activity ->
            initPresenter(activity)
            // The footer, licenses item and news item are filled in this order on each content
            // creation.
            binding?.let { binding ->
                showVersion(binding.footerText, activity)
                bindLicensesItem(binding.secondInclude)
                bindNewsItem(binding.firstInclude)
            }
        }
        presenter?.onShow()
    }

    private fun initPresenter(context: Context) {
        // The version code, not the version name, is passed to the presenter as a string.
        val versionName = PackageInfoReader.getVersionCode(context)
        presenter = createAboutPresenter(context.applicationContext, this, versionName.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()
        val binding = IncludedSectionsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Dropping the reference keeps the destroyed view hierarchy from being held; later
        // callbacks see null and skip their work.
        binding = null
    }

    /**
     * Sets the card label from a string resource and runs onClick on every tap of the whole card
     * layout.
     */
    private fun bindListItem(item: CardContentBinding, @StringRes text: Int, onClick: () -> Unit) {
        item.textView.setText(text)
        item.contentLayout.setOnClickListener { onClick() }
    }

    private fun showVersion(view: TextView, context: Context) {
        // The resource is a format pattern filled with the version name; a pattern "v%s" with name
        // "2.1" gives "v2.1".
        val versionText: String = String.format(getStringResource(ResourceIds2.versionFormat), PackageInfoReader.getVersionName(context))
        view.text = versionText
    }

    override fun showSection(@StringRes sectionTextId: Int) {
        binding?.titleText?.text = getStringResource(sectionTextId)
    }

    /**
     * run yields startActivity's Unit, and the elvis supplies Unit when there is no activity, so
     * the override always returns Unit.
     */
    override fun openLicenses() = activity?.run {
        val intent = Intent(this, OssLicensesMenuActivity::class.java).apply {
            // The licenses activity takes its title from the "title" extra.
            putExtra("title", getStringResource(ResourceIds2.licensesTitle))
        }
        startActivity(intent)
    } ?: Unit

    override fun showVersion() {
        val news = activity?.resources?.getStringArray(ArrayRes.legalTexts)
        if (news != null && news.isNotEmpty()) {
            // Reuses a NewsFragment already registered under its class-name tag instead of
            // creating a second one; nothing opens when the legal text array is missing or empty.
            val fragment = activityFragmentManager?.findFragmentByTag(NewsFragment.className) as? NewsFragment
            showFragment(
                fragment ?: NewsFragment.newInstance(getStringResource(ResourceIds2.aboutSectionTitle), news),
                NewsFragment.className
            )
        }
    }

    /**
     * A cancelable dialog with no icon.
     */
    override fun getDialogConfig(): DialogConfig = DialogConfig(
        title = getStringResource(ResourceIds2.aboutTitle),
        iconRes = null,
        cancelable = true
    )

}
