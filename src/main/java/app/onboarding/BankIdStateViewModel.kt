/*
 * Keeps the BankID authentication id and a started flag in SavedStateHandle, so both survive
 * recreation and process death.
 */
package app.onboarding

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class BankIdStateViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    var authenticationId: String?
        get() = savedStateHandle.get<String>("authentication_id")
        set(value) = savedStateHandle.set("authentication_id", value)

    /**
     * Reads false until set, including on a fresh start.
     */
    var didStartBankId: Boolean
        get() = savedStateHandle.get<Boolean>("did_start_bank_id") ?: false
        set(value) = savedStateHandle.set("did_start_bank_id", value)
}
