/*
 * Factory functions that each build one email verification presenter around a given screen. All
 * three pass the same kinds of dependencies: Dispatchers.Main, an account repository created from
 * the application context and version code, and storage from StorageFactory. No state is kept
 * here; every call goes to the repository and storage factories again. The only thing that differs
 * between the functions is the presenter class and the screen interface it expects.
 */
package app.emailverification

import account.createRepository
import app.storage2.StorageFactory
import android.content.Context
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.emailverification.ChangeEmailPresenter
import se.drareto.client.android.presenter.emailverification.EmailVerificationBannerPresenter
import se.drareto.client.android.presenter.emailverification.EmailVerificationPresenter

fun createChangeEmailPresenter(applicationContext: Context, screen: ChangeEmailScreen, versionCode: String): ChangeEmailPresenter {
    return ChangeEmailPresenter(screen, Dispatchers.Main, createRepository(applicationContext, versionCode), StorageFactory.create(applicationContext))
}

fun createEmailVerificationBannerPresenter(applicationContext: Context, screen: EmailVerificationBannerScreen, versionCode: String): EmailVerificationBannerPresenter {
    return EmailVerificationBannerPresenter(screen, Dispatchers.Main, createRepository(applicationContext, versionCode), StorageFactory.create(applicationContext))
}

fun createEmailVerificationPresenter(applicationContext: Context, screen: EmailVerificationScreen, versionCode: String): EmailVerificationPresenter {
    return EmailVerificationPresenter(screen, Dispatchers.Main,  createRepository(applicationContext, versionCode), StorageFactory.create(applicationContext))
}
