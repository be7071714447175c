package app.screens

/**
 * Listener for input dialog events.
 */
interface InputListener {

    /**
     * Called when the user has supplied some text input. The given string is
     * guaranteed to have a length greater than zero.
     *
     * @param input the input text from the user.
     */
    fun onInputSubmitted(input: String)

    /**
     * Called when the user has canceled the dialog.
     */
    fun onCanceled()
}
