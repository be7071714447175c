/*
 * Screen contract notified when the user's Plus state is updated or cleared.
 */
package app.plus.api

import errors.BaseScreen

interface PlusCallback : BaseScreen {
    fun onPlusUpdated()

    fun onPlusCleared()
}
