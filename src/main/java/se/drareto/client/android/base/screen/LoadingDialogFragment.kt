/*
 * Inflates only the loading layout. BaseActivity2 creates it with create, shows it under tag in
 * showLoadingDialog and finds it again by that tag to dismiss it in hideProgress.
 */
package se.drareto.client.android.base.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources.LayoutIds

class LoadingDialogFragment : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.loadingDialog, container, false)
    }

    companion object Factory {
        /**
         * The tag hideProgress in BaseActivity2 uses to find this dialog.
         */
        val tag: String = LoadingDialogFragment::class.java.name

        fun create(): LoadingDialogFragment {
            return LoadingDialogFragment()
        }
    }
}
