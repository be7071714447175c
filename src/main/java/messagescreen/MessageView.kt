/*
 * Screen contract the message dialog implements. Each part (subject, body, image, action button
 * and the whole content) has separate show and hide calls, and setSubject, setBody and loadImage
 * supply the content.
 */
package messagescreen

import errors.BaseScreen

/**
 * The message dialog as its presenter drives it.
 */
interface MessageView : BaseScreen {
    fun setSubject(subject: String)
    fun showSubject()
    fun hideSubject()
    fun centerSubject()
    fun setBody(body: String)
    fun showBody()
    fun hideBody()
    fun showImage()
    fun hideImage()
    fun loadImage(imageUrl: String)
    fun showContent()
    fun hideContent()
    fun showActionButton()
    fun hideActionButton()
    fun openLink(linkUrl: String)
    /** Closes the dialog. */
    fun onRetry()
}
