/*
 * Loads a car by sticker id when shown and hands its sticker to the view, and saves stickers on
 * request, doing repository work on the injected dispatcher and view calls on the main one.
 */
package se.drareto.client.android.presenter.car

import gd.BasePresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rd.CarStickerView
import s8.AnalyticsTracker
import ze.CarRepository

class CarStickerPresenter(
    private var view: CarStickerView?,
    private val scope: CoroutineDispatcher,
    private val stickerId: Long,
    private val repository: CarRepository,
    analyticsTracker: AnalyticsTracker
) :
    BasePresenter(view, analyticsTracker) {

    override fun detachView() {
        // Coroutines still running afterwards reach the view through safe calls, so their updates
        // are dropped.
        view = null
    }

    override fun onShow() {
        super.onShow()

        CoroutineScope(scope)
            .launch {
                val car = repository.getCar(stickerId)

                withContext(Dispatchers.Main) {
                    // A null car leaves the view unchanged.
                    car?.let { view?.showSticker(it.sticker) }
                }
            }
    }

    fun onSaveStickerToCar(id: Long) {
        CoroutineScope(scope)
            .launch {
                repository.saveSticker(id)

                // Runs only after saveSticker returns normally.
                withContext(Dispatchers.Main) { view?.onStickerSaved() }
            }
    }
}
