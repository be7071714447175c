/*
 * Shows the receipt for one short-term parking and acts as the view for two presenters, a receipt
 * presenter and a favorite-indication presenter, both built from the activity and the parking. The
 * callbacks each put one presenter value into a row or button of the inflated ZoneDetailsBinding,
 * or open a dialog fragment. Lifecycle order matters: onCreateView inflates the binding,
 * onContentCreated creates the presenters, wires clicks and starts the receipt presenter, onAttach
 * refreshes the favorite indication, and onDestroyView stops both presenters and drops the
 * binding. Dialog helpers reuse a fragment already registered under its tag before creating a new
 * one, and set a fresh listener each time.
 */
package app.parking.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.factory.createActivityNavigator
import app.factory.createCurrencyFormatter
import app.factory.createDateTimeFormatter
import app.factory.createReceiverRegistry
import app.favorite.add.AddFavoriteFragment
import app.favorite.add.FavoriteSelectedListener
import favorite.edit.FavoriteEditDialog
import favorite.edit.FavoriteEditListener
import favorites.FavoriteId
import app.mapping.customerTypeLabelRes
import app.payment.ext.UsageType
import app.platform.PackageInfoReader
import app.plus.PlusFeature
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.ViewIds
import app.screens.DialogConfig
import serialization.BundleSerializer
import app.shortterm.parking.ParkingDetailView
import app.shortterm.parking.PresenterFactory
import app.ui.binding.ZoneDetailsBinding
import app.util2.isNotNullOrEmpty
import zone.Zone
import zone.ZoneId
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import favorite.FavoriteIndicationScreen
import favorite.createFavoriteIndicationPresenter
import favorites.Favorite
import plus.PlusSignUpFragment
import plus.PlusSignUpFromFeatureFragment
import plus.ui.MessageFragment
import plus.ui.MessageListener
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.favorite.FavoriteIndicationPresenter
import se.drareto.client.android.presenter.cyrato.CyraToReceiptPresenter
import shortterm.CyraTo
import ui.tickets.TicketsRootFragment
import app.listeners.ZoneHeaderListener

/**
 * Receipt screen for one short-term parking. The no-argument constructor is what the framework
 * uses when recreating the screen, so all state set by the secondary constructor must also
 * round-trip through onSaveInstanceState and onRestoreInstanceState.
 */
class CyraToReceiptFragment() : BaseScreenFragment(), ZoneHeaderListener,
    FavoriteIndicationScreen, ParkingDetailView {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below throws
     * outside that window.
     */
    private var _binding: ZoneDetailsBinding? = null
    /**
     * Stays null if no activity was present in initPresenters; every use goes through ?., so
     * clicks and lifecycle calls then do nothing.
     */
    private var presenter: CyraToReceiptPresenter? = null
    private var favoritePresenter: FavoriteIndicationPresenter? = null

    /**
     * Set either by the secondary constructor or by onRestoreInstanceState; reading it before one of those
     * has run throws.
     */
    private lateinit var parking: CyraTo
    /**
     * Only read by getDialogConfig, where it picks the dialog title.
     */
    private var canceled = false
    /**
     * Passed unchanged to the receipt presenter factory, together with plusMessage.
     */
    private var showPlusSignUp = false
    private var plusMessage: String? = null

    /**
     * Used when opening the receipt; the framework never calls it, which is why these four values
     * are also written to the saved-state bundle.
     */
    constructor(
        parking: CyraTo,
        canceled: Boolean,
        showPlusSignUp: Boolean,
        plusMessage: String?
    ) : this() {
        this.parking = parking
        this.canceled = canceled
        this.showPlusSignUp = showPlusSignUp
        this.plusMessage = plusMessage
    }

    /**
     * Throws NullPointerException if a view callback runs after onDestroyView has cleared
     * _binding.
     */
    private val binding: ZoneDetailsBinding
        get() = _binding!!

    /**
     * Bound to thirdButton in setUpClickListeners, so pressing thirdButton reports done to the
     * presenter.
     */
    private fun onFirstButtonClick(view: View) {
        presenter?.onDoneClick()
    }

    private fun onSecondButtonClick(view: View) {
        presenter?.onBackClick()
    }

    /**
     * Bound to firstButton, so that button triggers the share-receipt action.
     */
    private fun onThirdButtonClick(view: View) {
        presenter?.onShareReceiptClick()
    }

    /**
     * Presenters must exist before start, since presenter?.start() does nothing while the
     * presenter is null. RETAIN_DETACH keeps the view while the screen is detached, so the values
     * already shown survive without rebinding. If the host is a BaseActivity, it is then asked to
     * refresh its own presenter.
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        initPresenters()
        setUpClickListeners()
        presenter?.start()
        (activity as? BaseActivity)?.refreshPresenter()
    }

    /**
     * Runs on every attach, including returns from dialogs, so the favorite indication is re-read
     * with friendZone false.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        applyConfigToActivity()
        updateFavoriteIndication()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?,
    ): View {
        // The content listener is registered before inflation; the button listeners themselves are
        // set later in onContentCreated once the binding exists.
        registerContentListener()
        _binding = ZoneDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Presenters are stopped before _binding is cleared.
        presenter?.stop()
        favoritePresenter?.detach()
        _binding = null
    }

    /**
     * Wiring is crosswise: thirdButton gets the done handler and firstButton gets the share
     * handler; secondButton keeps its matching back handler.
     */
    private fun setUpClickListeners() {
        binding.thirdButton.setOnClickListener(::onFirstButtonClick)
        binding.secondButton.setOnClickListener(::onSecondButtonClick)
        binding.firstButton.setOnClickListener(::onThirdButtonClick)
        binding.zoneHeader.setListener(this)
    }

    /**
     * Formatters and the receiver registry get the application context, while the navigator gets
     * the activity itself. The version code is read once and shared by both presenters as a
     * string.
     */
    private fun initPresenters() {
        activity?.let { activity ->
            val currencyFormatter = createCurrencyFormatter(activity.applicationContext)
            val dateTimeFormatter = createDateTimeFormatter(activity.applicationContext)
            val receiverRegistry = createReceiverRegistry(activity.applicationContext)
            val activityNavigator = createActivityNavigator(activity)
            val versionCode = PackageInfoReader.getVersionCode(activity).toString()
            this.presenter = PresenterFactory.createReceiptPresenter(
                activity.applicationContext,
                this,
                parking,
                showPlusSignUp,
                plusMessage,
                receiverRegistry,
                dateTimeFormatter,
                currencyFormatter,
                activityNavigator,
                versionCode
            )
            // The favorite presenter sees the parking's zone wrapped as a ParkingZone, with null
            // for its fourth argument.
            this.favoritePresenter = createFavoriteIndicationPresenter(
                activity.applicationContext,
                this,
                Zone.ParkingZone(parking.parkingZone),
                null,
                versionCode
            )
        }
    }

    override fun showStatusText(licenseNumber: String) {
        binding.tenthRowText.text = licenseNumber
    }

    override fun showOrder(discountedAmount: String) {
        // The discounted-amount row is hidden until the presenter reports a discount.
        binding.cyraToReceiptDiscountedAmountRow.visibility = View.VISIBLE
        binding.fourthRowText.text = discountedAmount
    }

    override fun showIndication(price: String, friendZone: Boolean) {
        binding.zoneHeader.setIndication(price, friendZone)
    }

    override fun showSubtitle(validFrom: String) {
        binding.seventhRowText.text = validFrom
    }

    override fun showReceipt(vat: String) {
        binding.ninthRowText.text = vat
    }

    override fun showPlate(reference: String) {
        // The reference is inserted into the plate format string resource.
        binding.fifthRowText.text = String.format(getStringResource(ResourceIds.plateFormat), reference)
    }

    override fun showPhone(parkedTime: String) {
        binding.sixthRowText.text = parkedTime
    }

    override fun showReady() {
        binding.thirdButton.text = getStringResource(ResourceIds.ready)
    }

    override fun showResult(accountType: UsageType) {
        binding.firstRowText.setText(accountType.customerTypeLabelRes())
    }

    override fun showRegion(validTo: String) {
        binding.eighthRowText.text = validTo
    }

    /**
     * Opens the edit dialog for the given favorite id, reusing one already shown under the same
     * tag. Deleting or changing the favorite refreshes the indication with friendZone false.
     */
    override fun showDuration(favoriteId: Long) {
        val fragment = activityFragmentManager
            ?.findFragmentByTag(FavoriteEditDialog.TAG) as? FavoriteEditDialog
            ?: FavoriteEditDialog.newInstance(FavoriteId(favoriteId))

        fragment.setListener(object : FavoriteEditListener {
            override fun onFavoriteDeleted(favoriteId: Long) {
                updateFavoriteIndication()
            }

            override fun onFavoriteChanged(favorite: Favorite) {
                updateFavoriteIndication()
            }
        })

        showFragment(fragment, FavoriteEditDialog.TAG)
    }

    override fun showError() {
        binding.zoneHeader.hideZoneCode()
    }

    override fun showZoneName(name: String) {
        binding.zoneHeader.setZoneName(name)
        binding.zoneHeader.resetHeadline()
    }

    override fun showProgress2() {
        binding.zoneHeader.showProgress()
    }

    override fun showPrice(code: String) {
        binding.zoneHeader.setZoneCode(code)
    }

    override fun showZoneAddress(address: String) {
        binding.zoneHeader.setZoneAddress(address)
    }

    override fun showConfirmation2() {
        binding.zoneHeader.showConfirmation()
    }

    override fun showTime(cost: String) {
        binding.thirdRowText.text = cost
    }

    /**
     * getBundle(...)!! throws if the parking key is absent. Missing booleans read as false and a
     * missing message as null.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        parking = BundleSerializer.decode(
            savedInstanceState.getBundle(SAVED_PARKING)!!,
            CyraTo.serializer()
        )
        canceled = savedInstanceState.getBoolean(SAVED_CANCELED)
        showPlusSignUp = savedInstanceState.getBoolean(SAVED_SHOW_PLUS_SIGN_UP)
        plusMessage = savedInstanceState.getString(SAVED_PLUS_MESSAGE)
    }

    private fun updateFavoriteIndication(friendZone: Boolean = false) {
        // The first argument is always true from this fragment; only friendZone varies, true only
        // after a favorite is added via showZoneId.
        favoritePresenter?.refreshFavoriteIndication(true, friendZone)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The parking is serialized into a nested bundle under the same key that
        // onRestoreInstanceState decodes.
        outState.putBundle(SAVED_PARKING, BundleSerializer.encode(parking, CyraTo.serializer()))
        outState.putBoolean(SAVED_CANCELED, canceled)
        outState.putBoolean(SAVED_SHOW_PLUS_SIGN_UP, showPlusSignUp)
        outState.putString(SAVED_PLUS_MESSAGE, plusMessage)
    }

    override fun hideSpinner() {
        // GONE also removes the row's space from the layout.
        binding.firstRow.visibility = View.GONE
    }

    override fun showClosed() {
        // showCurrency sets this row back to VISIBLE, so the last of the two calls decides whether
        // the row shows.
        binding.secondRow.visibility = View.GONE
    }

    override fun onZoneHeaderClick() {
        favoritePresenter?.onFavoriteIndicatorClick()
    }

    /**
     * Opens the add-favorite dialog for the zone, reusing a registered instance. Selecting a
     * favorite refreshes the indication with friendZone true.
     */
    override fun showZoneId(zoneId: Long) {
        val fragment = activityFragmentManager
            ?.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment
            ?: AddFavoriteFragment.createWithZoneId(ZoneId(zoneId))

        fragment.setListener(object : FavoriteSelectedListener {
            override fun onSelected(favorite: Favorite) {
                updateFavoriteIndication(true)
            }
        })

        showFragment(fragment, AddFavoriteFragment.TAG)
    }

    override fun hideError() {
        // Passes this fragment's root view to hideKeyboard.
        hideKeyboard(view)
    }

    /**
     * The title reads canceled or active depending on the flag set by the constructor or restored
     * from the bundle; the other two arguments are fixed at null and false.
     */
    override fun getDialogConfig(): DialogConfig {
        return DialogConfig(
            getStringResource(
                if (canceled) {
                    ResourceIds.canceledTitle
                } else {
                    ResourceIds.activeTitle
                }
            ), null, false
        )
    }

    override fun showTickets() {
        // Replaces the whole back stack with the tickets root, so going back from tickets does not
        // return to this receipt.
        router.setBackstack(
            listOf(
                RouterTransaction.with(TicketsRootFragment())
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler())
            ),
            HorizontalChangeHandler()
        )
    }

    override fun showCurrency(comment: String) {
        binding.secondRow.visibility = View.VISIBLE
        binding.secondRowText.text = comment
    }

    override fun showSendReceiptPlusSignUp() {
        // The sign-up dialog is always for the send-receipt feature; an instance already under the
        // tag is shown instead of a new one.
        val fragment = activityFragmentManager
            ?.findFragmentByTag(PlusSignUpFromFeatureFragment.tag) as? PlusSignUpFromFeatureFragment

        showFragment(
            fragment ?: PlusSignUpFromFeatureFragment.newInstance(PlusFeature.SendReceipt),
            PlusSignUpFromFeatureFragment.tag
        )
    }

    override fun showPlusSignUpDialog() {
        navigateTo(PlusSignUpFragment())
    }

    /**
     * A non-empty name goes through the city format string and the five-argument showMessage; a
     * null or empty name gets the fixed no-city message through the two-argument variant.
     */
    override fun showCity(name: String?) {
        if (name.isNotNullOrEmpty()) {
            showMessage(
                getStringResource(ResourceIds.dialogTitle),
                String.format(getStringResource(ResourceIds.cityMessageFormat), name),
                null,
                null,
                false
            )
        } else {
            showMessage(
                getStringResource(ResourceIds.dialogTitle),
                getStringResource(ResourceIds.noCityMessage)
            )
        }
    }

    override fun showCharge(message: String) {
        // A reused MessageFragment keeps the message it was created with; the given message is
        // used only when a new one is built.
        val fragment = activityFragmentManager
            ?.findFragmentByTag(MessageFragment.tag) as? MessageFragment
            ?: MessageFragment.createFragment(
                message, getStringResource(ResourceIds.buttonText), DrawableIds.warningIcon
            )

        // The listener is bound to the fragment actually shown, so dismissing closes that
        // instance.
        fragment.setListener(ReceiptDialogCallback(fragment))

        showFragment(fragment, MessageFragment.tag)
    }

    /**
     * Forwards the dialog's dismiss callback to dismissing the wrapped MessageFragment.
     */
    class ReceiptDialogCallback(private val messageFragment: MessageFragment) :
        MessageListener {
        override fun onDismiss() {
            messageFragment.dismiss()
        }
    }

    override fun showHistory(fees: List<Pair<String, String>>) {
        // Each pair becomes one inflated row, with the first value as the fee name and the second
        // as the amount. Rows are appended after existing children of tableLayout and none are
        // removed, so two pairs add two rows on each call.
        fees.forEach {
            val row = View.inflate(activity, LayoutIds.feeRow, null)

            row.findViewById<TextView>(ViewIds.feeName).text = it.first
            row.findViewById<TextView>(ViewIds.feeAmount).text = it.second

            binding.tableLayout.addView(row)
        }
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; renaming one breaks restoring
         * state saved under the old key.
         */
        private const val SAVED_PARKING = "saved_parking"
        private const val SAVED_CANCELED = "saved_canceled"
        private const val SAVED_SHOW_PLUS_SIGN_UP = "saved_show_plus_sign_up"
        private const val SAVED_PLUS_MESSAGE = "saved_plus_message"
    }
}
