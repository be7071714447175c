/*
 * Shows a news dialog with a title, a message and several images whose visibility the presenter
 * toggles. newInstance sets the title and the joined message texts, and the fragment saves both
 * under two bundle keys so a recreated dialog restores them. In onViewCreated the presenter
 * receives NewsData built from title, message and whether a default image exists, then the taps
 * are bound and onShow is called. onDestroyView stops the presenter and drops the binding.
 */
package app.info

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import help.NewsData
import help.NewsView
import app.help.createNewsPresenter
import app.resources.ArrayRes
import app.resources.ColorRes
import app.resources.ResourceIds
import app.ui.binding.ImageGridBinding
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.help.NewsPresenter

class NewsFragment : BaseDialogFragment(), NewsView {

    /**
     * Stays null if no context is available in onViewCreated, and every use goes through a safe
     * call.
     */
    private var presenter: NewsPresenter? = null
    private var binding: ImageGridBinding? = null
    /**
     * Set by newInstance and restored in onCreate; it is not stored in fragment arguments.
     */
    private var title: String? = null
    private var message: String? = null

    private fun initPresenter() {
        val context = context
        if (context != null) {
            // NewsData carries the title, the message and the default-image flag to the presenter.
            presenter = createNewsPresenter(context.applicationContext, this, NewsData(title, message, hasDefaultImage()))
        }
    }

    /**
     * Loads the drawable only to test whether it exists.
     */
    private fun hasDefaultImage(): Boolean = loadDefaultImage() != null

    // First drawable of the news image array, if there is one
    private fun loadDefaultImage(): Drawable? = with(resources.obtainTypedArray(ArrayRes.newsImages)) {
        val drawable = getDrawable(0)
        recycle()
        drawable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ImageGridBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is stopped before the binding it updates is released.
        presenter?.stop()
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            title = savedInstanceState.getString("saved_title_key")
            message = savedInstanceState.getString("saved_message_key")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("saved_title_key", title)
        outState.putString("saved_message_key", message)
    }

    override fun onStart() {
        super.onStart()
        // The dialog is null when the fragment is not shown as a dialog, and the safe calls then
        // skip the background.
        dialog?.window?.setBackgroundDrawableResource(ResourceIds.windowBackground)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        bindClickListeners()
        presenter?.onShow()
    }

    private fun bindClickListeners() {
        // Both images close the dialog through the same presenter call.
        getBinding().secondImage.setOnClickListener { presenter?.onCloseClicked() }
        getBinding().firstImage.setOnClickListener { presenter?.onCloseClicked() }
        getBinding().firstButton.setOnClickListener { presenter?.onBackClicked() }
        getBinding().secondButton.setOnClickListener { presenter?.onRetryClicked() }
    }

    override fun refreshNews() {
        // The presenter's refresh request closes this dialog.
        dismiss()
    }

    override fun showNewsLoading() {
        val context = activity
        if (context != null) {
            // Holds a resolved color int, not a resource ID.
            val colorResourceId = ContextCompat.getColor(context, ColorRes.newsHeaderBackground)
            getBinding().container.setBackgroundColor(colorResourceId)
        }
    }

    override fun clearNews() {
        getBinding().firstImage.visibility = View.VISIBLE
    }

    override fun navigateBack() {
        getBinding().secondText.visibility = View.VISIBLE
    }

    override fun hideNewsLoading() {
        getBinding().thirdImage.visibility = View.GONE
    }

    override fun shareNews() {
        getBinding().secondImage.visibility = View.GONE
    }

    override fun showNewsEmptyState() {
        // The drawable is loaded again on each call, and thirdImage is left as it is when there is
        // none.
        val drawable = loadDefaultImage()
        if (drawable != null) {
            getBinding().thirdImage.visibility = View.VISIBLE
            getBinding().thirdImage.setImageDrawable(drawable)
        }
    }

    override fun showHeader(news: String) {
        getBinding().firstText.text = news
    }

    override fun dismissNews() {
        getBinding().fourthImage.visibility = View.GONE
    }

    override fun hideNewsError() {
        // Removes the background color set by showNewsLoading.
        getBinding().container.background = null
    }

    override fun showNewsError() {
        // Do Nothing
    }

    override fun showNews() {
        getBinding().secondText.visibility = View.GONE
    }

    override fun markAsRead() {
        getBinding().firstText.visibility = View.GONE
    }

    override fun hideNews() {
        getBinding().fourthImage.visibility = View.VISIBLE
    }

    override fun showNewsRetry() {
        getBinding().secondImage.visibility = View.VISIBLE
    }

    override fun showShareSheet() {
        getBinding().firstImage.visibility = View.GONE
    }

    override fun openLink(news: String) {
        getBinding().secondText.text = news
    }

    override fun showNewsImage() {
        getBinding().firstText.visibility = View.VISIBLE
    }

    private fun getBinding() = binding!!

    companion object {
        /**
         * Tag under which AboutFragment looks up an existing instance.
         */
        val className: String = NewsFragment::class.java.name

        /**
         * Joins the texts with a blank line between them; on Android ["a", "b"] becomes "a\n\nb".
         */
        private fun Array<String>.join() = joinToString(System.lineSeparator() + System.lineSeparator())

        /**
         * Sets fields directly on the new instance, so after recreation these values come only
         * from the saved instance state.
         */
        fun newInstance(title: String, newsTexts: Array<String>): NewsFragment = NewsFragment().also { fragment ->
            fragment.message = newsTexts.join()
            fragment.title = title
        }
    }
}
