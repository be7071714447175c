/*
 * Shows a dialog of payment choices. onCreateView inflates DirectPaymentBinding2 and keeps the
 * binding. onViewCreated then attaches a click handler to each button, the fab, the top layout and
 * six frame layouts. It also fills two payment selectors with a Google Pay method and a payment
 * card method, both built by buildOption. The binding exists only between onCreateView and
 * onDestroyView, and every use goes through binding?.let, so a call made outside that window
 * changes nothing.
 */
package payment.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.directpayment3.DirectPaymentMethod
import app.directpayment3.PaymentMethodType
import app.ui.binding.DirectPaymentBinding2
import se.drareto.client.android.base.screen.BaseDialogFragment

class PaymentMethodsFragment: BaseDialogFragment() {
    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment keeps no
     * reference to a destroyed view hierarchy.
     */
    private var binding: DirectPaymentBinding2? = null

    companion object {
        private val TAG = PaymentMethodsFragment::class.java.name
        fun newInstance() = PaymentMethodsFragment()
        /**
         * Returns TAG, the fully qualified class name; newInstance passes no arguments bundle.
         */
        val tag: String
            get() = TAG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // also stores the binding before root is returned, so it is set by the time onViewCreated
        // runs; attachToRoot is false because the fragment framework adds the view itself.
        return DirectPaymentBinding2.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so setupViews sees a non-null binding.
        setupViews()
    }

    private fun setupViews() {
        setClickListeners()
        selectDefaultOption()
    }

    /**
     * Fills every DirectPaymentMethod field except the type and the identifier with empty strings
     * and false; the identifier defaults to empty, and the card option passes "1234".
     */
    private fun buildOption(type: PaymentMethodType, humanReadableIdentifier: String = ""): DirectPaymentMethod = DirectPaymentMethod(type, "", false, humanReadableIdentifier, "")

    private fun setClickListeners() {
        // Each listener only forwards the tapped view to its handler; buttons and handler letters
        // are not paired in order (button3 goes to N, button1 to H), so check this list before
        // changing one.
        binding?.let {
            it.button3.setOnClickListener { v -> onOptionNClicked(v) }
            it.button5.setOnClickListener { v -> onOptionCClicked(v) }
            it.button2.setOnClickListener { v -> onOptionGClicked(v) }
            it.button1.setOnClickListener { v -> onOptionHClicked(v) }
            it.button4.setOnClickListener { v -> onOptionIClicked(v) }
            it.button10.setOnClickListener { v -> onOptionJClicked(v) }
            it.button8.setOnClickListener { v -> onOptionKClicked(v) }
            it.button6.setOnClickListener { v -> onOptionLClicked(v) }
            it.button7.setOnClickListener { v -> onOptionMClicked(v) }
            it.button9.setOnClickListener { v -> onOptionOClicked(v) }
            it.button11.setOnClickListener { v -> onOptionPClicked(v) }
            it.button13.setOnClickListener { v -> onOptionQClicked(v) }
            it.button14.setOnClickListener { v -> onOptionRClicked(v) }
            it.button12.setOnClickListener { v -> onOptionSClicked(v) }

            it.fab.setOnClickListener { v -> onOptionTClicked(v) }
            it.topLinearLayout.setOnClickListener { v -> onOptionUClicked(v) }
            it.frameLayout1.setOnClickListener { v -> onOptionVClicked(v) }
            it.frameLayout2.setOnClickListener { v -> onOptionAClicked(v) }
            it.frameLayout3.setOnClickListener { v -> onOptionBClicked(v) }
            it.frameLayout4.setOnClickListener { v -> onOptionDClicked(v) }
            it.frameLayout5.setOnClickListener { v -> onOptionEClicked(v) }
            it.frameLayout6.setOnClickListener { v -> onOptionFClicked(v) }
        }
    }

    /**
     * Delegates entirely to addPaymentOptions, which adds Google Pay first, then the card.
     */
    private fun selectDefaultOption() = addPaymentOptions()

    private fun addPaymentOptions() {
        addGooglePayOption()
        addPaymentCardOption()
    }

    private fun addGooglePayOption() {
        val paymentMethod = buildOption(PaymentMethodType.GooglePay)
        binding?.let {
            // paymentSelector1 and paymentSelector2 are nullable in the binding, so if the
            // inflated layout lacks one, that option is neither shown nor clickable.
            it.paymentSelector1?.showPaymentMethod(paymentMethod)
            it.paymentSelector1?.setOnClickListener { v -> onGooglePayClicked(v) }
        }
    }

    private fun onGooglePayClicked(v: View?) {

    }

    private fun addPaymentCardOption() {
        val paymentMethod = buildOption(PaymentMethodType.PaymentCard, "1234")
        binding?.let {
            it.paymentSelector2?.showPaymentMethod(paymentMethod)
            it.paymentSelector2?.setOnClickListener { v -> onPaymentCardClicked(v) }
        }
    }

    private fun onPaymentCardClicked(v: View?) {

    }

    private fun onOptionAClicked(v: View) {

    }

    private fun onOptionBClicked(v: View) {

    }

    private fun onOptionCClicked(v: View) {

    }

    private fun onOptionDClicked(v: View) {

    }

    private fun onOptionEClicked(v: View) {

    }

    private fun onOptionFClicked(v: View) {

    }

    private fun onOptionGClicked(v: View) {

    }

    private fun onOptionHClicked(v: View) {

    }

    private fun onOptionIClicked(v: View) {

    }

    private fun onOptionJClicked(v: View) {

    }

    private fun onOptionKClicked(v: View) {

    }

    private fun onOptionLClicked(v: View) {

    }

    private fun onOptionMClicked(v: View) {

    }

    private fun onOptionNClicked(v: View) {

    }

    private fun onOptionOClicked(v: View) {

    }

    private fun onOptionPClicked(v: View) {

    }

    private fun onOptionQClicked(v: View) {

    }

    private fun onOptionRClicked(v: View) {

    }

    private fun onOptionSClicked(v: View) {

    }

    private fun onOptionTClicked(v: View) {

    }

    private fun onOptionUClicked(v: View) {

    }

    private fun onOptionVClicked(v: View) {

    }
}
