/*
 * Builds the stores for records served through the app's ContentResolver. Each function wraps the
 * context's ContentResolver in the matching DAO or table class and returns it behind the Storage
 * interface, keyed by Long or String. Nothing is cached, so each call constructs a new store. Only
 * the account store takes an extra dependency, and the card provider returns
 * ParkingZoneMessageStorage instead of a Storage.
 */
package provider

import android.content.Context
import app.storage.createUserPreferences
import database.Storage
import app.directpayment.DirectPaymentMethodDbo
import app.directpayment.DirectPaymentMethodTable
import discount.AvailableDiscountDao
import discount.AvailableDiscountDbo
import discount.DiscountApplicationDao
import discount.DiscountApplicationDbo
import app.priravan.PriraVanDbo
import app.priravan.PriraVanDao
import app.favorites.FavoriteDao
import app.favorites.FavoriteDbo
import app.longterm.SylaTroDbo
import app.longterm.SylaTroDao
import app.parking.fee.ParkingFeeDbo
import app.parking.fee.ParkingFeeDao
import app.parkingzone.ParkingZoneDbo
import app.parkingzone.ParkingZoneTable
import app.parkingzone.message.ContentParkingZoneMessageStorage
import app.parkingzone.message.ParkingZoneMessageStorage
import app.payment.storage.PaymentAccountDao
import app.payment.storage.PaymentAccountDbo
import app.parking.shortterm.CyraToDbo
import app.parking.shortterm.CyraToStore
import user.UserDbo
import user.UserDboRepository
import vehicle.storage.VehicleDbo
import vehicle.storage.VehicleDboTable

fun createGeoPointProvider(applicationContext: Context): Storage<AvailableDiscountDbo, Long> {
    return AvailableDiscountDao(applicationContext.contentResolver)
}

/**
 * Direct payment methods are keyed by String rather than Long.
 */
fun createTextProvider(applicationContext: Context): Storage<DirectPaymentMethodDbo, String> {
    return DirectPaymentMethodTable(applicationContext.contentResolver)
}

fun createBookmarkProvider(applicationContext: Context): Storage<DiscountApplicationDbo, Long> {
    return DiscountApplicationDao(applicationContext.contentResolver)
}

fun createTripProvider(applicationContext: Context): Storage<PriraVanDbo, Long> {
    return PriraVanDao(applicationContext.contentResolver)
}

fun createSessionProvider(applicationContext: Context): Storage<FavoriteDbo, Long> {
    return FavoriteDao(applicationContext.contentResolver)
}

fun createReceiptProvider(applicationContext: Context): Storage<SylaTroDbo, Long> {
    return SylaTroDao(applicationContext.contentResolver)
}

fun createVehicleProvider(applicationContext: Context): Storage<ParkingFeeDbo, Long> {
    return ParkingFeeDao(applicationContext.contentResolver)
}

fun createPaymentProvider(applicationContext: Context): Storage<CyraToDbo, Long> {
    return CyraToStore(applicationContext.contentResolver)
}

/**
 * Returns the message-specific storage type, so callers use that interface's operations rather
 * than those of Storage.
 */
fun createCardProvider(applicationContext: Context): ParkingZoneMessageStorage {
    return ContentParkingZoneMessageStorage(applicationContext.contentResolver)
}

/**
 * Parking zones go through ParkingZoneTable on the same resolver, keyed by Long.
 */
fun createParkingProvider(applicationContext: Context): Storage<ParkingZoneDbo, Long> {
    return ParkingZoneTable(applicationContext.contentResolver)
}

/**
 * Payment accounts are likewise keyed by String.
 */
fun createTokenProvider(applicationContext: Context): Storage<PaymentAccountDbo, String> {
    return PaymentAccountDao(applicationContext.contentResolver)
}

/**
 * Unlike the others, this storage also needs the user preferences, which hold the password key.
 */
fun createAccountProvider(applicationContext: Context): Storage<UserDbo, Long> {
    // The preferences are created on each call, alongside the resolver, and passed as the second
    // argument.
    return UserDboRepository(
        applicationContext.contentResolver,
        createUserPreferences(applicationContext)
    )
}

fun createCampaignProvider(applicationContext: Context): Storage<VehicleDbo, Long> {
    return VehicleDboTable(applicationContext.contentResolver)
}
