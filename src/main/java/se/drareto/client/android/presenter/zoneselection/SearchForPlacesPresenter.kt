/*
 * Runs place searches and pushes the results to a search view. A query change goes through
 * handleQuery to search, which serves a query from resultsByQuery when it was already fetched and
 * otherwise asks the zone repository, passing the last location given to setLocation. Both paths
 * load favorites on the injected dispatcher, then switch to the main dispatcher to build
 * SearchItem rows and call the view. Selecting a city moves the view to the city center, and
 * selecting a zone records an analytics event before the view opens it.
 */
package se.drareto.client.android.presenter.zoneselection

import app.events2.ZoneFromSearch
import app.events2.AnalyticsTracker
import app.favorite.FavoriteRepository
import app.parkingzone2.ParkingZoneRepository
import app.util2.isNotNullOrEmpty
import errors.BasePresenter
import favorites.Favorite
import app.location2.LatLng
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parkingzone.City
import parkingzone.PlaceSearchResult
import parkingzone.ParkingZone
import parkingzone.SearchItem
import action.Result
import zoneselection.view.SearchForPlacesView

open class SearchForPlacesPresenter(
    private var view: SearchForPlacesView?,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val zoneRepository: ParkingZoneRepository,
    private val favoriteRepository: FavoriteRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter(view) {
    // Search results already fetched, keyed by query
    private val resultsByQuery: MutableMap<String, List<PlaceSearchResult>> = mutableMapOf()
    /**
     * Passed to searchZones with each repository search as it stands, so it stays null until
     * setLocation is first called.
     */
    private var location: LatLng? = null
    private var query: String? = ""

    /**
     * Matches favorites by parking zone id and returns the first match, or null when no favorite
     * has that id.
     */
    private fun findFavorite(
        favorites: List<Favorite>,
        zone: ParkingZone
    ) = favorites.find { it.parkingZone.id == zone.id }

    private fun toListItems(
        results: List<PlaceSearchResult>,
        favorites: List<Favorite>
    ): List<SearchItem> {
        // Rows keep the order of the results. Zone results get their favorite and city results
        // keep their distance. Any other result kind is dropped, so the list can be shorter than
        // results.
        val listItems = mutableListOf<SearchItem>()
        for (result in results) {
            when (result) {
                is PlaceSearchResult.ParkingZoneSearchResult -> {
                    listItems += SearchItem.ParkingZoneItem(
                        result.parkingZone,
                        favorite = findFavorite(favorites, result.parkingZone)
                    )
                }
                is PlaceSearchResult.CitySearchResult -> {
                    listItems +=
                        SearchItem.CityItem(
                            city = result.city,
                            distance = result.distance
                        )
                }
                else -> {}
            }
        }
        return listItems
    }

    private fun search(query: String) {
        // A key holding an empty list still counts as cached, so a query that had no matches is
        // not fetched again.
        if (resultsByQuery.containsKey(query)) {
            searchFromCache(query)
        } else {
            searchFromApi(query)
        }
    }

    private fun searchFromApi(query: String) {
        // Repository and favorites calls run on the injected dispatcher, and the view is touched
        // only inside the Main block.
        CoroutineScope(coroutineDispatcher).launch {
            val searchResults = zoneRepository.searchZones(query, location)

            val favorites = favoriteRepository.getFavorites()

            withContext(Dispatchers.Main) {
                when (searchResults) {
                    is Result.Success -> publishResults(query, searchResults.data, favorites)
                    is Result.Failure -> showErrorMessage(searchResults.error)
                    is Result.Loading -> view?.showLoginRequiredDialog()
                }
            }
        }
    }

    private fun searchFromCache(query: String) {
        CoroutineScope(coroutineDispatcher).launch {
            val cached = resultsByQuery[query]
            // Favorites are reloaded even for cached results, so cached zone rows still reflect
            // the current favorite state.
            val favorites = favoriteRepository.getFavorites()
            withContext(Dispatchers.Main) {
                if (!cached.isNullOrEmpty()) {
                    val listItems = toListItems(cached, favorites)
                    view?.showResults(query, listItems)
                } else {
                    view?.showNoResults()
                }
            }
        }
    }

    private fun publishResults(
        query: String,
        results: List<PlaceSearchResult>,
        favorites: List<Favorite>
    ) {
        // The entry is stored before the empty check, so a repeated query with no matches goes
        // straight to showNoResults through the cache.
        resultsByQuery[query] = results
        if (results.isNotEmpty()) {
            val items = toListItems(results, favorites)
            view?.showResults(query, items)
        } else {
            view?.showNoResults()
        }
    }

    /**
     * A null or empty query clears the list instead of showing the no-results state. Any non-empty
     * text, blanks included, is searched.
     */
    private fun handleQuery(query: String?) {
        if (query != null) {
            if (query.isNotEmpty()) {
                search(query)
            } else if (query.isEmpty()) {
                view?.clearResults()
            } else {
                view?.showNoResults()
            }
        } else {
            view?.clearResults()
        }
    }

    fun onCitySelected(city: City) {
        // A city without a center is ignored, and the view is not moved.
        city.center?.let {
            view?.showLocation(it.lat, it.lng)
        }
    }

    fun onZoneSelected(zoneId: Long) {
        analyticsTracker.trackEvent(ZoneFromSearch)
        view?.showZone(zoneId)
    }

    fun onQueryChanged(query: String?) {
        this.query = query
        handleQuery(query)
    }

    /**
     * This only affects later searches that go to the repository. Cached queries keep the results
     * fetched under the earlier location.
     */
    fun setLocation(location: LatLng) {
        this.location = location
    }
}
