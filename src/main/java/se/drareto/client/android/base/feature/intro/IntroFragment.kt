/*
 * Intro fragment that pairs a ViewPager2 of intro pages with a horizontal background RecyclerView,
 * which scrolls in parallax as the pages are swiped. Page and background items come from a
 * fragment-scoped view model. A presenter built from the application context receives button and
 * slide events and calls back through IntroView, which forwards to IntroActivity. The view binding
 * exists only between onCreateView and onDestroyView, so helpers return early when it is null, and
 * the presenter is detached when the view goes. onViewCreated builds the presenter, sets up the
 * pager, then clears loading and attaches.
 */
package se.drareto.client.android.base.feature.intro

import a9.FragmentIntroBinding
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import be.IntroView
import be.IntroPresenterFactory
import ia.IntroBackgroundAdapter
import ia.IntroPagerAdapter
import ia.IntroViewModel
import kb.BaseFragment
import se.drareto.client.android.presenter.intro.IntroPresenter
import z8.R

class IntroFragment : BaseFragment(), IntroView {

    private var binding: FragmentIntroBinding? = null

    private lateinit var viewModel: IntroViewModel

    private var presenter: IntroPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so its item lists
        // survive the fragment being recreated.
        viewModel = ViewModelProvider(this)[IntroViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIntroBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached before the binding is dropped. The presenter object itself is
        // kept until initPresenter replaces it on the next onViewCreated.
        presenter?.detach()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupViewPager()
        presenter?.setLoading(false)
        presenter?.attach()
    }

    private fun initPresenter() {
        // Without an attached activity no presenter is created, and every presenter?. call then
        // does nothing.
        activity?.let {
            presenter = IntroPresenterFactory.create(it.applicationContext, this)
        }
    }

    /**
     * Returns a delta for scrollBy, not an absolute position. The target is a fraction of the
     * scrollable width (range minus visible extent), and the current offset is subtracted from it.
     * With 3 pages, position 1 and offset 0, the fraction is 0.5*1+0 = 0.5. If the range is 3000,
     * the extent 1000 and the current offset 800, the result is 2000*0.5-800 = 200.
     */
    private fun computePageOffset(tabCount: Int, position: Int, positionOffset: Float): Int {
        val binding = this.binding ?: return 0

        var xOffset = 0f

        // Compute X translation of the background for the current swipe position
        if (tabCount > 1) {
            // AccelerateInterpolator with its default factor squares the offset, so the background
            // lags early in a swipe and catches up near the end of it.
            val interpolatedOffset = AccelerateInterpolator().getInterpolation(positionOffset)
            val top = binding.background.computeHorizontalScrollOffset()
            val range = binding.background.computeHorizontalScrollExtent()
            val bottom = binding.background.computeHorizontalScrollRange()

            // This division needs tabCount above 1, since a single page would divide by zero. With
            // one page the background never moves.
            val positionRatio = 1f / (tabCount - 1)
            val positionOffsetRatio = positionRatio * interpolatedOffset
            val percentage =
                positionRatio * position + positionOffsetRatio

            xOffset = (bottom - range) * percentage - top
        }

        return xOffset.toInt()
    }

    private fun updateButtonColors(isNextEnabled: Boolean) {
        val binding = this.binding ?: return

        // start may be absent from the binding, in which case the colors are left alone.
        val button = binding.start ?: return

        // The selected colors are applied only when onPageSelected reports the last page.
        val backgroundColor = if (isNextEnabled) {
            ContextCompat.getColor(
                button.context,
                R.color.button_background_selected
            )
        } else {
            ContextCompat.getColor(
                button.context,
                R.color.button_background
            )
        }

        val textColor = if (isNextEnabled) {
            ContextCompat.getColor(
                button.context,
                R.color.button_text_selected
            )
        } else {
            ContextCompat.getColor(
                button.context,
                R.color.button_text
            )
        }

        with(button) {
            backgroundTintList = ColorStateList.valueOf(backgroundColor)
            setTextColor(textColor)
        }
    }

    private fun onStartClicked(view: View) {
        presenter?.onLoginClick()
    }

    private fun onSkipClicked(view: View) {
        presenter?.onGetStartedClick()
    }

    private fun onPreviousPageClicked(binding: FragmentIntroBinding, view: View) {
        binding.introViewPager.setCurrentItem(binding.introViewPager.currentItem - 1, true)
    }

    private fun onNextPageClicked(binding: FragmentIntroBinding, view: View) {
        binding.introViewPager.setCurrentItem(binding.introViewPager.currentItem + 1, true)
    }

    /**
     * IntroView callbacks forward to the host only when it is an IntroActivity, and otherwise do
     * nothing.
     */
    override fun onFinishClicked() {
        (activity as? IntroActivity)?.navigateToBase()
    }

    override fun onOpenDialog() {
        (activity as? IntroActivity)?.showDialogFragment()
    }

    private fun setupViewPager() {
        val binding = this.binding ?: return

        // Set an Adapter on the ViewPager2
        val items = viewModel.getPagerItems()
        val adapter = IntroPagerAdapter(items)
        binding.introViewPager.adapter = adapter
        binding.introViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                val xOffset =
                    computePageOffset(items.size, position, positionOffset)
                // Each scroll event applies the difference to the target, so the background
                // follows the pager position instead of drifting.
                binding.background.scrollBy(xOffset, 0)
            }

            override fun onPageSelected(position: Int) {
                // With 4 pages, position 3 is the last: start gets the selected colors and Next is
                // hidden, while Previous is hidden only at position 0.
                updateButtonColors(position == items.size - 1)
                presenter?.onSlideChanged(position)
                val isFirstPage = position == 0
                val isEndPage = position == items.size - 1
                val buttonVisibility = if (!isEndPage) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                with(binding) {
                    introNext.visibility = buttonVisibility
                    introPrevious.visibility = if (!isFirstPage) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        })

        // Hide the over scroll indicator for Android versions prior to S
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // ViewPager2 draws its pages in an inner RecyclerView at child 0. The type check
            // leaves things unchanged if that child is something else.
            val recyclerView = binding.introViewPager.getChildAt(0);
            if (recyclerView is RecyclerView) {
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        with(binding) {
            // Attach the dots indicator to the ViewPager2
            dots.f(introViewPager)

            // Start and Skip go to the presenter, while Next and Previous move the pager one page
            // with smooth scrolling.
            start.setOnClickListener { onStartClicked(it) }
            skip.setOnClickListener { onSkipClicked(it) }
            introNext.setOnClickListener { onNextPageClicked(this, it) }
            introPrevious.setOnClickListener { onPreviousPageClicked(this, it) }

            // The background strip scrolls horizontally, and the pager callback above moves it
            // through computePageOffset.
            background.layoutManager = LinearLayoutManager(
                background.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            background.adapter = IntroBackgroundAdapter(viewModel.getBackgroundItems())
        }
    }

    companion object
}
