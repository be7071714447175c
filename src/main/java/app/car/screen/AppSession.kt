/*
 * Creates the first car screen, a StartScreen bound to this session's car context, when the host
 * asks for one.
 */
package app.car.screen

import android.content.Intent
import androidx.car.app.Screen
import androidx.car.app.Session
import start.StartScreen

class AppSession : Session() {
    override fun onCreateScreen(intent: Intent): Screen {
        return StartScreen(carContext)
    }
}
