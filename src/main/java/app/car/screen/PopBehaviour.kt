/*
 * How MessageScreen's button leaves the screen: pop one screen, pop to root, or finish the car
 * app.
 */
package app.car.screen

enum class PopBehaviour {
    Pop,
    PopToRoot,
    CloseApp
}
