package vehicle

internal object VehicleMapper {

  // Vehicles with a license number come first, ordered by it, then by id.
  fun List<Vehicle>.sortVehicles(): List<Vehicle> {
    return sortedWith(
      compareBy(
        {
          // False sorts before true, so vehicles with a license number come ahead of empty ones.
          it.information.licenseNumber.isEmpty()
        },
        {
          it.information.licenseNumber
        },
        {
          it.id
        }
      )
    )
  }

  fun colorFromString(
    colorName: String?
  ): VehicleColor {
    // Null input falls back to Default; a name fromName rejects is handled there.
    return colorName?.let(VehicleColor::fromName)
      ?: VehicleColor.Default()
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
