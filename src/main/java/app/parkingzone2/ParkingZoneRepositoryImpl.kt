/*
 * Implements the repository by creating a fresh single-purpose action object on every call and
 * delegating to it. The class keeps no state of its own beyond the dependencies given to its
 * constructor. Each action receives only the dependencies it needs, so the network-backed lookups
 * get the dispatcher, debug settings, user storage, HTTP client and version code, while local
 * reads and writes get only storages. Callers therefore need no setup or call order beyond
 * constructing this class once.
 */
package app.parkingzone2

import kotlinx.coroutines.CoroutineDispatcher
import app.api.AuthRepository
import app.countries.CountryConfigurationProvider
import app.debugsettings2.DebugSettings
import app.favorites.FavoriteDbo
import app.location2.LatLng
import app.parkingzone.ParkingZoneDbo
import zone.ZoneId
import app.parkingzone.message.ParkingZoneMessageStorage
import action.Result
import database.Storage
import parkingzone.Cluster
import parkingzone.NearbyZones
import parkingzone.PlaceSearchResult
import se.drareto.client.android.network.dto.CompactParkingZoneDto
import se.drareto.client.android.network.dto.ParkingZoneDto
import user.UserDbo
import zone.Zone

class ParkingZoneRepositoryImpl(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val debugPreferences: DebugSettings,
    private val userStorage: Storage<UserDbo, Long>,
    private val parkingZoneStorage: Storage<ParkingZoneDbo, Long>,
    private val parkingZoneMessageStorage: ParkingZoneMessageStorage,
    private val favoriteStorage: Storage<FavoriteDbo, Long>,
    private val httpClient: AuthRepository,
    private val currentCountryConfiguration: CountryConfigurationProvider,
    private val versionCode: String
) : ParkingZoneRepository {
    /**
     * Search also depends on the current country configuration, which the single-zone and
     * multi-zone lookups do not receive.
     */
    override suspend fun searchZones(
        query: String,
        direction: LatLng?
    ): Result<List<PlaceSearchResult>> {
        val searchAction = SearchForPlacesAction(
            coroutineDispatcher,
            debugPreferences,
            userStorage,
            httpClient,
            currentCountryConfiguration,
            versionCode
        )
        return searchAction.searchForPlaces(query, direction)
    }

    /**
     * The raw Long id is wrapped in a ZoneId before it is passed on. This lookup is the only one
     * given the favorite storage.
     */
    override suspend fun getParkingZone(zoneId: Long): ParkingZoneResult<Zone> {
        val getParkingZoneAction = GetZoneAction(
            coroutineDispatcher,
            debugPreferences,
            userStorage,
            parkingZoneStorage,
            favoriteStorage,
            httpClient,
            versionCode
        )
        // The lookup goes through the API path of GetZoneAction, and its ParkingZoneResult is
        // returned unchanged.
        return getParkingZoneAction.getParkingZoneFromApi(ZoneId(zoneId))
    }

    override suspend fun getCachedZones(): Result<List<Cluster>> {
        val getClusterCitiesAction = GetClusterCitiesAction(
            coroutineDispatcher,
            debugPreferences,
            userStorage,
            httpClient,
            currentCountryConfiguration,
            versionCode
        )
        return getClusterCitiesAction.getClusterCities()
    }

    /**
     * The whole request list is handed over in one call, so any batching or partial failure is
     * decided by GetZonesAction and reported through the returned Result.
     */
    override suspend fun loadZonesForRequests(requests: List<ZoneId>): Result<List<Zone>> {
        val getZonesAction = GetZonesAction(
            coroutineDispatcher,
            debugPreferences,
            userStorage,
            parkingZoneStorage,
            httpClient,
            versionCode
        )
        return getZonesAction.getParkingZonesFromApi(requests)
    }

    /**
     * Only the parking zone storage is passed here, with no HTTP client or dispatcher. The result
     * is therefore built from locally stored zones, and there is no Result wrapper to report
     * failure.
     */
    override suspend fun getActiveParkings(): List<Zone> {
        val getStoredZonesAction = GetStoredZonesAction(parkingZoneStorage)
        return getStoredZonesAction.getStoredZones()
    }

    /**
     * location2 is nullable and is forwarded as is, together with the zoom level, to the location
     * lookup.
     */
    override suspend fun getZonesBetween(
        location1: LatLng,
        location2: LatLng?,
        zoom: Int
    ): Result<NearbyZones> {
        val getZonesAtLocationAction = GetZonesAtLocationAction(
            coroutineDispatcher,
            debugPreferences,
            userStorage,
            httpClient,
            currentCountryConfiguration,
            versionCode
        )
        return getZonesAtLocationAction.getZonesAtLocation(location1, location2, zoom)
    }

    override suspend fun storeParkingZone(
        compactParkingZoneDto: CompactParkingZoneDto,
        validated: Boolean,
        publicParkingZonesActive: Boolean,
        numericId: Long?
    ) {
        val storeParkingZoneAction = StoreParkingZoneAction(
            parkingZoneStorage,
            parkingZoneMessageStorage
        )
        // The parameters are passed by position, so validated becomes isActive,
        // publicParkingZonesActive becomes isAvailable and numericId becomes zoneId in the action.
        storeParkingZoneAction.storeCompactParkingZone(
            compactParkingZoneDto,
            validated,
            publicParkingZonesActive,
            numericId
        )
    }

    /**
     * A null id is forwarded unchanged to the conversion in storeParkingZoneDto.
     */
    override suspend fun storeParkingZone(parkingZoneDto: ParkingZoneDto, id: Long?) {
        val storeParkingZoneAction = StoreParkingZoneAction(
            parkingZoneStorage,
            parkingZoneMessageStorage
        )
        storeParkingZoneAction.storeParkingZoneDto(parkingZoneDto, id)
    }

}
