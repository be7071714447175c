/*
 * Base Conductor controller that adds fragment-style hooks. A lifecycle listener registered in
 * init runs on each view creation. It calls onViewCreated first and then every registered
 * Listener. onAttach and onDetach are driven by Conductor's context callbacks and only fire when
 * an Activity is present.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller

/**
 * Conductor controller with fragment-like hooks: onAttach/onDetach(Activity) follow the activity
 * context, and onViewCreated and then each Listener run once the view is created.
 */
abstract class DialogController(args: Bundle) : Controller(args) {

    interface Listener {
        fun onContentCreated(controller: DialogController, view: View)
    }

    private val listeners = mutableListOf<Listener>()

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                onViewCreated(view)
                // It iterates over a copy, so a listener can add or remove listeners during the
                // callback without a ConcurrentModificationException.
                listeners.toList().forEach { it.onContentCreated(this@DialogController, view) }
            }
        })
    }

    fun addListener(listener: Listener) {
        // Duplicates are ignored, so each listener is called once per view creation however often
        // it was added.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    open fun onViewCreated(view: View) {}

    open fun onAttach(activity: Activity) {}

    open fun onDetach(activity: Activity) {}

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        // The subclass hook runs after the base context setup.
        activity?.let { onAttach(it) }
    }

    override fun onContextUnavailable() {
        // onDetach runs before the super call, while the activity is still reachable.
        activity?.let { onDetach(it) }
        super.onContextUnavailable()
    }
}
