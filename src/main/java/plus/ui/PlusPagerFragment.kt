/*
 * A paged onboarding dialog that pages through data items with a ViewPager2 and a page indicator.
 * The items come from createFragment, and after recreation from the saved state. A page-change
 * callback swaps the controls: on any page but the last, the page image advances and skip
 * dismisses; on the last, only the next button shows, and it dismisses. The binding exists only
 * between onCreateView and onDestroyView.
 */
package plus.ui

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.OnboardingBinding
import se.drareto.client.android.base.feature.plus.PlusViewPagerDataItem
import se.drareto.client.android.base.screen.BaseDialogFragment

class PlusPagerFragment : BaseDialogFragment() {

    /**
     * Set by createFragment or restored in onCreate; onViewCreated and onSaveInstanceState both
     * read it.
     */
    private lateinit var items: List<PlusViewPagerDataItem>

    private var binding: OnboardingBinding? = null
    private val requireBinding get() = binding!!

    private fun onSkipClicked(view: View) {
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onNextClicked(view: View) {
        // Moves one page forward with smooth scrolling.
        requireBinding.plusDialogViewPager.setCurrentItem(requireBinding.plusDialogViewPager.currentItem + 1, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) return

        // A missing saved list becomes empty, so the pager then has no pages.
        items = savedInstanceState.getParcelableArrayList<PlusViewPagerDataItem>(ARGS_KEY) ?: emptyList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList, because the bundle stores parcelable lists only in that type.
        outState.putParcelableArrayList(ARGS_KEY, ArrayList(items))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Animates layout changes, so showing and hiding the buttons on page changes is animated.
        requireBinding.pagerLayout.layoutTransition.enableTransitionType(
            LayoutTransition.CHANGING
        )

        val adapter = PlusPagerAdapter(items)
        requireBinding.plusDialogViewPager.setAdapter(adapter)
        requireBinding.plusDialogViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With 3 items, only position 2 counts as last; with no items, size minus 1 is -1,
                // so no position matches.
                if (position == items.size - 1) {
                    requireBinding.pageImage.isVisible = false
                    requireBinding.skipButton.isVisible = false
                    requireBinding.nextButton.isVisible = true
                } else {
                    requireBinding.nextButton.isVisible = false
                    requireBinding.pageImage.isVisible = true
                    requireBinding.skipButton.isVisible = true
                }
            }
        })
        requireBinding.pageIndicator.setViewPager2(requireBinding.plusDialogViewPager)

        requireBinding.skipButton.setOnClickListener { onSkipClicked(it) }
        // The next button is wired to close, not to paging, since it is visible only on the last
        // page.
        requireBinding.nextButton.setOnClickListener { onCloseClicked(it) }
        // Tapping the page image is what advances through the pages.
        requireBinding.pageImage.setOnClickListener { onNextClicked(it) }
    }

    companion object Factory {

        private const val ARGS_KEY = "saved_items_key"

        private val TAG: String = PlusPagerFragment::class.java.name

        val tag: String
            get() = TAG

        fun createFragment(items: List<PlusViewPagerDataItem>): PlusPagerFragment {
            val fragment = PlusPagerFragment()
            fragment.items = items

            return fragment
        }
    }
}
