/*
 * Shows a dialog with a text and two buttons that asks the user to confirm a login, and forwards
 * the button taps to a presenter. onCreateView inflates the binding. onViewCreated then builds the
 * presenter from the application context, binds the clicks and calls onStart, in that order, so
 * the presenter exists before any tap or callback. The presenter answers through onFinished, which
 * shows the loading dialog, and through showLoginSheet. onDestroyView stops the presenter and
 * drops the binding.
 */
package app.account.ui

import express.ConfirmLoginFromExpressView
import account.factory.AccountPresenterFactory.createExpressLoginPresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.LoginFragment
import app.ui.binding.ScrollTextButtonsBinding
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.account.express.ConfirmLoginFromExpressPresenter

class ConfirmLoginFromExpressFragment : BaseDialogFragment(), ConfirmLoginFromExpressView {
    private var binding: ScrollTextButtonsBinding? = null
    private var presenter: ConfirmLoginFromExpressPresenter? = null

    private fun initPresenter() {
        // If the fragment has no activity, the method returns early and presenter stays null;
        // every later presenter call uses ?. so taps then do nothing.
        presenter = createExpressLoginPresenter(
            activity?.applicationContext ?: return,
            this,
        )
    }

    private fun bindClickListeners() {
        // The second button confirms the login and the first cancels it.
        binding?.secondButton?.setOnClickListener { onLoginClick(it) }
        binding?.firstButton?.setOnClickListener { onCancelClick(it) }
    }

    private fun onLoginClick(view: View) {
        presenter?.onConfirm()
    }

    private fun onCancelClick(view: View) {
        presenter?.onCancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ScrollTextButtonsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initPresenter()
        bindClickListeners()
        presenter?.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDestroy()
        // Clearing the binding after super.onDestroyView lets the view be released while the
        // fragment object lives on; the nullable binding field keeps later listener calls from
        // touching a destroyed view.
        binding = null
    }

    override fun onFinished() {
        showLoadingDialog()
    }

    override fun showLoginSheet() {
        // An existing LoginFragment under the same tag in the parent fragment manager is reused
        // instead of adding a second one.
        val fragment = parentFragmentManager.findFragmentByTag(LoginFragment.tag)
            as? LoginFragment
        showFragment(
            fragment ?: LoginFragment.newInstance(),
            LoginFragment.tag,
        )
    }

    companion object {
        private val TAG = ConfirmLoginFromExpressFragment::class.java.name

        fun newInstance(): ConfirmLoginFromExpressFragment {
            return ConfirmLoginFromExpressFragment()
        }

        val tag: String
            get() = TAG
    }
}
