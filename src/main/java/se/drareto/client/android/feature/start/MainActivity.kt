/*
 * A launch activity with no layout of its own. It builds a StartPresenter and lets it decide,
 * through the StartView callbacks, whether to open the welcome screen or the base screen. Each
 * open method finishes this activity, so going back does not return to it.
 */
package se.drareto.client.android.feature.start

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import se.drareto.client.android.core.notification.NotificationHelper
import se.drareto.client.android.core.scheduler.SchedulerProvider
import se.drareto.client.android.common.data.local.ContentResolverDataSource
import se.drareto.client.android.common.screen.BaseActivity
import se.drareto.client.android.feature.logreg.WelcomeActivity

class MainActivity : AppCompatActivity(), StartView {

    private lateinit var presenter: StartPresenter

    /**
     * Dependencies are built by hand on every onCreate. The notification helper gets the
     * application context rather than the activity.
     */
    private fun initPresenter() {
        val notificationHelper = NotificationHelper(applicationContext)
        val contentResolverDataSource =
            ContentResolverDataSource(contentResolver, notificationHelper)
        val schedulerProvider = SchedulerProvider()
        presenter = StartPresenter(this, contentResolverDataSource, schedulerProvider)
    }

    override fun openWelcomeActivity() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }

    override fun openBaseActivity() {
        startActivity(Intent(this, BaseActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPresenter()
        // The presenter must exist before start is called, which is why initPresenter runs first.
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Since onCreate always runs before onDestroy, the lateinit presenter is set by the time
        // destroy is called, which pairs with the earlier start.
        presenter.destroy()
    }

}
