package se.drareto.client.android.base.feature.vehicle

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import account.createRepository
import action.Result
import app.platform.PackageInfoReader
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.drareto.client.android.AppTestRunner
import se.drareto.client.android.R
import app.resources.ViewIds
import se.drareto.client.android.awaitStartedActivity
import se.drareto.client.android.base.feature.start.MainActivity
import se.drareto.client.android.base.screen.BaseActivity
import se.drareto.client.android.startServerFor
import stubserver.StubServer
import stubserver.User

@RunWith(AppTestRunner::class)
class VehicleTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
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
        val customize = await { shown(activity.supportFragmentManager, CustomizeVehicleFragment.TAG) }
        customize.findViewById<EditText>(R.id.vehicleSettingsInputName)!!.setText("Family car")
        customize.findViewById<View>(R.id.vehicleSettingsThirdButton)!!.performClick()
        val car = await(20_000) { user.cars.firstOrNull() }
        assertEquals("ABC123", car.licenseNbr)
        assertEquals("Family car", car.personalization?.get("name")?.jsonPrimitive?.content)
    }

    @Test
    fun renameAndRecolourVehicle() {
        val activity = openVehicles { server.addCar(it, "ABC123") }
        val customize = openVehicle(activity)
        customize.findViewById<EditText>(R.id.vehicleSettingsInputName)!!.setText("Work car")
        item(customize, "ColorAdapter", 3).performClick()
        customize.findViewById<View>(R.id.vehicleSettingsThirdButton)!!.performClick()
        val saved = await(20_000) { user.cars.first().personalization?.takeIf { it["name"]?.jsonPrimitive?.content == "Work car" } }
        assertEquals(vehicle.VehicleColor.entries[3].hexCode, saved["color"]?.jsonPrimitive?.content)
    }

    @Test
    fun turnAnprOn() {
        val activity = openVehicles { server.addCar(it, "ABC123") }
        val customize = openVehicle(activity)
        val switch = customize.findViewById<ViewGroup>(R.id.vehicleSettingsSwitchContainer)!!
        firstSwitch(switch).performClick()
        // The presenter checks the account's features off the main thread before it keeps the choice.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        customize.findViewById<View>(R.id.vehicleSettingsThirdButton)!!.performClick()
        await(20_000) { user.cars.first().anprActivated.takeIf { it } }
    }

    @Test
    fun deleteVehicle() {
        val activity = openVehicles { server.addCar(it, "ABC123") }
        openVehicle(activity).findViewById<View>(R.id.vehicleSettingsSecondButton)!!.performClick()
        await(20_000) { user.cars.isEmpty().takeIf { it } }
    }

    @Test
    fun emptyLicenceNumberShowsMessage() {
        val activity = openVehicles()
        val form = addForm(activity)
        form.findViewById<View>(R.id.continueButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.licenseNumberError), form.findViewById<TextInputLayout>(R.id.textFieldLayout)!!.error)
    }

    private fun openVehicles(setUp: (User) -> Unit = {}): BaseActivity {
        val activity = startLoggedIn { user = it; setUp(it) }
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

    private fun firstSwitch(view: View): View =
        if (view is android.widget.CompoundButton) view else (0 until (view as ViewGroup).childCount).firstNotNullOf { runCatching { firstSwitch(view.getChildAt(it)) }.getOrNull() }

    /** Taps the list's add row and returns the add-vehicle form. */
    private fun addForm(activity: BaseActivity): View {
        await { row(activity, "VehicleListAdapter") }.performClick()
        return await { activity.supportFragmentManager.findFragmentByTag(AddVehicleDialogFragment.tag)?.view?.findViewById<View>(R.id.textField)?.rootView }
    }

    private fun startLoggedIn(extras: (Intent) -> Unit = {}, setUp: (User) -> Unit = {}): BaseActivity {
        setUp(server.addUser("anna@example.com", "secret1"))
        val versionCode = PackageInfoReader.getVersionCode(app).toString()
        val login = runBlocking { createRepository(app, versionCode).loginWithCredentials("anna@example.com", "secret1") }
        assertTrue("$login", login is Result.Success)
        // The device is online: its network offers internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val next = awaitStartedActivity(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
        assertEquals(BaseActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(BaseActivity::class.java, next.also(extras)).setup().get()
    }

    private fun topController(activity: BaseActivity): Controller? {
        val router: Router = Conductor.attachRouter(activity, activity.findViewById(ViewIds.fragmentFrame), null)
        return router.backstack.lastOrNull()?.controller
    }

    /** The row showing [text] of the list with [adapterName], bound by the list's own adapter (the map panel leaves the lists no height here). */
    private fun row(activity: BaseActivity, adapterName: String, text: String? = null): View? {
        val list = findList(activity.window.decorView, adapterName) ?: return null
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).firstNotNullOfOrNull { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView.takeIf { if (text == null) holder.itemView.hasOnClickListeners() && position == adapter.itemCount - 1 else hasText(it, text) }
        }
    }

    private fun findList(view: View, adapterName: String): RecyclerView? = when {
        view is RecyclerView && view.adapter?.javaClass?.simpleName == adapterName -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it), adapterName) }
        else -> null
    }

    /** The view of the fragment with [tag], shown by the activity or by one of its fragments. */
    private fun shown(manager: FragmentManager, tag: String): View? =
        manager.findFragmentByTag(tag)?.view ?: manager.fragments.firstNotNullOfOrNull { shown(it.childFragmentManager, tag) }

    private fun hasText(view: View, text: String): Boolean =
        (view is TextView && view.text.toString() == text) ||
            (view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) })

    private fun <T : Any> await(timeoutMillis: Long = 10_000, find: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not reached in ${timeoutMillis} ms")
    }
}
