/*
 * Shows an AlertDialog whose positive button opens the app's store listing and whose negative
 * button, having no listener, just dismisses it. The listing is tried first through a market: URI
 * and then through a web link built from a string resource.
 */
package app.rating

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.resources.ResourceIds2

/**
 * Asks the user to rate the app and opens its store page on yes.
 */
class RateScreen : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(ResourceIds2.menu_rate)
            .setMessage(ResourceIds2.rateDialogMessage)
            .setPositiveButton(ResourceIds2.rateDialogPositive) { _, _ -> openStore() }
            .setNegativeButton(ResourceIds2.rateDialogNegative, null)
            .create()
    }

    private fun openStore() {
        val packageName = requireContext().packageName
        try {
            // Throws ActivityNotFoundException when no installed app handles market: links, which
            // moves control to the fallback below.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            // The fallback URL is the shareAppText string with the package name appended.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(ResourceIds2.shareAppText) + packageName)))
        }
    }

    companion object {
        val TAG: String = RateScreen::class.java.name

        fun newInstance(): RateScreen = RateScreen()
    }
}
