/*
 * Shows a running charging session as a Conductor controller screen: a zone header with a favorite
 * indication, and a session layout with the charged time, the price and a stop control.
 * onContentCreated builds two presenters from the session held in priraVan. The session presenter
 * drives the PriraVanView callbacks below, and the favorite presenter drives the header's favorite
 * state. A time-tick broadcast receiver asks the session presenter to refresh each minute while
 * both the activity and the view are alive. showSession swaps this screen for a receipt screen,
 * and the session is saved to and restored from the state Bundle.
 */
package app.evcharging.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks.Callbacks
import app.evcharging.PriraVanView
import app.evcharging.createPriraVanPresenter
import app.events.AppEvent
import app.events.PriraVanDidChangeEvent
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import app.factory.createReceiverRegistry
import favorites.Favorite
import favorite.FavoriteIndicationScreen
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import favorite.createFavoriteIndicationPresenter
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.FavoriteId
import app.platform.PackageInfoReader
import app.platform.ReceiverRegistration
import app.resources.ResourceIds2
import app.screens.DialogConfig
import serialization.BundleSerializer
import app.ui.binding.PriraVanBinding
import ui.tickets.TicketsRootFragment
import app.listeners.ZoneHeaderListener
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.widget.DismissListener
import evcharging.EvChargePointCostUnit
import evcharging.EvChargeUnitLabels
import evcharging.PriraVan
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.evcharging.PriraVanPresenter
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import time.createClock
import time.ElapsedMinutes
import zone.Zone
import zone.ZoneId

class PriraVanFragment() : BaseScreenFragment(), PriraVanView, ZoneHeaderListener, FavoriteIndicationScreen {

    /**
     * Non-null only between onCreateView and onDestroyView. The view callbacks that touch widgets
     * dereference it with !!, so a presenter calling them outside that window throws
     * NullPointerException.
     */
    private var binding: PriraVanBinding? = null

    /**
     * Set by the one-argument constructor or restored in onRestoreInstanceState. Any use before
     * either happens throws UninitializedPropertyAccessException.
     */
    private lateinit var priraVan: PriraVan

    /**
     * Stays null if activity was null when initPresenters ran. Every use goes through ?., so in
     * that case attach, detach, refreshes and stop requests all do nothing.
     */
    private var chargeSessionPresenter: PriraVanPresenter? = null

    private var favoriteIndicationPresenter: FavoriteIndicationPresenter? = null

    /**
     * One registration object per fragment, so each register call in onContentCreated and
     * onActivityResumed and each unregister call on the way out act on the same receiver.
     */
    private val timeTickReceiver: ReceiverRegistration = object : ReceiverRegistration() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            // Each ACTION_TIME_TICK broadcast arrives once a minute and asks the presenter to
            // refresh the session. A tick before initPresenters has run is a no-op.
            chargeSessionPresenter?.refreshSession()
        }
    }

    /**
     * The no-argument constructor leaves priraVan unset, so onRestoreInstanceState has to restore
     * it before the view is created.
     */
    constructor(priraVan: PriraVan) : this() {
        this.priraVan = priraVan
    }

    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(
            getStringResource(ResourceIds2.CHARGING_DIALOG_TITLE),
            null,
            true
        )
    }

    // region: Callbacks
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // RETAIN_DETACH keeps the view while the controller is detached. Because of this, binding
        // is dropped only in onDestroyView, not on every detach.
        setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)

        // initPresenters reads priraVan, so the constructor or onRestoreInstanceState must have
        // set it before this point.
        initPresenters()
        // Uses binding!!, so it relies on onCreateView having inflated the binding before
        // onContentCreated runs.
        setupListeners()
        // Registered here and again in onActivityResumed. unregisterIfRegistered on the way out
        // suggests a second register call is tolerated, but this depends on ReceiverRegistration.
        registerTimeTickReceiver()

        // Attach comes last, so the presenters, the header listener and the session-layout
        // listener are all in place before the presenter starts calling back into the view.
        chargeSessionPresenter?.attach()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Runs on every attach, not only the first, so the header's favorite state is asked to
        // refresh each time this screen comes back into view.
        refreshFavorite(false)
        applyConfigToActivity()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // The presenters are released and the receiver is removed before binding is cleared below.
        // Their view callbacks use binding!!.
        chargeSessionPresenter?.detach()
        favoriteIndicationPresenter?.stop()

        unregisterTimeTickReceiver()

        binding = null
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Paired with onActivityPaused, so ticks are only received while the hosting activity is
        // in the foreground.
        registerTimeTickReceiver()
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        unregisterTimeTickReceiver()
    }

    override fun onEventReceived(event: AppEvent) {
        // Any other event is ignored. A session change calls observeSession, while the minute tick
        // calls refreshSession.
        if (event == PriraVanDidChangeEvent) {
            chargeSessionPresenter?.observeSession()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The whole session is saved as a nested Bundle so that the no-argument constructor path
        // can rebuild it in onRestoreInstanceState.
        outState.putBundle(KEY_SAVED_CHARGE_SESSION, BundleSerializer.encode(priraVan, PriraVan.serializer()))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The !! fails fast if the bundle was not written by onSaveInstanceState. Restoring without
        // a session would leave the lateinit unset.
        val savedInstance = savedInstanceState.getBundle(KEY_SAVED_CHARGE_SESSION)!!
        priraVan = BundleSerializer.decode(savedInstance, PriraVan.serializer())
    }
    // endregion

    // region: ZoneHeaderListener
    override fun onZoneHeaderClick() {
        favoriteIndicationPresenter?.onFavoriteIndicatorClick()
    }
    // endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        registerContentListener()

        // attachToParent is false: the root is returned for the caller to add, not attached to
        // container here.
        binding = PriraVanBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    // region: PriraVanView
    override fun showZoneId(zoneId: Long) {
        // Reuses an AddFavoriteFragment already held under the tag by the activity's fragment
        // manager, if there is one. Otherwise, or when activityFragmentManager is null, it creates
        // one for the zone. The listener is set in both cases so that a reused dialog reports back
        // to this screen.
        val dialogFragment = activityFragmentManager?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment
            ?: AddFavoriteFragment.createWithZoneId(ZoneId(zoneId))

        dialogFragment.apply {
            setListener(object : FavoriteSelectedListener {
                override fun onSelected(favorite: Favorite) {
                    // True here versus false in the edit and delete paths is the second argument
                    // to refreshFavoriteIndication. A newly added favorite is passed true.
                    refreshFavorite(true)
                }
            })
        }

        showFragment(dialogFragment, AddFavoriteFragment.TAG)
    }

    override fun showDuration(duration: Long) {
        // Same reuse-or-create pattern as showZoneId. The FavoriteId is built from the duration
        // argument.
        val dialogFragment = activityFragmentManager?.findFragmentByTag(FavoriteEditDialog.TAG) as? FavoriteEditDialog
            ?: FavoriteEditDialog.newInstance(FavoriteId(duration))

        dialogFragment.apply {
            setListener(object : FavoriteEditListener {
                override fun onFavoriteDeleted(favoriteId: Long) {
                    // A deleted favorite and a changed favorite both refresh the indication with
                    // false.
                    refreshFavorite(false)
                }

                override fun onFavoriteChanged(favorite: Favorite) {
                    refreshFavorite(false)
                }
            })
        }

        showFragment(dialogFragment, FavoriteEditDialog.TAG)
    }

    override fun showSession(chargeSession: PriraVan) {
        // Replaces the whole back stack with two entries: the tickets root at the bottom and the
        // receipt for the given session on top. Pressing back from the receipt therefore lands on
        // the tickets root, not on this screen.
        router.setBackstack(
            listOf(
                RouterTransaction.with(TicketsRootFragment())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()),
                RouterTransaction.with(PriraVanReceiptFragment(chargeSession))
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            ),
            HorizontalChangeHandler()
        )
    }

    override fun showStartTime(code: String) {
        binding!!.zoneHeader.setZoneCode(code)
    }

    override fun showEndTime(address: String) {
        binding!!.zoneHeader.setZoneAddress(address)
    }

    /**
     * An overload of showDuration, chosen by its String parameter. It sets the header's zone name,
     * while showDuration(Long) opens the favorite edit dialog.
     */
    override fun showDuration(name: String) {
        binding!!.zoneHeader.setZoneName(name)
    }

    override fun showIndication(text: String, favorite: Boolean) {
        binding!!.zoneHeader.showAlert(text, favorite)
    }

    override fun showStopping() {
        // An OK dialog with no title and the stop confirmation message.
        showOkDialog(null, getStringResource(ResourceIds2.STOP_CONFIRM_MESSAGE),
                listener = object : DismissListener {
                    override fun onDismiss() {
                        // Leaves this screen once the dialog is dismissed
                        router.popCurrentController()
                    }
                })
    }

    override fun showStopButton() {
        binding!!.run {
            // The layout is made visible here as well as in hideLoading, so whichever of the two
            // runs first reveals it. This one shows the loading state.
            sessionLayout.visibility = View.VISIBLE
            sessionLayout.setIsLoading(true)
        }
    }

    override fun hideLoading() {
        binding!!.run {
            sessionLayout.visibility = View.VISIBLE
            sessionLayout.setIsLoading(false)
        }
    }

    override fun showCharger(chargedTime: String) {
        binding!!.sessionLayout.setChargedTime(chargedTime)
    }

    override fun close() {
        // Only the header headline is reset. The screen itself stays open.
        binding!!.zoneHeader.resetHeadline()
    }

    override fun showProgress2() {
        binding!!.zoneHeader.resetHeadline()
    }

    override fun showConfirmation2() {
        // Unlike showProgress2 and close, this one also switches the header back to its default
        // icon after resetting the headline.
        binding!!.zoneHeader.resetHeadline()
        binding!!.zoneHeader.showDefaultIcon()
    }

    override fun showError(chargePoint: String) {
        binding!!.sessionLayout.setChargePoint(chargePoint)
    }

    override fun showCompleted() {
        binding!!.sessionLayout.showCompleted()
    }

    override fun showChargePoint(unit: EvChargePointCostUnit, price: String) {
        // The unit is mapped to a label resource id by EvChargeUnitLabels and resolved to a string
        // before being shown next to the price.
        binding!!.sessionLayout.showPrice(getStringResource(EvChargeUnitLabels.labelFor(unit)), price)
    }
    // endregion

    // region: Private methods
    private fun initPresenters() {
        // Without an activity, the method returns before creating anything, and both presenters
        // stay null.
        val context = activity ?: return

        val currencyFormatter = createCurrencyFormatter(context.applicationContext)
        // The session presenter gets its own ElapsedMinutes built on a fresh clock.
        val elapsedMinutes = ElapsedMinutes(createClock())
        val dateTimeFormatter = createDateTimeFormatter(context.applicationContext)
        val receiverRegistry = createReceiverRegistry(context.applicationContext)
        // The version code is passed as a string to both presenters.
        val appVersion = PackageInfoReader.getVersionCode(context).toString()
        chargeSessionPresenter =
            createPriraVanPresenter(
                context.applicationContext,
                this,
                priraVan,
                currencyFormatter,
                dateTimeFormatter,
                elapsedMinutes,
                receiverRegistry,
                appVersion
            )
        // The favorite presenter is given the session's zone wrapped as an EvChargingZone, with
        // null as its fourth argument.
        favoriteIndicationPresenter = createFavoriteIndicationPresenter(
            context.applicationContext,
            this,
            Zone.EvChargingZone(priraVan.zone),
            null,
            appVersion
        )
    }

    private fun setupListeners() {
        binding!!.zoneHeader.setListener(this)
        // The session layout reports through Callbacks. onSuccess asks the presenter to stop the
        // session, and onFailure calls onStopRequested.
        binding!!.sessionLayout.setListener(object : Callbacks {
            override fun onSuccess() {
                chargeSessionPresenter?.stopPriraVan()
            }

            override fun onFailure() {
                chargeSessionPresenter?.onStopRequested()
            }
        })
    }

    private fun registerTimeTickReceiver() {
        activity?.let {
            // Registered with exported = false for the system time-tick action.
            timeTickReceiver.register(it, IntentFilter(Intent.ACTION_TIME_TICK), exported = false)
        }
    }

    private fun unregisterTimeTickReceiver() {
        activity?.let {
            // unregisterIfRegistered lets both onActivityPaused and onDestroyView call this
            // without tracking which ran first.
            timeTickReceiver.unregisterIfRegistered(it)
        }
    }

    private fun refreshFavorite(state: Boolean) {
        // The first argument is always false from this screen. Only the second varies between
        // callers.
        favoriteIndicationPresenter?.refreshFavoriteIndication(false, state)
    }
    // endregion

    companion object {
        /**
         * The same key string as in the receipt screen. Each controller writes it into its own
         * saved-state Bundle.
         */
        private const val KEY_SAVED_CHARGE_SESSION = "saved_ev_charge_session"
    }

}
