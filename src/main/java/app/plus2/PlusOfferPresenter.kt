/*
 * Shows the Plus offer as a six-page pager. openPlusPurchase builds an intro presenter with the
 * application context, this object as its PlusIntroView and the version code as a string, then
 * asks it to check; showIntro is the view callback that builds the pages from the fee and shows a
 * PlusPagerFragment under its tag.
 */
package app.plus2

import androidx.appcompat.app.AppCompatActivity
import app.platform.PackageInfoReader
import app.plus.PlusIntroView
import app.plus.createPlusIntroPresenter
import se.drareto.client.android.R
import plus.ui.PlusPagerFragment
import se.drareto.client.android.base.feature.plus.PlusViewPagerDataItem

class PlusOfferPresenter(private val activity: AppCompatActivity) : PlusIntroView {
    override fun showIntro(plusFee: String) {
        // Pages appear in list order; only the fee page takes an argument, with plusFee formatted
        // into its string, and only the users and property pages carry a header icon.
        val items = listOf(
            PlusViewPagerDataItem(
                text = activity.getString(R.string.plus_mailbox_text),
                icon = R.drawable.plus_inbox_icon,
                header = activity.getString(R.string.plus_mailbox_title),
                headerIcon = null
            ),
            PlusViewPagerDataItem(
                text = activity.getString(R.string.plus_fee_text, plusFee),
                icon = R.drawable.plus_cost_icon,
                header = activity.getString(R.string.plus_cost_title),
                headerIcon = null
            ),
            PlusViewPagerDataItem(
                text = activity.getString(R.string.plus_users_text),
                icon = R.drawable.plus_users_icon,
                header = activity.getString(R.string.plus_users_title),
                headerIcon = R.drawable.plus_organization_icon
            ),
            PlusViewPagerDataItem(
                text = activity.getString(R.string.plus_activate_on_property_text),
                icon = R.drawable.plus_property_icon,
                header = activity.getString(R.string.plus_activate_on_property_title),
                headerIcon = R.drawable.plus_info_icon
            ),
            PlusViewPagerDataItem(
                text = activity.getString(R.string.plus_more_zones_text),
                icon = R.drawable.plus_available_zones_icon,
                header = activity.getString(R.string.plus_more_zones_title),
                headerIcon = null
            ),
            PlusViewPagerDataItem(
                text = activity.getString(R.string.plus_mobile_discounts_text),
                icon = R.drawable.plus_discount_icon,
                header = activity.getString(R.string.plus_mobile_discounts_title),
                headerIcon = null
            )
        )

        val supportFragmentManager = activity.supportFragmentManager
        // After onSaveInstanceState, committing a fragment transaction throws
        // IllegalStateException, so the call is dropped here and the pages built above are
        // discarded.
        if (supportFragmentManager.isStateSaved) return

        // Reuse an already attached pager fragment before creating a new one
        (supportFragmentManager.findFragmentByTag(PlusPagerFragment.tag) as? PlusPagerFragment
            ?: PlusPagerFragment.createFragment(items)).apply {
            // A fragment found by tag keeps its own pages, so a new fee reaches the screen only
            // when a new fragment is created; the isAdded check stops one that is already present
            // from being shown a second time.
            if (!isAdded) {
                show(supportFragmentManager, PlusPagerFragment.tag)
            }
        }
    }

    fun openPlusPurchase() {
        createPlusIntroPresenter(
            activity.applicationContext,
            this,
            PackageInfoReader.getVersionCode(activity).toString()
        ).checkAndShowPlusIntroIfNeeded()
    }
}
