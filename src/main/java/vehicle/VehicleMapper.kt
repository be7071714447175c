package vehicle

internal object VehicleMapper {

  // Vehicles with a license number come first, ordered by it, then by id.
  fun List<Vehicle>.sortVehicles(): List<Vehicle> {
    return sortedWith(
      compareBy(
        {
          // False sorts before true, so vehicles with a license number come ahead of empty ones.
          it.licenseNumber.isEmpty()
        },
        {
          it.licenseNumber
        },
        {
          it.id.id
        }
      )
    )
  }

  fun colorFromString(
    colorName: String?
  ): VehicleColor {
    // Null input falls back to the default colour, as does a code fromHex does not know.
    return colorName?.let(VehicleColor::fromHex)
      ?: VehicleColor.getDefault()
  }

  fun modelFromIndex(
    index: Int?
  ): VehicleModel {
    // Negative, null or past-the-end indexes, e.g. 10 with ten entries, yield Default.
    return if (index != null &&
      index >= 0 &&
      index <= VehicleModel.entries.lastIndex) {
      VehicleModel.entries[index]
    } else {
      VehicleModel.Default
    }
  }
}
