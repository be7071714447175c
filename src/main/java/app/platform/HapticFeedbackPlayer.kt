/*
 * Plays a one-shot vibration whose length comes from a Timeout and whose strength comes from a
 * Priority mapped to an amplitude. Each call looks up the vibrator again, through VibratorManager
 * on Android 12 and later and through the older vibrator service before that. If no vibrator is
 * found, the call does nothing. Below Android 8 the amplitude is dropped, because only a duration
 * can be passed there.
 */
package app.platform

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.task.Callback
import app.task.Outcome
import app.task.Priority
import app.task.Timeout

internal class HapticFeedbackPlayer(private val applicationContext: Context) : Callback {
    private fun getVibrator(context: Context?): Vibrator? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // A null context or a failed as? cast gives null, which onResult treats as having no
            // vibrator.
            val manager = context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            manager?.defaultVibrator
        } else {
            @Suppress("DEPRECATION") (context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)
        }
    private fun vibrateOneShot(vibrator: Vibrator, durationMs: Long, amplitude: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(durationMs)
        }
    }
    /**
     * The values stay inside the 1 to 255 amplitude range that VibrationEffect accepts, and a
     * higher priority vibrates harder.
     */
    private fun toAmplitude(priority: Priority): Int =
        when (priority) {
            Priority.Low -> 150
            Priority.Medium -> 200
            Priority.High -> 250
        }
    override fun onResult(duration: Timeout, amplitude: Priority) {
        getVibrator(applicationContext)?.let { vibrator ->
            vibrateOneShot(vibrator, duration.durationMillis, toAmplitude(amplitude))
        }
    }
    /**
     * Passes the outcome's own timeout and priority through onResult.
     */
    override fun onOutcome(type: Outcome) {
        onResult(type.timeout, type.priority)
    }
}
