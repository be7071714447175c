/*
 * Converts network DTOs for parking zones into domain models (Zone, ParkingZone, EvChargingZone,
 * FeeZone, search results, clusters) and into ParkingZoneDbo cache rows, and rebuilds lighter
 * domain zones from those rows. The zone type is taken from the capabilities list: a zone counts
 * as EV charging only when it lists "EvCharging" without "Parking", and as parking otherwise,
 * including when the list is null. Cache rows hold the type as "PARKING" or "EV_CHARGING" and
 * message types as strings, which cachedToZoneType and toDisplayMessage2 read back. Zones rebuilt
 * from the cache get defaults in place of location, fees, guidance, discounts and charging data.
 */
package app.parkingzone2

import account.toAccountType
import authorization.ApplicationAuthorizationDtoMapper.toApplicationAuthorization
import currency.toCurrency
import app.discount2.toAvailableDiscountModel
import app.discount2.toApprovedDiscount
import app.parkingzone.ParkingZoneDbo
import app.zonemessage.CachedDisplayMessage
import currency.Currency
import evcharging.EvChargingZone
import evcharging.EvChargingZoneData
import evcharging2.EvChargeMappers
import app.location2.LatLng
import kotlinx.serialization.json.JsonNull
import parkingzone.City
import parkingzone.Cluster
import parkingzone.FeeDayType
import parkingzone.FeeZone
import parkingzone.FeeZoneChoice
import parkingzone.FeeZoneChoiceOption
import parkingzone.FeeZoneId
import parkingzone.Guidance
import parkingzone.ZoneUtils
import parkingzone.ParkingProhibition
import parkingzone.ParkingZone
import parkingzone.ParkingZoneFee
import zone.ZoneId
import parkingzone.PlaceSearchResult
import parkingzone.TimeFee
import parkingzone.TimeFeeId
import parkingzone.FeeZoneType
import se.drareto.client.android.network.dto.CityDto
import se.drareto.client.android.network.dto.ClusterCityDto
import se.drareto.client.android.network.dto.CompactParkingZoneDto
import se.drareto.client.android.network.dto.EvChargingDto
import se.drareto.client.android.network.dto.FeeZoneChoiceDto
import se.drareto.client.android.network.dto.FeeZoneChoiceOptionDto
import se.drareto.client.android.network.dto.FeeZoneDto
import se.drareto.client.android.network.dto.GuidanceDto
import se.drareto.client.android.network.dto.ParkingZoneDisplayMessageDto
import se.drareto.client.android.network.dto.ParkingZoneDto
import se.drareto.client.android.network.dto.PlaceSearchResultDto
import zone.DisplayMessage
import zone.GeoLocation
import zone.Zone

/**
 * Flattens a full DTO into a cache row, turning null zone code, address and city name into empty
 * strings. For the type, capabilities ["EvCharging"] make the check false and give "EV_CHARGING".
 * Both ["Parking","EvCharging"] and a null list give "PARKING". hasEvCharging is true whenever an
 * evCharging block is present, whatever the type.
 */
fun parkingZoneToCache(zone: ParkingZoneDto, cachedTimestamp: Long? = null): ParkingZoneDbo =
    ParkingZoneDbo(
        id = zone.id,
        zoneCode = zone.zoneCode.orEmpty(),
        name = zone.name,
        address = zone.address.orEmpty(),
        city = zone.city?.name.orEmpty(),
        lastUsedTimestamp = cachedTimestamp,
        displayMessages = zone.displayMessages?.map(::toCacheMessage).orEmpty(),
        // Only zones that offer EV charging but no parking are cached as EV charging zones
        zoneType = (zone.capabilities?.let { "Parking" in it || "EvCharging" !in it } ?: true)
            .let { if (it) "PARKING" else "EV_CHARGING" },
        hasEvCharging = zone.evCharging != null
    )

/**
 * Zone type and EV flag come from the parameters, not from the DTO, so the caller decides them.
 * The city value is copied as given, while null zone code and address become empty strings.
 */
fun compactToCacheZone(dto: CompactParkingZoneDto, hasEvCharging: Boolean, isEvChargingZone: Boolean, cachedTimestamp: Long?): ParkingZoneDbo =
    ParkingZoneDbo(
        id = dto.id,
        zoneCode = dto.zoneCode.orEmpty(),
        name = dto.name,
        address = dto.address.orEmpty(),
        city = dto.city,
        lastUsedTimestamp = cachedTimestamp,
        displayMessages = dto.displayMessages?.map(::toCacheMessage).orEmpty(),
        zoneType = if (isEvChargingZone) "EV_CHARGING" else "PARKING",
        hasEvCharging = hasEvCharging
    )


/**
 * Writes a domain zone back to the cache using the same two type strings that cachedToZoneType
 * accepts. hasEvCharging is true only when evChargingZoneData is non-null.
 */
fun zoneTypeToCache(zone: Zone, cachedTimestamp: Long?): ParkingZoneDbo =
    ParkingZoneDbo(
        id = zone.id.value,
        zoneCode = zone.zoneCode,
        name = zone.name,
        address = zone.address,
        city = zone.cityName,
        lastUsedTimestamp = cachedTimestamp,
        displayMessages = zone.displayMessages.map(::displayMessageToCache),
        zoneType = when (zone) {
            is Zone.ParkingZone -> "PARKING"
            is Zone.EvChargingZone -> "EV_CHARGING"
        },
        hasEvCharging = zone.evChargingZoneData != null
    )

/**
 * Copies type and text unchanged, so unrecognised server types are stored as they are and become
 * Other when read back.
 */
private fun toCacheMessage(message: ParkingZoneDisplayMessageDto) = CachedDisplayMessage(
    type = message.type,
    text = message.text,
)

/**
 * Other is stored with a type that matches neither "ANPR" nor "ANPR_LIGHT", so toDisplayMessage2
 * turns it back into Other. Whatever type the server sent for such a message is not kept.
 */
fun displayMessageToCache(message: DisplayMessage): CachedDisplayMessage = when (message) {
    is DisplayMessage.Anpr -> CachedDisplayMessage(type = "ANPR", text = message.text)
    is DisplayMessage.AnprLight -> CachedDisplayMessage(type = "ANPR_LIGHT", text = message.text)
    is DisplayMessage.Other -> CachedDisplayMessage(type = "", text = message.text)
}

/**
 * Inverse of the type strings written above. Any other stored value throws
 * IllegalArgumentException, so every row must carry one of the two strings.
 */
fun cachedToZoneType(cachedZone: ParkingZoneDbo): Zone = when (cachedZone.zoneType) {
    "PARKING" -> Zone.ParkingZone(cachedToZoneDetails(cachedZone))
    "EV_CHARGING" -> Zone.EvChargingZone(cachedToParkingZone(cachedZone))
    else -> throw IllegalArgumentException("Unsupported zone type ${cachedZone.zoneType}")
}

/**
 * "Parking" is checked before "EvCharging", so a zone listing both becomes a ParkingZone. Only a
 * list with "EvCharging" and no "Parking" yields an EvChargingZone. A null list, or one with
 * neither entry, falls back to ParkingZone. This keeps it consistent with parkingZoneToCache, e.g.
 * ["EvCharging"] gives an EV zone in both places.
 */
fun toZoneType(zone: ParkingZoneDto): Zone {
    return zone.capabilities?.let { capatibilities ->
        if (capatibilities.contains("Parking")) {
            Zone.ParkingZone(toZoneDetails(zone))
        } else if (capatibilities.contains("EvCharging")) {
            Zone.EvChargingZone(toEvChargingZone(zone))
        } else {
            Zone.ParkingZone(toZoneDetails(zone))
        }
    } ?: Zone.ParkingZone(toZoneDetails(zone))
}

/**
 * Builds an EvChargingZone from a cache row with active set to true and no location, guidance,
 * distance or charging data. Unlike cachedToZoneDetails, it drops the row's display messages.
 */
fun cachedToParkingZone(parkingZoneDbo: ParkingZoneDbo) = EvChargingZone(
    id = ZoneId(parkingZoneDbo.id),
    active = true,
    name = parkingZoneDbo.name,
    address = parkingZoneDbo.address,
    city = parkingZoneDbo.city,
    zoneCode = parkingZoneDbo.zoneCode,
    location = null,
    directionTo = null,
    guidance = null,
    distance = null,
    displayMessages = emptyList(),
    evChargingZoneData = null,
    allowedAccountTypes = emptySet()
)

/**
 * Same reduced shape as the cache version, but built from a compact DTO. Null address and zone
 * code become empty strings.
 */
fun toParkingZone(zone: CompactParkingZoneDto) = EvChargingZone(
    id = ZoneId(zone.id),
    active = true,
    name = zone.name,
    address = zone.address.orEmpty(),
    city = zone.city,
    zoneCode = zone.zoneCode.orEmpty(),
    location = null,
    directionTo = null,
    guidance = null,
    distance = null,
    displayMessages = emptyList(),
    evChargingZoneData = null,
    allowedAccountTypes = emptySet()
)

/**
 * The center and direction points are built only when both of their coordinates are present. The
 * areas JSON is kept as text unless it is JSON null. A missing evCharging block produces
 * EvChargingZoneData with null counts and an empty point list instead of null. Duplicate account
 * types collapse into one set entry.
 */
fun toEvChargingZone(dto: ParkingZoneDto): EvChargingZone {
    // Copied into locals so the null checks below can smart-cast the nullable DTO values to
    // non-null.
    val areas = dto.areas
    val centerLat = dto.centerLat
    val centerLong = dto.centerLong
    val directionsLat = dto.directionsLat
    val directionsLong = dto.directionsLong
    return EvChargingZone(
        id = ZoneId(dto.id),
        active = dto.active,
        name = dto.name,
        address = dto.address.orEmpty(),
        city = dto.city?.name.orEmpty(),
        zoneCode = dto.zoneCode.orEmpty(),
        location = GeoLocation(
            center = if (centerLat != null && centerLong != null) LatLng(centerLat, centerLong) else null,
            areas = areas?.takeIf { it !is JsonNull }?.toString()
        ),
        directionTo = if (directionsLat != null && directionsLong != null) {
            LatLng(directionsLat, directionsLong)
        } else {
            null
        },
        guidance = dto.guidance?.toGuidance(),
        distance = dto.distance,
        displayMessages = dto.displayMessages?.map(ParkingZoneDisplayMessageDto::toDisplayMessage).orEmpty(),
        evChargingZoneData = dto.evCharging?.toEvCharging() ?: EvChargingZoneData(
            totalNumberOfChargePoints = null,
            numberOfAvailableChargePoints = null,
            chargePoints = emptyList(),
            chargingEffectRange = null,
            chargingCostRangePerEnergyConsumptionUnit = null
        ),
        allowedAccountTypes = dto.allowedDriverAccountTypes?.map { accountType ->
            accountType.toAccountType()
        }?.toSet().orEmpty()
    )
}

/**
 * A plain fee zone takes precedence over a fee zone choice. When neither is present the result is
 * NoFeeZone.
 */
private fun ParkingZoneDto.toFeeZoneType(): FeeZoneType {
    val feeZone = feeZone
    val feeZoneChoice = feeZoneChoice
    return when {
        feeZone != null -> FeeZoneType.RegularFeeZone(feeZone.toFeeZone())
        feeZoneChoice != null -> FeeZoneType.FeeZoneChoiceType(feeZoneChoice.toFeeZoneChoice())
        else -> FeeZoneType.NoFeeZone
    }
}

/**
 * Keeps only LONG_TERM rules that have amount, time unit minutes and max time units all set. Every
 * other fee is dropped without error, e.g. a LONG_TERM fee lacking maxTimeUnits is simply omitted.
 * A null list gives an empty result.
 */
private fun FeeZoneDto.toLongTermFees(): List<ParkingZoneFee> =
    parkingFees?.mapNotNull { fee ->
        if (fee.typeOfRule != "LONG_TERM") {
            null
        } else {
            val amountPerTimeUnit = fee.amountPerTimeUnit
            val timeUnitMinutes = fee.timeUnitMinutes
            val maxTimeUnits = fee.maxTimeUnits
            if (amountPerTimeUnit == null || timeUnitMinutes == null || maxTimeUnits == null) {
                null
            } else {
                ParkingZoneFee(
                    ZoneUtils(fee.id),
                    fee.name.orEmpty(),
                    amountPerTimeUnit,
                    fee.currency.toCurrency(),
                    timeUnitMinutes,
                    maxTimeUnits,
                    fee.reactiveSubscriptionPossible
                )
            }
        }
    }.orEmpty()

/**
 * Reads the same parkingFees list as toLongTermFees but keeps only NORMAL and CUSTOM rules, so
 * each fee lands in at most one of the two lists. A NORMAL fee missing its start, end or hourly
 * amount is skipped, while a CUSTOM fee needs only its id.
 */
private fun FeeZoneDto.toTimeFees(): List<TimeFee> = parkingFees?.mapNotNull { fee ->
    when (fee.typeOfRule) {
        "NORMAL" -> {
            val startTime = fee.startTime
            val endTime = fee.endTime
            val amountPerHour = fee.amountPerHour
            if (startTime == null || endTime == null || amountPerHour == null) {
                null
            } else {
                TimeFee.Normal(
                    feeId = TimeFeeId(fee.id),
                    day = fee.typeOfDay.toDayType(),
                    startTime = startTime,
                    endTime = endTime,
                    amountPerHour = amountPerHour,
                    currency = fee.currency.toCurrency(),
                )
            }
        }

        "CUSTOM" -> TimeFee.Custom(
            feeId = TimeFeeId(fee.id),
            description = fee.description.orEmpty(),
        )
        else -> null
    }
}.orEmpty()

/**
 * Null or unrecognised day types fall back to WeekDay, the same result as "WEEK_DAY".
 */
private fun String?.toDayType() = when (this) {
    "ALL_DAYS" -> FeeDayType.AllDays
    "WEEK_DAY" -> FeeDayType.WeekDay
    "DAY_BEFORE_HOLIDAY" -> FeeDayType.DayBeforeHoliday
    "HOLIDAY" -> FeeDayType.Holiday
    "MON_FRI" -> FeeDayType.MonFri
    else -> FeeDayType.WeekDay
}

/**
 * The center is set only when both coordinates are present. Otherwise the city has a null center.
 */
private fun CityDto.toCity(): City {
    val centerLat = centerLat
    val centerLong = centerLong
    return City(
        name,
        if (centerLat != null && centerLong != null) LatLng(centerLat, centerLong) else null
    )
}

/**
 * The center is null when the DTO has no center point. The zone counts are passed through
 * unchanged.
 */
fun ClusterCityDto.toCluster(): Cluster = Cluster(
    centerPoint?.let { center -> LatLng(center.latitude, center.longitude) },
    numberOfParkingZones,
    numberOfZonesWithEvCharging
)

/**
 * A null currency falls back to Currency.default(). Time fees and long-term fees are both derived
 * from parkingFees by the filters above, and currentFeeId is wrapped only when present.
 */
fun FeeZoneDto.toFeeZone(): FeeZone = FeeZone(
    id = FeeZoneId(id),
    description = description.orEmpty(),
    currency = currency?.toCurrency() ?: Currency.default(),
    timeFees = toTimeFees(),
    longTermFees = toLongTermFees(),
    maxTimeoutMinutes = maxTimeoutMinutes,
    defaultTimeoutMinutes = defaultTimeoutMinutes,
    amountForOtherTimes = amountForOtherTimes,
    currentFeeId = currentFeeId?.let { TimeFeeId(it) },
    authorization = authorization?.toApplicationAuthorization()
)

/**
 * Maps options in their original order.
 */
private fun FeeZoneChoiceDto.toFeeZoneChoice(): FeeZoneChoice = FeeZoneChoice(
    title = title,
    description = description,
    options = options.map(::toFeeZoneChoiceOption),
)

/**
 * Each option's fee zone is optional and stays null when the DTO has none.
 */
private fun toFeeZoneChoiceOption(option: FeeZoneChoiceOptionDto): FeeZoneChoiceOption  = FeeZoneChoiceOption(
    title = option.title,
    description = option.description,
    feeZone = option.feeZone?.toFeeZone(),
)

/**
 * Copies spot counts and the open flag unchanged.
 */
fun GuidanceDto.toGuidance() = Guidance(
    availableSpots = availableSpots,
    totalSpots = totalSpots,
    open = open
)

/**
 * Unrecognised server types become Other. The same rule is used for cached messages in
 * toDisplayMessage2.
 */
private fun ParkingZoneDisplayMessageDto.toDisplayMessage(): DisplayMessage = when (type) {
    "ANPR" -> DisplayMessage.Anpr(text)
    "ANPR_LIGHT" -> DisplayMessage.AnprLight(text)
    else -> DisplayMessage.Other(text)
}

/**
 * Reads cached messages with the same type rules used for DTO messages.
 */
fun CachedDisplayMessage.toDisplayMessage2(): DisplayMessage = when (type) {
    "ANPR" -> DisplayMessage.Anpr(text)
    "ANPR_LIGHT" -> DisplayMessage.AnprLight(text)
    else -> DisplayMessage.Other(text)
}

/**
 * Returns null for an unknown type, or when the payload matching the type is missing, e.g. type
 * "CITY" with a null city. A zone result is always built as ParkingZone details, whatever the
 * zone's capabilities.
 */
fun PlaceSearchResultDto.toSearchResult(): PlaceSearchResult? = when (type) {
    "PARKING_ZONE" -> parkingZone?.let { zone -> PlaceSearchResult.ParkingZoneSearchResult(toZoneDetails(zone)) }
    "CITY" -> city?.let { city ->
        PlaceSearchResult.CitySearchResult(
            city = city.toCity(),
            distance = city.distance
        )
    }
    else -> null
}

/**
 * Keeps the row's display messages and hasEvCharging flag. Everything else gets defaults: active
 * true, NoFeeZone, no prohibitions, user timeout allowed, no sticker, no discounts and an empty
 * pending message.
 */
fun cachedToZoneDetails(cachedZone: ParkingZoneDbo) = ParkingZone(
    id = ZoneId(cachedZone.id),
    active = true,
    name = cachedZone.name,
    address = cachedZone.address,
    city = cachedZone.city,
    zoneCode = cachedZone.zoneCode,
    location = null,
    directionTo = null,
    feeZoneType = FeeZoneType.NoFeeZone,
    guidance = null,
    distance = null,
    prohibitUserInitiatedParkingFor = emptySet(),
    prohibitUserSetTimeout = false,
    displayMessages = cachedZone.displayMessages.map(CachedDisplayMessage::toDisplayMessage2),
    stickerRequired = false,
    hasEvCharging = cachedZone.hasEvCharging,
    evChargingZoneData = null,
    approvedDiscount = null,
    availableDiscount = null,
    pendingParkingMessage = "",
    allowedAccountTypes = emptySet()
)

/**
 * Null flags count as false, and unknown prohibition terms are dropped. Only the first approved
 * discount and the first available discount are used. hasEvCharging and evChargingZoneData both
 * depend on the evCharging block, so they are true/non-null together.
 */
fun toZoneDetails(dto: ParkingZoneDto): ParkingZone {
    val areas = dto.areas
    val centerLat = dto.centerLat
    val centerLong = dto.centerLong
    val directionsLat = dto.directionsLat
    val directionsLong = dto.directionsLong
    return ParkingZone(
        id = ZoneId(dto.id),
        active = dto.active,
        name = dto.name,
        address = dto.address.orEmpty(),
        city = dto.city?.name.orEmpty(),
        zoneCode = dto.zoneCode.orEmpty(),
        location = GeoLocation(
            center = if (centerLat != null && centerLong != null) LatLng(centerLat, centerLong) else null,
            areas = areas?.takeIf { it !is JsonNull }?.toString()
        ),
        directionTo = if (directionsLat != null && directionsLong != null) {
            LatLng(directionsLat, directionsLong)
        } else {
            null
        },
        feeZoneType = dto.toFeeZoneType(),
        guidance = dto.guidance?.toGuidance(),
        distance = dto.distance,
        prohibitUserInitiatedParkingFor = dto.prohibitUserInitiatedParkingFor.orEmpty().mapNotNull { term ->
            term.toTermType()
        }.toSet(),
        prohibitUserSetTimeout = dto.prohibitUserSetTimeout == true,
        displayMessages = dto.displayMessages?.map(ParkingZoneDisplayMessageDto::toDisplayMessage).orEmpty(),
        stickerRequired = dto.stickerRequired ?: false,
        hasEvCharging = dto.evCharging != null,
        evChargingZoneData = dto.evCharging?.toEvCharging(),
        approvedDiscount = dto.approvedDiscounts?.firstOrNull()?.toApprovedDiscount(),
        availableDiscount = dto.availableDiscounts?.firstOrNull()?.toAvailableDiscountModel(),
        pendingParkingMessage = dto.pendingParkingMessage.orEmpty(),
        allowedAccountTypes = dto.allowedDriverAccountTypes?.map { accountType ->
            accountType.toAccountType()
        }?.toSet().orEmpty()
    )
}

/**
 * Matches only the exact strings "ShortTerm" and "LongTerm". Any other value returns null and is
 * filtered out by the caller.
 */
private fun String.toTermType(): ParkingProhibition? = when (this) {
    "ShortTerm" -> ParkingProhibition.ShortTerm
    "LongTerm" -> ParkingProhibition.LongTerm
    else -> null
}

/**
 * The available count is null when the chargingAvailability block is absent. Each charge point is
 * converted by EvChargeMappers.chargePointFromDto, and a null list becomes empty.
 */
private fun EvChargingDto.toEvCharging() = EvChargingZoneData(
    totalNumberOfChargePoints = totalNumberOfChargePoints,
    numberOfAvailableChargePoints = chargingAvailability?.numberOfAvailableChargePoints,
    chargePoints = chargePoints?.map { chargePoint ->
        EvChargeMappers.chargePointFromDto(chargePoint)
    }.orEmpty(),
    chargingEffectRange = chargingEffectRange,
    chargingCostRangePerEnergyConsumptionUnit = chargingCostRangePerEnergyConsumptionUnit
)
