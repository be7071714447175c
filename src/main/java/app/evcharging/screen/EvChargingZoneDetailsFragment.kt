package app.evcharging.screen

import app.navigation.d_2
import serialization.BundleSerializer
import app.navigation.k_2
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import b1.c_2
import app.callbacks.Refreshable
import databinding.EvChargingZoneDetailsBinding
import evcharging.EvChargePoint
import evcharging.PriraVan
import evcharging.EvChargingAccounts
import evcharging.EvChargingZone
import app.evcharging.EvChargingZoneDetailsView
import evchargingdetails.createEvChargingZoneDetailsPresenter
import factory.createCurrencyFormatter
import factory.createReceiverRegistry
import favorite.FavoriteIndicationScreen
import favorite.createFavoriteIndicationPresenter
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import favoriteedit.FavoriteEditDialog
import favoriteedit.FavoriteEditListener
import favorites.Favorite
import parkingzone.Guidance
import app.payment.ext.UsageType
import payment.switching.SwitchPaymentAccountView
import paymentswitching.createSwitchPaymentAccountPresenter
import app.platform.PackageInfoReader
import progress.ProgressDialogFragment
import se.drareto.client.android.R
import app.screens.Callback
import app.screens.DialogConfig
import app.screens.WebPageFragment
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.evcharging.EvChargingZoneDetailsPresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.paymentaccount.SwitchPaymentAccountPresenter
import switchaccount.SwitchPaymentAccountFragment
import ui.tickets.TicketsRootFragment
import widget.AccountSpinnerItems
import zone.Zone
import zoneheader.ZoneHeaderListener

/**
 * Screen for one EV charging zone. It creates and drives three presenters (zone details, favourite
 * indication, payment account switching) and acts as the view for all of them.
 */
class EvChargingZoneDetailsFragment() : BaseScreenFragment(), EvChargingZoneDetailsView, Refreshable, ZoneHeaderListener, FavoriteIndicationScreen, SwitchPaymentAccountView {

    /**
     * Set either by the one-argument constructor or by si() from saved state. The no-argument
     * constructor leaves it unset, so any read before one of those runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var evChargingZone: EvChargingZone
    private var binding: EvChargingZoneDetailsBinding? = null
    private var zoneDetailsPresenter: EvChargingZoneDetailsPresenter? = null
    private var favoritePresenter: FavoriteIndicationPresenter? = null
    private var switchPaymentAccountPresenter: SwitchPaymentAccountPresenter? = null

    /**
     * Valid only from li() until ni() sets binding to null; any access outside that window fails
     * on the !! assertion.
     */
    private val viewBinding: EvChargingZoneDetailsBinding
        get() = binding!!

    constructor(evChargingZone: EvChargingZone) : this() {
        this.evChargingZone = evChargingZone
    }

    override fun li(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        beforeCreateView()
        binding = EvChargingZoneDetailsBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onContentClicked(view: View) {
        super.onContentClicked(view)
        Pi(d_2.g_2.RETAIN_DETACH)
        // Presenters are created before the listeners are bound, because the click lambdas reach
        // them through ?. calls. If the presenters were still null, a click would do nothing.
        initPresenters()
        bindListeners()
        // Presenters are started only after the listeners are wired.
        zoneDetailsPresenter?.start()
        switchPaymentAccountPresenter?.start()
    }

    private fun bindListeners() {
        viewBinding.splitButton.setOnCheckedChangeListener(radioChangeListener)
        viewBinding.button.setOnClickListener { zoneDetailsPresenter?.onStartEvChargingButtonClick() }
        viewBinding.zoneHeader.setListener(this@EvChargingZoneDetailsFragment)
        viewBinding.evChargingButton.setOnClickListener { zoneDetailsPresenter?.onSelectEvChargePointButtonClick() }
    }

    private fun initPresenters() {
        // When Ch() returns null, all three presenters stay null. Every later presenter call in
        // this class is then a silent no-op.
        Ch()?.let {
            // The same version-code string is passed to all three presenters.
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
        switchPaymentAccountPresenter = createSwitchPaymentAccountPresenter(context.applicationContext, this,
                EvChargingAccounts(evChargingZone), appVersion)
    }

    /**
     * Returns Unit when no presenter exists, so the expression still matches the Unit return type.
     */
    override fun refresh() = zoneDetailsPresenter?.refresh() ?: Unit

    //region zone header
    override fun showZoneName(code: String) = viewBinding.zoneHeader.setZoneCode(code)

    override fun showPlugType(name: String) = viewBinding.zoneHeader.setZoneName(name)

    override fun showIndication(title: String?, favorite: Boolean) {
        viewBinding.zoneHeader.showFavoriteIndication(title, favorite)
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
        (findFragmentManager()
                ?.findFragmentByTag(AddFavoriteFragment.fragmentTag()) as? AddFavoriteFragment
                ?: AddFavoriteFragment.newInstance(zoneId))
                .let {
                    // An instance already registered under the tag is reused rather than
                    // duplicated. The listener is set again on it either way.
                    it.setListener(object : FavoriteSelectedListener {
                        override fun onFavoriteSelected(favorite: Favorite) {
                            updateFavoriteIndication(true)
                        }
                    })
                    addFragment(it, AddFavoriteFragment.fragmentTag())
                }
    }

    override fun showDuration(duration: Long) {
        (findFragmentManager()
                ?.findFragmentByTag(FavoriteEditDialog.fragmentTag()) as? FavoriteEditDialog
                ?: FavoriteEditDialog.newInstance(duration))
                .let {
                    it.setListener(object : FavoriteEditListener {
                        // Both delete and update reset the indication to false.
                        override fun onFavoriteDeleted(id: Long) = updateFavoriteIndication(false)

                        override fun onFavoriteUpdated(favorite: Favorite) = updateFavoriteIndication(false)
                    })
                    addFragment(it, FavoriteEditDialog.fragmentTag())
                }
    }

    override fun showFavoriteState() {
        viewBinding.button.visibility = View.GONE
    }

    override fun refreshFavorites() {
        favoritePresenter?.onFavoriteIndicationClick()
    }

    private fun updateFavoriteIndication(favorite: Boolean) {
        // The first argument is always false from this class; only the second varies.
        favoritePresenter?.updateIndication(false, favorite)
    }
    //endregion

    //region dialogs
    override fun getDialogConfig(): DialogConfig =
            DialogConfig(getString(R.string.ev_charging_title), null, true)

    override fun showReportOption() {
        viewBinding.apply {
            with(evChargingButton) {
                setButtonText(getString(R.string.ev_choose_charge_point_title))
                visibility = View.VISIBLE
            }
            evChargingSelectedButton.visibility = View.GONE
        }
    }

    override fun closeScreen() = viewBinding.zoneHeader.close()

    /**
     * The closed-zone notice reuses the general messages layout.
     */
    override fun showZoneClosed() = showDistance(getString(R.string.ev_charging_zone_closed_message))

    override fun showAddress(message: String?, addPaymentMethodUrl: String) {
        // A null message is shown as an empty string rather than omitted.
        showDialog(
                getString(R.string.ev_charging_title),
                message ?: "",
                getString(R.string.add_payment_method),
                getString(R.string.cancel),
                null,
                object : Callback {
                    override fun onConfirm() {
                        zoneDetailsPresenter?.onAddPaymentMethodClick(getString(R.string.add_payment_method), addPaymentMethodUrl)
                    }
                }
        )
    }

    override fun showOpeningHours(message: String?, addCreditCardUrl: String) {
        showDialog(
                getString(R.string.ev_charging_title),
                message ?: "",
                getString(R.string.add_credit_card),
                getString(R.string.cancel),
                null,
                object : Callback {
                    override fun onConfirm() {
                        zoneDetailsPresenter?.onAddCreditCardClick(getString(R.string.add_credit_card), addCreditCardUrl)
                    }
                }
        )
    }

    override fun showNearbyZones(chargePoints: List<EvChargePoint>) {
        ChargePointListFragment(chargePoints)
                .let {
                    it.setListener(object : ChargePointSelectionListener {
                        override fun onChargePointClicked(chargePoint: EvChargePoint) {
                            // The list dialog is dismissed before the selection reaches the
                            // presenter.
                            dismissDialog()
                            zoneDetailsPresenter?.selectChargePoint(chargePoint)
                        }
                    })
                    pushScreen(it)
                }
    }

    override fun showPrice(title: String, url: String) {
        (findFragmentManager()
                ?.findFragmentByTag(WebPageFragment.tag()) as? WebPageFragment
                ?: WebPageFragment.newInstance(title, url))
                .let {
                    addFragment(it,
                            WebPageFragment.tag())
                }
    }
    //endregion

    //region map
    override fun hideMap() {
        viewBinding.apply {
            evChargingButton.visibility = View.GONE
            evChargingSelectedButton.visibility = View.GONE
        }
    }

    override fun showDirections() {
        viewBinding.directionsImage.visibility = View.GONE
    }
    //endregion

    //region loading progress
    override fun showProgress() {
        pushScreen(ProgressDialogFragment())
    }

    override fun showZoneLoading() = viewBinding.zoneHeader.showLoading()

    override fun hideZoneLoading() {
        viewBinding.chargingPricesLayout.visibility = View.GONE
    }

    override fun showStopCharging() {
        viewBinding.zoneHeader.showStopCharging()
    }
    //endregion


    //region distance
    override fun showDistance(message: String) {
        viewBinding.evChargingZoneDetailsMessagesLayout.apply {
            visibility = View.VISIBLE
            showMessage(message)
        }
    }
    //endregion

    //region zone details
    override fun showZoneDetails(chargePoint: EvChargePoint) {
        viewBinding.evChargingSelectedButton.apply {
            setChargePoint(chargePoint.displayName)
            val message = chargePoint.getChargePointLabel(context)
            // A null label clears the description, so text from a previously selected charge point
            // does not linger.
            message?.also { description = message } ?: run { clearDescription() }
        }
        viewBinding.evChargingButton.visibility = View.GONE
        viewBinding.evChargingSelectedButton.visibility = View.VISIBLE
        viewBinding.evChargingSelectedButton.setListener(this@EvChargingZoneDetailsFragment)
    }

    override fun resetChargePointButton() {
        viewBinding.evChargingButton.reset()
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
        showErrorMessageDialog(getString(R.string.ev_failed_load_charge_point_description))
    }

    override fun showOperatorInfo(effectRange: String, costRange: String) {
        viewBinding.evChargingButton.apply {
            description = context.getString(R.string.ev_charge_point_effect_and_cost, effectRange, formatCostRange(costRange))
        }
    }

    override fun showErrorMessage(costRange: String) {
        viewBinding.evChargingButton.apply {
            description = context.getString(R.string.ev_charge_point_cost, formatCostRange(costRange))
        }
    }

    /**
     * Appends the unit after a slash. For example, "2-5" becomes "2-5/" followed by the
     * ev_charging_price_unit string.
     */
    private fun formatCostRange(priceInformation: String): String = "$priceInformation/${getString(R.string.ev_charging_price_unit)}"
    //endregion

    //region accounts
    private val radioChangeListener =
            RadioGroup.OnCheckedChangeListener { radioGroup, i ->
                val index = radioGroup.indexOfChild(radioGroup.findViewById<RadioButton>(i))
                switchPaymentAccountPresenter?.onAccountOptionClick(index)
            }

    override fun showAccounts(accounts: List<UsageType>) {
        viewBinding.splitButton.setData(accounts.map { AccountSpinnerItems.from(it) })
    }

    override fun showSelectedAccount(type: UsageType) {
        zoneDetailsPresenter?.onPaymentAccountSelected(type)
    }

    override fun showNoSessions() {
        viewBinding.splitButton.visibility = View.GONE
    }

    override fun showStartCharging() {
        viewBinding.splitButton.visibility = View.VISIBLE
    }

    override fun showSwitchPaymentAccount() {
        (findFragmentManager()
                ?.findFragmentByTag(SwitchPaymentAccountFragment.fragmentTag()) as? SwitchPaymentAccountFragment
                ?: SwitchPaymentAccountFragment.newInstance())
                .let {
                    // The presenter is handed over only if it exists; otherwise the fragment is
                    // added without one.
                    switchPaymentAccountPresenter?.let { presenter -> it.setPresenter(presenter) }
                    addFragment(it, SwitchPaymentAccountFragment.fragmentTag())
                }
    }

    override fun showActiveSession(priraVan: PriraVan) {
        // Builds a two-entry list with TicketsRootFragment first and the session screen second.
        Qh().d0(
                listOf(
                        k_2
                                .a(TicketsRootFragment())
                                .h(c_2())
                                .f(c_2()),
                        k_2
                                .a(PriraVanFragment(priraVan)).h(c_2())
                                .f(c_2())
                ),
                c_2()
        )
        // Ch() is called again for the cast, because a smart cast cannot carry across separate
        // function calls.
        if (Ch() is BaseActivity) {
            (Ch() as BaseActivity).selectTab(R.id.navTickets, false)
        }
    }

    override fun showMessage(itemId: Int) {
        viewBinding.splitButton.apply {
            // Detached so the programmatic selection is not reported back to the presenter
            setOnCheckedChangeListener(null)
            setIndexSelected(itemId)
            setOnCheckedChangeListener(radioChangeListener)
        }
    }

    override fun showConfirmation() {
        viewBinding.zoneHeader.showConfirmation()
    }
    //endregion

    override fun di(view: View) {
        super.di(view)
        updateFavoriteIndication(false)
        switchPaymentAccountPresenter?.reloadAccounts()
    }

    override fun ni(view: View) {
        super.ni(view)
        // Presenters are destroyed while the binding still exists; it is cleared only afterwards.
        zoneDetailsPresenter?.destroy()
        favoritePresenter?.destroy()
        switchPaymentAccountPresenter?.destroy()
        binding = null
    }

    override fun si(savedInstanceState: Bundle) {
        // Throws if the saved state lacks the zone bundle. ui() always writes it.
        evChargingZone = BundleSerializer.decode(savedInstanceState.getBundle(SAVED_EV_CHARGING_ZONE)!!, EvChargingZone.serializer())
    }

    override fun ui(outState: Bundle) {
        // Stored as a nested Bundle under SAVED_EV_CHARGING_ZONE, which is the key si() reads
        // back.
        outState.putBundle(SAVED_EV_CHARGING_ZONE, BundleSerializer.encode(evChargingZone, EvChargingZone.serializer()))
    }

    companion object {
        private const val SAVED_EV_CHARGING_ZONE = "saved_ev_charging_zone"
    }
}
