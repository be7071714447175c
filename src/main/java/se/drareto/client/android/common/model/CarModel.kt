/*
 * Lists the body styles a car can be shown with and maps each one to its drawables. iconSet builds
 * a CarModelIconSet that holds a padded and a cropped CarModelIcon, and each of those holds a
 * filled and an outline drawable, so every model yields four resource ids. The companion names the
 * Default model as DEFAULT and keeps an explicit list of every model.
 */
package se.drareto.client.android.common.model

import se.drareto.client.android.R

/**
 * Adding a constant needs a matching branch in iconSet and an entry in ALL_MODELS. Renaming one
 * changes what name() returns and what valueOf() accepts.
 */
enum class CarModel {
    Default,
    Hatchback,
    Estate,
    Suv,
    Van,
    Smart,
    Convertible,
    SportsCar,
    Electric,
    MotorBike;

    /**
     * Builds a new icon set on every call rather than caching one. Each branch follows one naming
     * pattern: the model's base drawable name with _filled or _outline, plus _cropped for the
     * cropped pair.
     */
    fun iconSet(): CarModelIconSet {
        // This when is returned as a value and has no else branch, so it must cover every
        // constant. The compiler rejects a new constant until it gets its own case here.
        return when (this) {
            // The uncropped drawables go into paddedIcon and the _cropped variants into
            // croppedIcon. The same split holds in every branch below.
            Default -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_default_filled,
                        outlineIcon = R.drawable.icon_car_default_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_default_filled_cropped,
                        outlineIcon = R.drawable.icon_car_default_outline_cropped,
                    )
                )
            }

            Hatchback -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_hatchback_filled,
                        outlineIcon = R.drawable.icon_car_hatchback_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_hatchback_filled_cropped,
                        outlineIcon = R.drawable.icon_car_hatchback_outline_cropped,
                    )
                )
            }

            Estate -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_estate_filled,
                        outlineIcon = R.drawable.icon_car_estate_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_estate_filled_cropped,
                        outlineIcon = R.drawable.icon_car_estate_outline_cropped,
                    )
                )
            }

            Suv -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_suv_filled,
                        outlineIcon = R.drawable.icon_car_suv_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_suv_filled_cropped,
                        outlineIcon = R.drawable.icon_car_suv_outline_cropped,
                    )
                )
            }

            Van -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_van_filled,
                        outlineIcon = R.drawable.icon_car_van_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_van_filled_cropped,
                        outlineIcon = R.drawable.icon_car_van_outline_cropped,
                    )
                )
            }

            Smart -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_smart_filled,
                        outlineIcon = R.drawable.icon_car_smart_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_smart_filled_cropped,
                        outlineIcon = R.drawable.icon_car_smart_outline_cropped,
                    )
                )
            }

            Convertible -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_convertible_filled,
                        outlineIcon = R.drawable.icon_car_convertible_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_convertible_filled_cropped,
                        outlineIcon = R.drawable.icon_car_convertible_outline_cropped,
                    )
                )
            }

            // The drawable names here use sports rather than the constant name SportsCar, so
            // searching for the constant name will not find them.
            SportsCar -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_sports_filled,
                        outlineIcon = R.drawable.icon_car_sports_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_sports_filled_cropped,
                        outlineIcon = R.drawable.icon_car_sports_outline_cropped,
                    )
                )
            }

            Electric -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_electric_filled,
                        outlineIcon = R.drawable.icon_car_electric_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_electric_filled_cropped,
                        outlineIcon = R.drawable.icon_car_electric_outline_cropped,
                    )
                )
            }

            // MotorBike takes the motorbike drawables but keeps the icon_car_ prefix that every
            // model shares.
            MotorBike -> {
                CarModelIconSet(
                    paddedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_motorbike_filled,
                        outlineIcon = R.drawable.icon_car_motorbike_outline,
                    ),
                    croppedIcon = CarModelIcon(
                        fillIcon = R.drawable.icon_car_motorbike_filled_cropped,
                        outlineIcon = R.drawable.icon_car_motorbike_outline_cropped,
                    )
                )
            }
        }
    }

    companion object {
        /**
         * DEFAULT is simply the Default constant, and it heads ALL_MODELS.
         */
        val DEFAULT = Default

        /**
         * This list is kept by hand in declaration order. Unlike values(), it does not pick up new
         * constants by itself, so a model left out here will be missing wherever this list is
         * iterated.
         */
        val ALL_MODELS = listOf(
            DEFAULT,
            Hatchback,
            Estate,
            Suv,
            Van,
            Smart,
            Convertible,
            SportsCar,
            Electric,
            MotorBike
        )
    }
}
