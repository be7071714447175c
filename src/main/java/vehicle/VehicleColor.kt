/*
 * Fixed set of vehicle colors, each tied to a hex string, with Black as the fallback color.
 */
package vehicle

enum class VehicleColor(val hexCode: String) {
    Black(hexCode = "#000000"),
    Gray(hexCode = "#646464"),
    Silver(hexCode = "#D4D2D2"),
    White(hexCode = "#FFFFFF"),
    Red(hexCode = "#DD2211"),
    Blue(hexCode = "#5481C1"),
    Navy(hexCode = "#004494"),
    Forest(hexCode = "#006400"),
    Green(hexCode = "#00AB4E"),
    Yellow(hexCode = "#EACD1F"),
    Beige(hexCode = "#E3D4B6"),
    Brown(hexCode = "#795C34"),
    ;

    companion object {
        private val defaultColor: VehicleColor = Black

        /**
         * Matching is exact and case-sensitive: "#FFFFFF" gives White, but "#ffffff" or any
         * unlisted code falls back to Black.
         */
        fun fromHex(hexColor: String): VehicleColor = VehicleColor.entries.firstOrNull { it.hexCode == hexColor } ?: getDefault()
        fun getDefault(): VehicleColor = defaultColor
    }
}
