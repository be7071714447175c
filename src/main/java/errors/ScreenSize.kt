/*
 * Two-step classification of screen size.
 */
package errors

enum class ScreenSize {
    Small,
    Large
}
