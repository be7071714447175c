/*
 * Checks the vehicle screens: adding, customizing, enabling ANPR and deleting a car, plus the
 * empty licence number message. Each test starts a stub server and logs in through openVehicles,
 * which keeps the server-side user. It then reaches the add form or the customize screen through
 * helpers that find lists by adapter name and fragments by tag, nested fragments included. Results
 * are read from the user's cars on the server, and from the local vehicle repository where the
 * sticker is concerned.
 */
package se.drareto.client.android.base.feature.vehicle

import se.drareto.client.android.await
import se.drareto.client.android.startLoggedIn
import se.drareto.client.android.topController
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import repo.vehicle.createRepository
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import app.resources.ViewIds
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor
import se.drareto.client.android.findList
import se.drareto.client.android.row
import stubserver.StubServer
import stubserver.User

@RunWith(AppTestRunner::class)
class VehicleTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Set inside the login lambda in openVehicles, so it is only available after openVehicles has
     * run.
     */
    private lateinit var user: User

    @Before
    fun setUp() {
        server = startServerFor(app)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun addVehicleByLicenceNumber() {
        val activity = openVehicles()
        val form = addForm(activity)
        form.findViewById<EditText>(R.id.textField)!!.setText("ABC123")
        form.findViewById<View>(R.id.continueButton)!!.performClick()
        // The customize screen can be a nested fragment, so shown() looks through child fragment
        // managers as well.
        val customize = await { shown(activity.supportFragmentManager, CustomizeVehicleFragment.TAG) }
        customize.findViewById<EditText>(R.id.vehicleSettingsInputName)!!.setText("Family car")
        customize.findViewById<View>(R.id.vehicleSettingsThirdButton)!!.performClick()
        // Saving goes through the server, so this waits longer than the default until the first
        // car appears.
        val car = await(20_000) { user.cars.firstOrNull() }
        assertEquals("ABC123", car.licenseNbr)
        // Personalization is a JSON object whose name field holds the text entered above.
        assertEquals("Family car", car.personalization?.get("name")?.jsonPrimitive?.content)
    }

    /** A renamed, recoloured vehicle keeps the sticker that was registered for it on this phone. */
    @Test
    fun renameAndRecolourVehicle() {
        val activity = openVehicles { server.addCar(it, "ABC123") }
        val vehicles = createRepository(app, "1")
        val carId = user.cars.first().id
        // The sticker is stored only in the local repository, which is why the check at the end
        // reads the vehicle back from it.
        runBlocking { vehicles.addSticker(carId) }
        val customize = openVehicle(activity)
        customize.findViewById<EditText>(R.id.vehicleSettingsInputName)!!.setText("Work car")
        // Position 3 in the colour list is expected to be the colour at index 3 of
        // VehicleColor.entries, which the assertion below relies on.
        item(customize, "ColorAdapter", 3).performClick()
        customize.findViewById<View>(R.id.vehicleSettingsThirdButton)!!.performClick()
        // Waits until the server holds the new name and returns that personalization for the
        // colour check.
        val saved = await(20_000) { user.cars.first().personalization?.takeIf { it["name"]?.jsonPrimitive?.content == "Work car" } }
        assertEquals(vehicle.VehicleColor.entries[3].hexCode, saved["color"]?.jsonPrimitive?.content)
        // The local copy is read until it also shows the new name, so the sticker check applies to
        // the updated vehicle.
        val stored = await { runBlocking { vehicles.getVehicle(carId) }?.takeIf { it.personalization.name == "Work car" } }
        assertTrue(stored.hasSticker)
    }

    @Test
    fun turnAnprOn() {
        val activity = openVehicles { server.addCar(it, "ABC123") }
        val customize = openVehicle(activity)
        val switch = customize.findViewById<ViewGroup>(R.id.vehicleSettingsSwitchContainer)!!
        firstSwitch(switch).performClick()
        // The presenter checks the account's features off the main thread before it keeps the choice.
        val presenter = fragment(activity.supportFragmentManager, CustomizeVehicleFragment.TAG)!!.let { f ->
            CustomizeVehicleFragment::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(f)!!
        }
        val enabled = presenter.javaClass.getDeclaredField("anprEnabled").apply { isAccessible = true }
        // Tapping save before the flag turns true would not include the choice, so the test waits
        // for it.
        await(20_000) { (enabled.get(presenter) as Boolean).takeIf { it } }
        customize.findViewById<View>(R.id.vehicleSettingsThirdButton)!!.performClick()
        await(20_000) { user.cars.first().anprActivated.takeIf { it } }
    }

    @Test
    fun deleteVehicle() {
        val activity = openVehicles { server.addCar(it, "ABC123") }
        // The second button of the customize screen deletes the vehicle, and the server's car list
        // empties.
        openVehicle(activity).findViewById<View>(R.id.vehicleSettingsSecondButton)!!.performClick()
        await(20_000) { user.cars.isEmpty().takeIf { it } }
    }

    @Test
    fun emptyLicenceNumberShowsMessage() {
        val activity = openVehicles()
        val form = addForm(activity)
        form.findViewById<View>(R.id.continueButton)!!.performClick()
        // Running the main looper's pending work lets the validation set the field error before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.licenseNumberError), form.findViewById<TextInputLayout>(R.id.textFieldLayout)!!.error)
    }

    /**
     * setUp runs against the server-side user before login, and the same user is kept in the field
     * for later assertions.
     */
    private fun openVehicles(setUp: (User) -> Unit = {}): BaseActivity {
        val activity = server.startLoggedIn { user = it; setUp(it) }
        activity.findViewById<View>(ViewIds.navVehicles)!!.performClick()
        await { topController(activity) as? VehicleListFragment2 }
        return activity
    }

    /** Taps the list's vehicle row and returns the customize screen. */
    private fun openVehicle(activity: BaseActivity): View {
        await { row(activity, "VehicleListAdapter", "ABC123") }.performClick()
        return await { shown(activity.supportFragmentManager, CustomizeVehicleFragment.TAG) }
    }

    /** The item at [position] of the list with [adapterName] inside [view], bound by its own adapter. */
    private fun item(view: View, adapterName: String, position: Int): View {
        val list = findList(view, adapterName)!!
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * Depth-first search: a child that is neither a group nor a switch fails the cast and
     * runCatching turns it into null; if no switch is found at all, firstNotNullOf throws.
     */
    private fun firstSwitch(view: View): View =
        if (view is android.widget.CompoundButton) view else (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { firstSwitch(view.getChildAt(it)) }.getOrNull() }

    /** Taps the list's add row and returns the add-vehicle form. */
    private fun addForm(activity: BaseActivity): View {
        await { lastClickableRow(activity, "VehicleListAdapter") }.performClick()
        // The form is taken as the root view of its text field, so both the field and the continue
        // button can be found from it.
        return await { activity.supportFragmentManager.findFragmentByTag(AddVehicleDialogFragment.tag)?.view?.findViewById<View>(R.id.textField)?.rootView }
    }

    /** The last row of the list with [adapterName], if it takes clicks (the add row), bound by the list's own adapter (the map panel leaves the lists no height here). */
    private fun lastClickableRow(activity: BaseActivity, adapterName: String): View? {
        // Null while the list is not yet attached lets await retry. Every row is bound, but only
        // the last one is returned, and only if it has a click listener. With one car and the add
        // row, position 0 gives null and position 1 is returned.
        val list = findList(activity.window.decorView, adapterName) ?: return null
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).firstNotNullOfOrNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.takeIf { holder.itemView.hasOnClickListeners() && position == adapter.itemCount - 1 }
        }
    }

    /** The view of the fragment with [tag], shown by the activity or by one of its fragments. */
    private fun shown(manager: FragmentManager, tag: String): View? = fragment(manager, tag)?.view

    /** The fragment with [tag], shown by the activity or by one of its fragments. */
    private fun fragment(manager: FragmentManager, tag: String): Fragment? =
        manager.findFragmentByTag(tag) ?: manager.fragments.firstNotNullOfOrNull { fragment(it.childFragmentManager, tag) }

}
