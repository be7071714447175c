/*
 * Loads the car list on the injected dispatcher, removes excluded ids, then switches to the main
 * thread to render it. The list is shown either as two sections, latest used and all cars, or as
 * one flat list. Adding and editing a car first check premium status the same way before telling
 * the view. The view is cleared on detach, and every view call is a safe call, so results arriving
 * later are dropped.
 */
package se.drareto.client.android.presenter.car

import account.AccountRepository
import app.events2.AnalyticsTracker
import base.BasePresenter
import carlist.CarListView
import carlist.CarSection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Car
import model.CarId
import preferences.CarPreferences
import repository.CarRepository

class CarListPresenter(
    private var view: CarListView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val carRepository: CarRepository,
    private val accountRepository: AccountRepository,
    private val carPreferences: CarPreferences,
    private val excludedCarIds: List<CarId>,
    private val disableLatestUsed: Boolean,
    private val allCarsHeader: String,
    private val latestUsedHeader: String,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view, analyticsTracker) {

    private fun refreshCars() {
        // Each call makes its own scope, which nothing here cancels on detach; the null view is
        // what stops a late render.
        CoroutineScope(coroutineDispatcher).launch {
            val cars = carRepository.getCars().filter {
                !excludedCarIds.contains(it.id)
            }
            // View updates are switched to the main dispatcher; the load itself stays on the
            // injected one.
            withContext(Dispatchers.Main) {
                showCars(cars)
            }
        }
    }

    // Shows the latest used car in its own section above all cars when applicable.
    private fun showCars(cars: List<Car>) {
        val latestCar = findLatestCar(cars)
        // The latest car also stays in the all-cars section. If the saved id matches no loaded
        // car, latestCar is null and the flat list is shown.
        if (shouldShowLatestUsed(cars) && latestCar != null) {
            val sections = listOf(
                CarSection(latestUsedHeader, listOf(latestCar)),
                CarSection(allCarsHeader, cars)
            )
            view?.showSections(sections)
        } else {
            view?.showCars(cars)
        }
    }

    private fun shouldShowLatestUsed(cars: List<Car>): Boolean {
        // All four checks must pass. For example, two cars with a saved selection fail the size
        // check and give a flat list.
        return !disableLatestUsed && hasEnoughCars(cars) && hasSavedCar() && !isLatestCarExcluded(
            cars
        )
    }

    private fun isLatestCarExcluded(cars: List<Car>): Boolean {
        // Returns false when no loaded car matches the saved id.
        return findLatestCar(cars)?.let {
            excludedCarIds.contains(it.id)
        } ?: false
    }

    private fun findLatestCar(cars: List<Car>): Car? {
        // The latest used car is whichever car id the preferences hold as selected.
        val latestCarId = carPreferences.selectedCarId()
        return cars.firstOrNull { it.id == latestCarId }
    }

    private fun hasEnoughCars(cars: List<Car>): Boolean {
        // With three cars and a saved selection the sections appear; with two they do not.
        return cars.size >= 3
    }

    private fun hasSavedCar(): Boolean {
        return carPreferences.hasSavedCar()
    }

    fun onAddCar() {
        CoroutineScope(coroutineDispatcher).launch {
            // A non-premium account gets an error instead of the added-car confirmation.
            val premium = accountRepository.isPremium()
            withContext(Dispatchers.Main) {
                if (premium) {
                    view?.showCarAdded()
                } else {
                    view?.showError()
                }
            }
        }
    }

    fun onEditCar(carId: Long) {
        CoroutineScope(coroutineDispatcher).launch {
            val premium = accountRepository.isPremium()
            withContext(Dispatchers.Main) {
                if (premium) {
                    view?.showCarEdited(carId)
                } else {
                    view?.showError()
                }
            }
        }
    }

    fun onDetailsOpened() {
        // The event is tracked before the reload starts.
        analyticsTracker.trackEvent("details")
        refreshCars()
    }

    override fun onDetach() {
        // Pending loads and premium checks that finish after this find a null view and change
        // nothing.
        view = null
    }

    override fun onAttach() {
        // Base attach logic runs first, then the list is reloaded each time the view attaches.
        super.onAttach()
        refreshCars()
    }

}
