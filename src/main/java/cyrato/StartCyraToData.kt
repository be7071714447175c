/*
 * Pairs a started parking with an optional message sent alongside it.
 */
package cyrato

import shortterm.CyraTo

data class StartCyraToData(
    val cyraTo: CyraTo,
    val message: String? = null
)
