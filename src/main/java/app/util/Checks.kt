/*
 * Precondition helpers that throw standard exceptions with index-style messages, plus error-dialog
 * and view-tag helpers; the index checks share indexMessage for their wording.
 */
package app.util

import app.R
import app.actions.DetailsToggleListener
import app.actions.DismissListener
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import dialog.DialogBuilder
import text.MessageFormatter

object Checks {
    /**
     * The valid range is 0 until size, so index 5 with size 5 fails with "index (5) must be less
     * than size (5)"; a negative size with a non-negative index throws IllegalArgumentException
     * instead.
     */
    fun checkElementIndex(index: Int, size: Int) {
        if (index !in 0..<size) {
            throw IndexOutOfBoundsException(
                if (index < 0) indexMessage(index, size, "index")
                else if (size < 0) throw IllegalArgumentException("negative size: $size")
                else "index ($index) must be less than size ($size)"
            )
        }
    }

    /**
     * Unlike the element check, an index equal to size is allowed: size 3 accepts 0 through 3 and
     * rejects 4.
     */
    fun checkPositionIndex(index: Int, size: Int) {
        if (index !in 0..size) {
            throw IndexOutOfBoundsException(indexMessage(index, size, "index"))
        }
    }

    /**
     * The message names the first fault found, checking start, then end, then order; start 2, end
     * 1, size 5 yields "end index (1) must not be less than start index (2)".
     */
    fun checkPositionIndexes(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start !in 0..size) indexMessage(start, size, "start index")
                else if (end !in 0..size) indexMessage(end, size, "end index")
                else "end index ($end) must not be less than start index ($start)"
            )
        }
    }

    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) {
            throw IllegalStateException()
        }
    }

    fun checkState(errorMessage: String, expression: Boolean) {
        if (!expression) {
            throw IllegalStateException(errorMessage)
        }
    }

    /**
     * Returns the reference unchanged when it is non-null, so it can wrap an expression inline;
     * the two-argument overload below only checks.
     */
    @JvmStatic
    fun <T> checkNotNull(reference: T?): T = reference ?: throw NullPointerException()

    fun checkNotNull(reference: Any?, errorMessage: String) {
        reference ?: throw NullPointerException(errorMessage)
    }

    @JvmStatic
    fun checkArgument(errorMessage: String, expression: Boolean) {
        require(expression) { errorMessage }
    }

    fun checkArgument(expression: Boolean, errorMessageTemplate: String, errorMessageArg: Long) {
        // The formatting call sits inside require's lambda, so it runs only when expression is
        // false.
        require(expression) { MessageFormatter.format(errorMessageTemplate, errorMessageArg) }
    }

    /**
     * title and message are string resource ids; an empty errorDetails hides the details button,
     * otherwise the text goes into a scrollable view that the button toggles.
     */
    fun showErrorDialog(title: Int, message: Int, context: Context, errorDetails: String) {
        val builder = DialogBuilder(context)
        val params = builder.params
        params.title = context.getString(title)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_error, null)
        val messageView = dialogView.findViewById<View>(R.id.message) as TextView
        val detailsButton = dialogView.findViewById<View>(R.id.details_button) as TextView
        val detailsView = dialogView.findViewById<View>(R.id.details) as TextView
        params.view = dialogView
        if (errorDetails.isNotEmpty()) {
            detailsButton.visibility = View.VISIBLE
            detailsView.movementMethod = ScrollingMovementMethod()
            detailsButton.setOnClickListener(DetailsToggleListener(detailsView, 0))
            detailsView.text = errorDetails
        } else {
            detailsButton.visibility = View.GONE
        }

        messageView.text = context.getString(message)
        builder.setNeutralButton(
            R.string.ok,
            DismissListener()
        )
        builder.create().show()
    }

    /**
     * The index sign is checked before the size, so index -1 with size -2 returns a message
     * instead of throwing.
     */
    fun indexMessage(index: Int, size: Int, desc: String) = when {
        index < 0 -> "$desc ($index) must not be negative"
        size < 0 -> throw IllegalArgumentException("negative size: $size")
        else -> "$desc ($index) must not be greater than size ($size)"
    }

    fun setViewTag(view: View, tag: ErrorTag?) {
        view.setTag(R.id.tag, tag)
    }

    /**
     * Passing empty details leaves the dialog without a details button; a null context throws
     * NullPointerException at the !! operator.
     */
    fun showGenericError(activity: Context?) {
        showErrorDialog(
            R.string.error, R.string.error_generic,
            activity!!, ""
        )
    }
}
