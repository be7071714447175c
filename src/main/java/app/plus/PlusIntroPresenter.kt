/*
 * Shows the Plus intro at most once, and only to a non-null user whose status is PlusTrial,
 * guarded by a stored shown-flag.
 */
package app.plus

import account.AccountRepository
import app.countries.CountryConfigurationProvider
import app.plus.model.PlusStatus
import app.plus.settings.PlusPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * view is nullable, and showIntro is only reached through a null-safe call.
 */
class PlusIntroPresenter(
    private var view: PlusIntroView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val plusPreferences: PlusPreferences,
    private val accountRepository: AccountRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider
) {
    /**
     * Loads the user, intro text and shown-flag on coroutineDispatcher, then decides and updates
     * the view on Dispatchers.Main.
     */
    fun checkAndShowPlusIntroIfNeeded() {
        CoroutineScope(coroutineDispatcher).launch {
            val user = accountRepository.getCurrentUser()
            val plusText = currentCountryConfiguration.getConfiguration(user).plusFee
            var hasShownPlusIntro = plusPreferences.hasShownPlusIntro

            withContext(Dispatchers.Main) {
                if (hasShownPlusIntro == false &&
                    user != null &&
                    user.plusStatus == PlusStatus.PlusTrial
                ) {
                    // The flag is stored before showIntro, so a second call reads true and does
                    // nothing. Example: a PlusTrial user with the flag false gets the intro once,
                    // and the next call skips it. This holds even when view is null and no intro
                    // appeared.
                    plusPreferences.hasShownPlusIntro = true
                    view?.showIntro(plusText)
                }
            }
        }
    }
}
