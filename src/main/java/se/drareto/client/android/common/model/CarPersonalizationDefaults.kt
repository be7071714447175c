/*
 * Holds starting personalization values: an empty nickname, the default color's hex code and the
 * default model's ordinal.
 */
package se.drareto.client.android.common.model

class CarPersonalizationDefaults {
  companion object {
    const val NICKNAME = ""
    val COLOR = CarColor.DEFAULT.hexColorCode
    val MODEL = CarModel.DEFAULT.ordinal
  }
}
