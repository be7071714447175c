/*
 * Hosts the intro flow: it inflates its layout on creation and acts as the intro listener, so
 * finishing the intro, like a direct call to navigateToBase, replaces the task with BaseActivity.
 */
package se.drareto.client.android.base.feature.intro

import android.content.Intent
import android.os.Bundle
import a9.ActivityIntroBinding
import de.IntroListener
import ka.IntroDialogFragment
import se.drareto.client.android.base.screen.AnimatedActivity
import se.drareto.client.android.base.screen.BaseActivity

class IntroActivity : AnimatedActivity(), IntroListener {

    private lateinit var binding: ActivityIntroBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onIntroFinished() {
        navigateToBase()
    }

    fun showDialogFragment() {
        val fragmentTag = IntroDialogFragment.tag()
        // An existing dialog is looked up by tag first, so a recreated activity reuses it instead
        // of stacking a second one. The listener is set again either way, and show runs only when
        // the dialog is not yet added.
        val dialog = supportFragmentManager.findFragmentByTag(fragmentTag) as? IntroDialogFragment
            ?: IntroDialogFragment.newInstance()
        dialog.setListener(this)
        if (!dialog.isAdded) {
            dialog.show(supportFragmentManager, fragmentTag)
        }
    }

    fun navigateToBase() {
        val intent = Intent(this, BaseActivity::class.java)
        // Clearing the task makes BaseActivity the new root, so Back cannot return to the intro.
        // The transition animations come from AnimatedActivity's companion, and finish ends this
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        AnimatedActivity.apply {
            overridePendingTransition(enterAnim(), exitAnim())
        }
        finish()
    }
}
