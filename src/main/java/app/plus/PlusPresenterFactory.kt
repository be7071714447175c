/*
 * Builds each Plus presenter from an application Context, handing it the view, a dispatcher and
 * newly requested collaborators. Every presenter that takes a dispatcher gets Dispatchers.IO.
 * versionCode is forwarded only to the account and Plus repository factories. Nothing is cached in
 * this file: each call runs the create functions and StorageFactory.create again.
 */
package app.plus

import account.createRepository
import android.content.Context
import app.countries.createCountryConfigurationProvider
import app.plus.repo.createPlusRepository
import app.storage.createPlusPreferences
import app.storage2.StorageFactory
import errors.PermissionChecker
import kotlinx.coroutines.Dispatchers
import se.drareto.client.android.presenter.plus.PlusConfirmClosePresenter
import se.drareto.client.android.presenter.plus.PlusDetailsPresenter
import se.drareto.client.android.presenter.plus.PlusOptOutPresenter
import se.drareto.client.android.presenter.plus.PlusSignUpOrOptOutPresenter
import se.drareto.client.android.presenter.plus.PlusSignUpPresenter

// Creates the Plus related presenters and wires up their dependencies.

public fun createPlusConfirmClosePresenter(
    applicationContext: Context,
    screen: PlusConfirmCloseView,
    fromSettings: Boolean,
    versionCode: String
): PlusConfirmClosePresenter {
    // Arguments are positional, so their order must match the PlusConfirmClosePresenter
    // constructor. fromSettings is passed through unchanged.
    return PlusConfirmClosePresenter(
        screen,
        Dispatchers.IO,
        fromSettings,
        createPlusRepository(applicationContext, versionCode),
        StorageFactory.create(applicationContext)
    )
}

public fun createPlusDetailsPresenter(
    applicationContext: Context,
    screen: PlusDetailsView?,
    permissionChecker: PermissionChecker
): PlusDetailsPresenter {
    // This presenter takes neither a dispatcher nor versionCode, and screen may be null here,
    // unlike the other factories.
    return PlusDetailsPresenter(
        screen,
        createPlusPreferences(applicationContext),
        permissionChecker,
        StorageFactory.create(applicationContext)
    )
}

/**
 * The intro presenter gets Dispatchers.IO for background work; it switches to Dispatchers.Main
 * itself before touching the view.
 */
public fun createPlusIntroPresenter(
    applicationContext: Context,
    screen: PlusIntroView,
    versionCode: String
): PlusIntroPresenter {
    // Named arguments tie each value to its parameter, so reordering them cannot swap
    // dependencies.
    return PlusIntroPresenter(
        view = screen,
        coroutineDispatcher = Dispatchers.IO,
        plusPreferences = createPlusPreferences(applicationContext),
        accountRepository = createRepository(
            applicationContext,
            versionCode
        ),
        currentCountryConfiguration = createCountryConfigurationProvider(applicationContext)
    )
}

public fun createPlusOptOutPresenter(
    applicationContext: Context,
    screen: PlusOptOutView,
    versionCode: String
): PlusOptOutPresenter {
    // Same wiring as the confirm-close presenter, minus the fromSettings flag.
    return PlusOptOutPresenter(
        screen,
        Dispatchers.IO,
        createPlusRepository(applicationContext, versionCode),
        StorageFactory.create(applicationContext)
    )
}

public fun createPlusSignUpOrOptOutPresenter(
    applicationContext: Context,
    screen: PlusSignUpOrOptOutView,
    versionCode: String
): PlusSignUpOrOptOutPresenter {
    // Gets both the account repository from createRepository and the Plus repository, each built
    // with the same versionCode, plus Plus preferences and the country configuration provider.
    return PlusSignUpOrOptOutPresenter(
        screen,
        Dispatchers.IO,
        createPlusPreferences(applicationContext),
        createRepository(applicationContext, versionCode),
        createPlusRepository(applicationContext, versionCode),
        createCountryConfigurationProvider(applicationContext),
        StorageFactory.create(applicationContext)
    )
}

public fun createPlusSignUpPresenter(
    applicationContext: Context,
    screen: PlusSignUpView,
    fromFeature: PlusFeature,
    versionCode: String
): PlusSignUpPresenter {
    // fromFeature is passed through unchanged as the third positional argument, so the order must
    // match the PlusSignUpPresenter constructor.
    return PlusSignUpPresenter(
        screen,
        Dispatchers.IO,
        fromFeature,
        createRepository(applicationContext, versionCode),
        createPlusRepository(applicationContext, versionCode),
        createCountryConfigurationProvider(applicationContext),
        StorageFactory.create(applicationContext)
    )
}
