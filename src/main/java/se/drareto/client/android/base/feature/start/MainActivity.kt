/*
 * Launch screen with no layout of its own: onCreate builds a MainPresenter from the app context, a
 * tracker and the package version code, then starts it. The presenter picks onboarding or the base
 * screen through the MainView callbacks. Either route finishes this activity, and onDestroy stops
 * the presenter.
 */
package se.drareto.client.android.base.feature.start

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.factory.createTracker
import app.main.presenter.MainPresenter
import app.main.presenter.MainPresenterFactory
import app.main.presenter.MainView
import app.platform.PackageInfoReader
import se.drareto.client.android.base.feature.onboarding.OnboardingWelcomeActivity
import se.drareto.client.android.base.screen.BaseActivity

/**
 * Lets the [MainPresenter] decide whether the onboarding or the base screen is opened.
 */
class MainActivity : AppCompatActivity(), MainView {
    private lateinit var presenter: MainPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is lateinit, so it must be built before start() is called, or that access
        // throws.
        initPresenter()
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.stop()
    }

    private fun initPresenter() {
        presenter = MainPresenterFactory.create(
            context = applicationContext,
            view = this@MainActivity,
            appEnvironment = createTracker(),
            versionCode = PackageInfoReader.getVersionCode(applicationContext).toString()
        )
    }

    override fun openBaseScreen() {
        startActivity(Intent(this@MainActivity, BaseActivity::class.java))
        // Finishing takes this routing activity off the back stack, so pressing Back on the opened
        // screen does not return here.
        finish()
    }

    override fun openOnboarding() {
        startActivity(Intent(this@MainActivity, OnboardingWelcomeActivity::class.java))
        finish()
    }
}
