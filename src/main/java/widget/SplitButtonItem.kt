package widget

import androidx.annotation.DrawableRes

/**
 * Title and top icon of one SplitRadioButton.
 */
data class SplitButtonItem(val title: String, @DrawableRes val icon: Int)
