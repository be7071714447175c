/*
 * Hosts a ManageBusinessFragment in a container and registers itself on it through setListener and
 * setMessageHandler. As an OnLinkClickListener it opens a requested link in a WebViewFragment. As
 * a TextChangeListener it turns a reported text into the screen title and reapplies the dialog
 * config, so the title follows the hosted content.
 */
package businessaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources.ResourceIds2
import app.screens.DialogConfig
import app.screens.WebViewFragment
import app.ui.binding.FragmentHostBinding
import app.widget.TextChangeListener
import se.drareto.client.android.base.feature.atwork.ManageBusinessFragment
import se.drareto.client.android.base.screen.BaseScreenFragment

class BusinessInfoScreen : BaseScreenFragment(), OnLinkClickListener, TextChangeListener {

    private var _binding: FragmentHostBinding? = null

    /**
     * The current title, first loaded from a string resource and later replaced by onTextChanged;
     * getDialogConfig reads it on each call.
     */
    private var title = getStringResource(ResourceIds2.SCB_INFO_TITLE)

    /**
     * Valid only between onCreateView and onDestroyView; outside that span the non-null assertion
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * Builds a fresh config from the current title each time, so a retitle takes effect once the
     * config is reapplied.
     */
    override fun getDialogConfig() = DialogConfig(title, null, true)

    /**
     * Listeners are attached in onContentCreated, after the view is created; the cast throws if the
     * container holds another fragment type.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        binding.fragmentContainer.getFragment<ManageBusinessFragment>().setListener(this)
        binding.fragmentContainer.getFragment<ManageBusinessFragment>().setMessageHandler(this)
    }

    override fun openLink(tile: String, url: String) {
        // The URL is the first argument and the title the second, the reverse of openLink's own
        // parameter order.
        navigateTo(WebViewFragment(url, tile))
    }

    override fun onTextChanged(title: String) {
        this.title = title
        // Storing the title alone changes nothing on screen; this pushes the new config out so the
        // updated title is shown.
        applyConfigToActivity()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedInstanceState: Bundle?
    ): View {
        registerContentListener()

        _binding = FragmentHostBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Drops the hosted fragment by this tag before the binding is cleared.
        removeFragment("ManageBusinessFragment")
        _binding = null
    }
}
