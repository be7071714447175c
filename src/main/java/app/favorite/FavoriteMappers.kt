/*
 * Converts favorites between network DTOs, flat database rows and domain models, and builds
 * request bodies. Nullable DTO strings, namely the favorite name and the zone address and code,
 * become empty strings, so rows and models built here never hold null for them.
 */
package app.favorite

import app.favorites.FavoriteDbo
import favorites.Favorite
import favorites.FavoriteId
import favorites.FavoriteParkingZone
import zone.ZoneId
import se.drareto.client.android.network.dto.CompactParkingZoneDto
import se.drareto.client.android.network.dto.FavoriteDto
import se.drareto.client.android.network.request.AddFavoriteBody
import se.drareto.client.android.network.request.UpdateFavoriteBody

fun createAddFavoriteBody(id: Long, name: String): AddFavoriteBody {
  return AddFavoriteBody(id, name)
}

/**
 * The row keeps zone fields as flat columns, and this regroups them into a nested
 * FavoriteParkingZone.
 */
fun FavoriteDbo.toFavoriteModel(): Favorite {
  return Favorite(
      id = FavoriteId(id),
      name = name,
      discontinued = discontinued,
      parkingZone = FavoriteParkingZone(
          id = ZoneId(parkingZoneId),
          name = parkingZoneName,
          address = parkingZoneAddress,
          cityName = parkingZoneCity,
          zoneCode = parkingZoneCode
      )
  )
}

/**
 * A null name from the server becomes "", and the zone goes through the same null-to-empty
 * mapping.
 */
fun FavoriteDto.dtoToFavoriteModel(): Favorite {
  return Favorite(
    id = FavoriteId(id),
    name = name ?: "",
    parkingZone = parkingZone.dtoToParkingZoneModel(),
    discontinued = discontinued
  )
}

/**
 * Flattens the nested zone into columns, keeping the server id as the row id.
 */
fun FavoriteDto.dtoToFavoriteEntity(): FavoriteDbo {
  return FavoriteDbo(
      id = id,
      parkingZoneId = parkingZone.id,
      name = name ?: "",
      parkingZoneName = parkingZone.name,
      parkingZoneAddress = parkingZone.address ?: "",
      parkingZoneCity = parkingZone.city,
      parkingZoneCode = parkingZone.zoneCode ?: "",
      discontinued = discontinued
  )
}

private fun CompactParkingZoneDto.dtoToParkingZoneModel(): FavoriteParkingZone {
  return FavoriteParkingZone(
    id = ZoneId(id),
    name = name,
    address = address ?: "",
    cityName = city,
    zoneCode = zoneCode ?: ""
  )
}

/**
 * A null name is sent as an empty string; updateFavorite(5, null) sends "".
 */
fun createUpdateFavoriteBody(name: String?): UpdateFavoriteBody {
  return UpdateFavoriteBody(name ?: "")
}
