package app.screens

/**
 * Settings that applyConfigToActivity hands to BaseActivity.applyConfiguration; showClose defaults
 * to true.
 */
class DialogConfig(
    val title: String?,
    val iconRes: Int?,
    val cancelable: Boolean,
    val listener: DialogListener? = null,
    val showClose: Boolean = true,
)
