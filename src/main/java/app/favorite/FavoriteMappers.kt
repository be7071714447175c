package app.favorite

import app.favorites.FavoriteDbo
import favorites.Favorite
import favorites.FavoriteId
import zone.Zone
import zone.ZoneId
import se.drareto.client.android.network.dto.CompactParkingZoneDto
import se.drareto.client.android.network.dto.FavoriteDto
import se.drareto.client.android.network.request.AddFavoriteBody
import se.drareto.client.android.network.request.UpdateFavoriteBody

fun createAddFavoriteBody(id: Long, name: String): AddFavoriteBody {
  return AddFavoriteBody(id, name)
}

/**
 * Rebuilds a model from a stored row; the favorite id is the server id, not a local key.
 */
fun FavoriteDbo.toFavoriteModel(): Favorite {
  return Favorite(
      id = FavoriteId(serverId),
      name = displayName,
      started = started,
      parkingZone = Zone(
          id = ZoneId(parkingZoneId),
          name = parkingZoneName,
          address = parkingZoneAddress,
          city = parkingZoneCity,
          zoneCode = parkingZoneCode
      )
  )
}

/**
 * A missing name becomes an empty string, so the model's name is never null.
 */
fun FavoriteDto.dtoToFavoriteModel(): Favorite {
  return Favorite(
    id = FavoriteId(id),
    name = name ?: "",
    parkingZone = parkingZone.dtoToParkingZoneModel(),
    started = discontinued
  )
}

/**
 * Null name, address and zone code are stored as empty strings; zone name and city are copied as
 * they are.
 */
fun FavoriteDto.dtoToFavoriteEntity(): FavoriteDbo {
  return FavoriteDbo(
      serverId = id,
      parkingZoneId = parkingZone.id,
      displayName = name ?: "",
      parkingZoneName = parkingZone.name,
      parkingZoneAddress = parkingZone.address ?: "",
      parkingZoneCity = parkingZone.city,
      parkingZoneCode = parkingZone.zoneCode ?: "",
      started = discontinued
  )
}

private fun CompactParkingZoneDto.dtoToParkingZoneModel(): Zone {
  return Zone(
    id = ZoneId(id),
    name = name,
    address = address ?: "",
    city = city,
    zoneCode = zoneCode ?: ""
  )
}

/**
 * A null name is sent as an empty string rather than omitted.
 */
fun createUpdateFavoriteBody(name: String?): UpdateFavoriteBody {
  return UpdateFavoriteBody(name ?: "")
}
