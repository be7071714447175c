/*
 * Installs a Conductor LifecycleHandler on the activity and returns its Router for the container;
 * savedInstanceState lets the router restore its backstack.
 */
package app.navigation

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.internal.LifecycleHandler

object RouterInstaller {

  @JvmStatic
  fun installRouter(
    activity: Activity,
    container: ViewGroup,
    savedInstanceState: Bundle?
  ): Router {
    val controller: LifecycleHandler =
      LifecycleHandler.install(activity)

    val router = controller.getRouter(container, savedInstanceState)
    // Reattaches controllers already on the backstack to the container's views.
    router.rebindIfNeeded()
    return router
  }
}
