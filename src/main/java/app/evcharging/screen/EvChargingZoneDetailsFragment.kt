/*
 * Shows the details of one EV charging zone and drives three presenters: zone details, favorite
 * indication and payment account switching, all built in onContentCreated when an activity is
 * present. The fragment implements the view interfaces those presenters call back into; most
 * callbacks change visibility or text in the view binding, open a dialog or navigate. User input
 * flows the other way, from the split button, the buttons and the zone header, into presenter
 * calls. Choosing a charge point opens ChargePointListFragment, whose selection goes to the zone
 * details presenter. onDestroyView destroys the presenters before clearing the binding, and only
 * the zone itself is kept in saved state.
 */
package app.evcharging.screen

import serialization.BundleSerializer
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.callbacks.Refreshable
import app.ui.binding.EvChargingZoneDetailsBinding
import evcharging.EvChargePoint
import evcharging.PriraVan
import evcharging.EvChargingZone
import app.evcharging.EvChargingZoneDetailsView
import app.evcharging.createEvChargingZoneDetailsPresenter
import app.factory.createCurrencyFormatter
import app.factory.createReceiverRegistry
import app.chargers.list.statusText
import favorite.FavoriteIndicationScreen
import favorite.createFavoriteIndicationPresenter
import favorites.FavoriteId
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.Favorite
import parkingzone.Guidance
import app.payment.ext.UsageType
import payment.switching.SwitchPaymentAccountView
import payment.switching.SwitchPaymentAccountFactory
import app.platform.PackageInfoReader
import se.drareto.client.android.R
import app.screens.Callback
import app.screens.DialogConfig
import app.screens.WebPageFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.evcharging.EvChargingZoneDetailsPresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.paymentaccount.SwitchPaymentAccountPresenter
import ui.tickets.TicketsRootFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import widget.SplitButtonItem
import zone.Zone
import zone.ZoneId
import app.listeners.ZoneHeaderListener

class EvChargingZoneDetailsFragment() : BaseScreenFragment(), EvChargingZoneDetailsView, Refreshable, ZoneHeaderListener, FavoriteIndicationScreen, SwitchPaymentAccountView {

    /**
     * Set either by the one-argument constructor or by onRestoreInstanceState from saved state.
     * The no-argument constructor leaves it unset, so any read before one of those runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var evChargingZone: EvChargingZone
    /**
     * Filled in onCreateView and set to null in onDestroyView, after the presenters are destroyed.
     */
    private var binding: EvChargingZoneDetailsBinding? = null
    /**
     * Created in initPresenters and destroyed in onDestroyView; every use goes through ?., so
     * calls are skipped whenever it is null.
     */
    private var zoneDetailsPresenter: EvChargingZoneDetailsPresenter? = null
    private var favoritePresenter: FavoriteIndicationPresenter? = null
    private var switchPaymentAccountPresenter: SwitchPaymentAccountPresenter? = null

    /**
     * Valid only from onCreateView until onDestroyView sets binding to null; any access outside
     * that window fails on the !! assertion.
     */
    private val viewBinding: EvChargingZoneDetailsBinding
        get() = binding!!

    constructor(evChargingZone: EvChargingZone) : this() {
        this.evChargingZone = evChargingZone
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        registerContentListener()
        binding = EvChargingZoneDetailsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // RETAIN_DETACH keeps the view while the controller is detached, so the binding survives a
        // detach and is dropped only in onDestroyView.
        setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
        // Presenters must exist before onAttach and start below, or those calls would be skipped
        // as null.
        initPresenters()
        bindListeners()
        zoneDetailsPresenter?.onAttach()
        switchPaymentAccountPresenter?.start()
    }

    private fun bindListeners() {
        // Index changes on the split button go through radioChangeListener, which showMessage
        // detaches while it selects programmatically.
        viewBinding.splitButton.setOnCheckedChangeListener(radioChangeListener)
        viewBinding.button.setOnClickListener { zoneDetailsPresenter?.onStartEvChargingButtonClick() }
        // Header clicks arrive in onZoneHeaderClick and are forwarded to the favorite presenter.
        viewBinding.zoneHeader.setListener(this@EvChargingZoneDetailsFragment)
        viewBinding.evChargingButton.setOnClickListener { zoneDetailsPresenter?.onSelectEvChargePointButtonClick() }
    }

    private fun initPresenters() {
        // Without an activity, all three presenters stay null. Every later presenter call in
        // this class is then a silent no-op.
        activity?.let {
            // The version code is turned into a string and passed to all three presenter
            // factories.
            val appVersion = PackageInfoReader.getVersionCode(it).toString()
            zoneDetailsPresenter = createEvChargingZoneDetailsPresenter(it.applicationContext, this, evChargingZone,
                    createCurrencyFormatter(it.applicationContext), createReceiverRegistry(it.applicationContext),
                    appVersion)
            favoritePresenter = createFavoriteIndicationPresenter(it.applicationContext, this,
                    Zone.EvChargingZone(evChargingZone), null, appVersion)
            switchPaymentPresenterSetup(it, appVersion)
        }
    }

    private fun switchPaymentPresenterSetup(context: Context, appVersion: String) {
        switchPaymentAccountPresenter = SwitchPaymentAccountFactory.createPresenter(context.applicationContext, this,
                false, appVersion)
    }

    /**
     * Re-runs the details presenter's onAttach; with no presenter the elvis yields Unit so the
     * expression body still returns Unit.
     */
    override fun refresh() = zoneDetailsPresenter?.onAttach() ?: Unit

    //region zone header
    override fun showZoneName(code: String) = viewBinding.zoneHeader.setZoneCode(code)

    /**
     * The plug type name goes into the header's zone name slot.
     */
    override fun showPlugType(name: String) = viewBinding.zoneHeader.setZoneName(name)

    override fun showIndication(title: String, favorite: Boolean) {
        viewBinding.zoneHeader.showAlert(title, favorite)
    }

    override fun showAddressText(address: String) {
        viewBinding.zoneHeader.setZoneAddress(address)
    }

    override fun showAvailability(guidance: Guidance) {
        viewBinding.zoneHeader.setGuidance(guidance)
    }
    //endregion

    //region Favorites
    override fun showZoneId(zoneId: Long) {
        (activityFragmentManager
                ?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment
                ?: AddFavoriteFragment.createWithZoneId(ZoneId(zoneId)))
                .let {
                    // Reuses an AddFavoriteFragment already registered under its tag, otherwise
                    // creates one for this zone; the listener is set on either instance, so a
                    // selection always marks the zone as a favorite here.
                    it.setListener(object : FavoriteSelectedListener {
                        override fun onSelected(favorite: Favorite) {
                            updateFavoriteIndication(true)
                        }
                    })
                    showFragment(it, AddFavoriteFragment.TAG)
                }
    }

    override fun showDuration(duration: Long) {
        (activityFragmentManager
                ?.findFragmentByTag(FavoriteEditDialog.TAG) as? FavoriteEditDialog
                ?: FavoriteEditDialog.newInstance(FavoriteId(duration)))
                .let {
                    // The Long argument is wrapped as a FavoriteId for a new dialog; an existing
                    // dialog under FavoriteEditDialog.TAG is reused instead and gets a fresh
                    // listener.
                    it.setListener(object : FavoriteEditListener {
                        override fun onFavoriteDeleted(favoriteId: Long) = updateFavoriteIndication(false)

                        override fun onFavoriteChanged(favorite: Favorite) = updateFavoriteIndication(false)
                    })
                    showFragment(it, FavoriteEditDialog.TAG)
                }
    }

    override fun showFavoriteState() {
        // Only hides the start button; the header itself is not changed here.
        viewBinding.button.visibility = View.GONE
    }

    override fun onZoneHeaderClick() {
        favoritePresenter?.onFavoriteIndicatorClick()
    }

    private fun updateFavoriteIndication(favorite: Boolean) {
        // This is the only caller of refreshFavoriteIndication in the class, so its first argument
        // is always false and only the second varies.
        favoritePresenter?.refreshFavoriteIndication(false, favorite)
    }
    //endregion

    //region dialogs
    override fun getDialogConfig(): DialogConfig =
            DialogConfig(getStringResource(R.string.ev_charging_title), null, true)

    override fun showReportOption() {
        viewBinding.apply {
            with(evChargingButton) {
                // Turns the choose-charge-point button on with its title and hides the
                // selected-point button, the reverse of showZoneDetails.
                setButtonText(getStringResource(R.string.ev_choose_charge_point_title))
                visibility = View.VISIBLE
            }
            evChargingSelectedButton.visibility = View.GONE
        }
    }

    /**
     * Only hides the zone code in the header; the screen stays on the router.
     */
    override fun closeScreen() = viewBinding.zoneHeader.hideZoneCode()

    /**
     * Routes the closed message through showDistance, which makes the messages layout visible.
     */
    override fun showZoneClosed() = showDistance(getStringResource(R.string.ev_charging_zone_closed_message))

    override fun showAddress(message: String?, addPaymentMethodUrl: String) {
        // A null message becomes empty text. Confirming asks the presenter to open the
        // add-payment-method page, titled with the button label; cancel does nothing.
        showConfirmDialog(
                getStringResource(R.string.ev_charging_title),
                message ?: "",
                getStringResource(R.string.add_payment_method),
                getStringResource(R.string.cancel),
                null,
                object : Callback {
                    override fun onConfirm() {
                        zoneDetailsPresenter?.showAddPaymentMethod(getStringResource(R.string.add_payment_method), addPaymentMethodUrl)
                    }

                    override fun onDismiss() {}
                }
        )
    }

    override fun showOpeningHours(message: String?, addCreditCardUrl: String) {
        // Same dialog shape as showAddress, but confirming opens the add-credit-card page through
        // the presenter.
        showConfirmDialog(
                getStringResource(R.string.ev_charging_title),
                message ?: "",
                getStringResource(R.string.add_credit_card),
                getStringResource(R.string.cancel),
                null,
                object : Callback {
                    override fun onConfirm() {
                        zoneDetailsPresenter?.showAddCreditCard(getStringResource(R.string.add_credit_card), addCreditCardUrl)
                    }

                    override fun onDismiss() {}
                }
        )
    }

    override fun showNearbyZones(chargePoints: List<EvChargePoint>) {
        // A new list screen is pushed on every call, with no lookup of an existing one; the picked
        // point goes to selectChargePoint, and ChargePointListFragment then pops itself.
        ChargePointListFragment(chargePoints)
                .let {
                    it.setListener(object : ChargePointSelectionListener {
                        override fun onChargePointClicked(chargePoint: EvChargePoint) {
                            zoneDetailsPresenter?.selectChargePoint(chargePoint)
                        }
                    })
                    navigateTo(it)
                }
    }

    override fun showPrice(title: String, url: String) {
        (activityFragmentManager
                ?.findFragmentByTag(WebPageFragment.tag) as? WebPageFragment
                ?: WebPageFragment.newInstance(title, url))
                .let {
                    // An existing WebPageFragment under its tag is reused, so it keeps the title
                    // and url it was created with, and the arguments of this call are ignored.
                    showFragment(it,
                            WebPageFragment.tag)
                }
    }
    //endregion

    //region map
    override fun hideMap() {
        viewBinding.apply {
            // Hides both charge point buttons, whichever one was showing.
            evChargingButton.visibility = View.GONE
            evChargingSelectedButton.visibility = View.GONE
        }
    }

    override fun showDirections() {
        // Hides the directions image; nothing in this class shows it again.
        viewBinding.directionsImage.visibility = View.GONE
    }
    //endregion

    //region loading progress
    override fun showProgress() {
        // Shows the shared loading dialog provided by the base screen.
        showLoadingDialog()
    }

    override fun showProgress2() = viewBinding.zoneHeader.resetHeadline()

    override fun hideZoneLoading() {
        // Hides the prices layout that showChargingPrices makes visible.
        viewBinding.chargingPricesLayout.visibility = View.GONE
    }

    override fun showStopCharging() {
        viewBinding.zoneHeader.hideGuidance()
    }
    //endregion


    //region distance
    override fun showDistance(message: String) {
        // The layout is made visible before the message is set, and nothing in this class hides it
        // again.
        viewBinding.evChargingZoneDetailsMessagesLayout.apply {
            visibility = View.VISIBLE
            showMessage(message)
        }
    }
    //endregion

    //region zone details
    override fun showZoneDetails(chargePoint: EvChargePoint) {
        viewBinding.evChargingSelectedButton.apply {
            // statusText may return null; the description is then hidden so no text from an
            // earlier point remains.
            setChargePoint(chargePoint.displayName)
            val message = chargePoint.statusText(context)
            message?.also { setDescription(message) } ?: run { hideDescription() }
        }
        // Swaps the choose button for the selected-point button, which reports its clicks to this
        // fragment.
        viewBinding.evChargingButton.visibility = View.GONE
        viewBinding.evChargingSelectedButton.visibility = View.VISIBLE
        viewBinding.evChargingSelectedButton.setListener(this@EvChargingZoneDetailsFragment)
    }

    override fun resetChargePointButton() {
        viewBinding.evChargingButton.hideDescription()
    }

    override fun showNoChargers() {
        viewBinding.noChargersLayout.visibility = View.VISIBLE
    }

    override fun showChargingPrices() {
        viewBinding.chargingPricesLayout.visibility = View.VISIBLE
    }

    override fun hideDetails() {
        viewBinding.noChargersLayout.visibility = View.GONE
    }

    override fun showDetailsError() {
        showError(getStringResource(R.string.ev_failed_load_charge_point_description))
    }

    override fun showOperatorInfo(effectRange: String, costRange: String) {
        viewBinding.evChargingButton.apply {
            // Example: costRange "3.50" is formatted as "3.50/" followed by the price unit string,
            // then combined with effectRange in the resource format.
            setDescription(context.getString(R.string.ev_charge_point_effect_and_cost, effectRange, formatCostRange(costRange)))
        }
    }

    override fun showErrorMessage(costRange: String) {
        viewBinding.evChargingButton.apply {
            // Same cost formatting as showOperatorInfo, but without the effect range.
            setDescription(context.getString(R.string.ev_charge_point_cost, formatCostRange(costRange)))
        }
    }

    /**
     * Appends a slash and the localized price unit to the given price text.
     */
    private fun formatCostRange(priceInformation: String): String = "$priceInformation/${getStringResource(R.string.ev_charging_price_unit)}"
    //endregion

    //region accounts
    private val radioChangeListener =
            RadioGroup.OnCheckedChangeListener { radioGroup, i ->
                val index = radioGroup.indexOfChild(radioGroup.findViewById<RadioButton>(i))
                // The checked id is turned into the button's position among the group's children,
                // so the presenter gets a zero-based index. When the check is cleared, i is -1,
                // findViewById returns null and indexOfChild gives -1.
                switchPaymentAccountPresenter?.onAccountOptionClick(index)
            }

    override fun showAccounts(accounts: List<UsageType>) {
        // Each UsageType is converted with SplitButtonItem.from, keeping the list order, so
        // indices reported by radioChangeListener match positions in accounts.
        viewBinding.splitButton.setData(accounts.map { SplitButtonItem.from(it) })
    }

    override fun showSelectedAccount(type: UsageType) {
        // Passes the account chosen by the switching presenter on to the details presenter; the UI
        // is not changed here.
        zoneDetailsPresenter?.setPaymentAccountType(type)
    }

    override fun showNoSessions() {
        // Hides the account split button; showStartCharging makes it visible again.
        viewBinding.splitButton.visibility = View.GONE
    }

    override fun showStartCharging() {
        viewBinding.splitButton.visibility = View.VISIBLE
    }

    override fun showError() = showNetworkError()

    override fun showActiveSession(priraVan: PriraVan) {
        // Replaces the whole back stack with the tickets root below a PriraVanFragment, so going
        // back from it lands on the tickets root and not on this screen.
        router.setBackstack(
                listOf(
                        RouterTransaction
                                .with(TicketsRootFragment())
                                .pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(HorizontalChangeHandler()),
                        RouterTransaction
                                .with(PriraVanFragment(priraVan)).pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(HorizontalChangeHandler())
                ),
                HorizontalChangeHandler()
        )
        // activity is read again for the cast, because a smart cast cannot carry across separate
        // property reads.
        if (activity is BaseActivity) {
            (activity as BaseActivity).selectTab(R.id.navTickets, false)
        }
    }

    override fun showMessage(itemId: Int) {
        viewBinding.splitButton.apply {
            // Detached so the programmatic selection is not reported back to the presenter
            setOnCheckedChangeListener(null)
            // itemId is used as a position in the split button, the same kind of index
            // radioChangeListener reports.
            setIndexSelected(itemId)
            setOnCheckedChangeListener(radioChangeListener)
        }
    }

    override fun showConfirmation2() {
        viewBinding.zoneHeader.resetHeadline()
        // Resets the headline and restores the header's default icon.
        viewBinding.zoneHeader.showDefaultIcon()
    }
    //endregion

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, not only the first, refreshing the indication as not favorite and
        // re-reading the selected account.
        updateFavoriteIndication(false)
        switchPaymentAccountPresenter?.refreshSelectedAccount()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Presenters are destroyed before the binding is cleared, so any view callback made while
        // they are destroyed still finds a binding.
        zoneDetailsPresenter?.destroy()
        favoritePresenter?.destroy()
        switchPaymentAccountPresenter?.destroy()
        binding = null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Throws if the saved state lacks the zone bundle. onSaveInstanceState always writes it.
        evChargingZone = BundleSerializer.decode(savedInstanceState.getBundle(SAVED_EV_CHARGING_ZONE)!!, EvChargingZone.serializer())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored as a nested Bundle under SAVED_EV_CHARGING_ZONE, which is the key
        // onRestoreInstanceState reads back.
        outState.putBundle(SAVED_EV_CHARGING_ZONE, BundleSerializer.encode(evChargingZone, EvChargingZone.serializer()))
    }

    /**
     * Key shared by onSaveInstanceState and onRestoreInstanceState for the nested zone Bundle.
     */
    companion object {
        private const val SAVED_EV_CHARGING_ZONE = "saved_ev_charging_zone"
    }
}
