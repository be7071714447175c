/*
 * Callback that receives the text of a comment once it is submitted.
 */
package app.comment

interface CommentListener {
    fun onCommentSubmitted(comment: String)
}
