/*
 * Maps each vehicle model to an IconPair of resource ids. Every pair holds a padded and a cropped
 * IconResource, and each of those holds a base image id and a matching shading id. The drawing
 * code picks padded or cropped by a flag and then uses the base id for the tinted image and the
 * shading id for the overlay. The mapping is fixed at compile time and keeps no state, so calls
 * can come in any order.
 */
package vehiclelist

import app.resources.ResourceIds
import vehicle.VehicleModel

object VehicleIconMapper {
    /**
     * Builds new IconPair and IconResource objects on each call; nothing is cached, so callers
     * that need both base and shading call this twice.
     */
    fun getIconPair(vehicleModel: VehicleModel): IconPair {
        // The when has no else branch, so it compiles only while it lists every VehicleModel case;
        // adding a model means adding a branch here with all four resource ids.
        return when (vehicleModel) {
            VehicleModel.Default -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_DEFAULT_PADDED, ResourceIds.VEHICLE_DEFAULT_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_DEFAULT_CROPPED, ResourceIds.VEHICLE_DEFAULT_CROPPED_SHADING)
            )
            // For example, Hatchback drawn cropped uses VEHICLE_HATCHBACK_CROPPED as the tinted
            // base and VEHICLE_HATCHBACK_CROPPED_SHADING as the overlay, while padded uses the two
            // PADDED ids.
            VehicleModel.Hatchback -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_HATCHBACK_PADDED, ResourceIds.VEHICLE_HATCHBACK_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_HATCHBACK_CROPPED, ResourceIds.VEHICLE_HATCHBACK_CROPPED_SHADING),
            )
            VehicleModel.Estate -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_ESTATE_PADDED, ResourceIds.VEHICLE_ESTATE_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_ESTATE_CROPPED, ResourceIds.VEHICLE_ESTATE_CROPPED_SHADING),
            )
            VehicleModel.Suv -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_SUV_PADDED, ResourceIds.VEHICLE_SUV_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_SUV_CROPPED, ResourceIds.VEHICLE_SUV_CROPPED_SHADING),
            )
            VehicleModel.Van -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_VAN_PADDED, ResourceIds.VEHICLE_VAN_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_VAN_CROPPED, ResourceIds.VEHICLE_VAN_CROPPED_SHADING),
            )
            VehicleModel.Smart -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_SMART_PADDED, ResourceIds.VEHICLE_SMART_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_SMART_CROPPED, ResourceIds.VEHICLE_SMART_CROPPED_SHADING),
            )
            VehicleModel.Convertible -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_CONVERTIBLE_PADDED, ResourceIds.VEHICLE_CONVERTIBLE_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_CONVERTIBLE_CROPPED, ResourceIds.VEHICLE_CONVERTIBLE_CROPPED_SHADING),
            )
            VehicleModel.SportsCar -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_SPORTS_CAR_PADDED, ResourceIds.VEHICLE_SPORTS_CAR_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_SPORTS_CAR_CROPPED, ResourceIds.VEHICLE_SPORTS_CAR_CROPPED_SHADING),
            )
            VehicleModel.Electric -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_ELECTRIC_PADDED, ResourceIds.VEHICLE_ELECTRIC_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_ELECTRIC_CROPPED, ResourceIds.VEHICLE_ELECTRIC_CROPPED_SHADING),
            )
            VehicleModel.MotorBike -> IconPair(
                    paddedIcon = IconResource(ResourceIds.VEHICLE_MOTOR_BIKE_PADDED, ResourceIds.VEHICLE_MOTOR_BIKE_PADDED_SHADING),
                    croppedIcon = IconResource(ResourceIds.VEHICLE_MOTOR_BIKE_CROPPED, ResourceIds.VEHICLE_MOTOR_BIKE_CROPPED_SHADING),
            )
        }
    }
}
