/*
 * Same open-or-copy click handler for an error report as the activity version, but driven by any
 * Context, with the action fixed by constructor argument order.
 */
package app.actions

import app.R
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Toast
import report.ErrorReport

// Mode 0 opens the report's link, mode 1 copies the report's text to the clipboard.
class ContextClickListener private constructor(private val mode: Int, private val context: Context, private val report: ErrorReport): View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(report.url))
                context.startActivity(intent, null)
            }
            else -> {
                val clip = ClipData.newPlainText("simple text", report.text)
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                clipboard!!.setPrimaryClip(clip)
                // From API 33 the system confirms clipboard copies itself, so the toast is needed
                // only before that.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Toast.makeText(context, R.string.copied, Toast.LENGTH_LONG).show()
                }
            }
        }
    }


    /**
     * Context first means mode 0 (open link); report first, on the next line, means mode 1 (copy).
     */
    constructor(context: Context, report: ErrorReport) : this(0, context, report)
    constructor(report: ErrorReport, context: Context): this(1, context, report)
}
