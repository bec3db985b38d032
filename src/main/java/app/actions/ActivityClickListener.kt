/*
 * Click handler tied to one error report that either launches a view intent for the report's URL
 * from the given activity or puts the report's text on the system clipboard, with the action fixed
 * when the listener is built.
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
import ui.BaseActivity

// Mode 0 opens the report's link, mode 1 copies the report's text to the clipboard.
class ActivityClickListener private constructor(private val mode: Int, private val activity: BaseActivity, private val report: ErrorReport) :
    View.OnClickListener {
    /**
     * Activity-first argument order picks mode 0, so swapping the two arguments switches the
     * listener from opening to copying.
     */
    constructor(activity: BaseActivity, report: ErrorReport): this(0, activity, report)

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(report.url))
                activity.startActivity(intent, null)
            }
            else -> {
                val clip = ClipData.newPlainText("simple text", report.text)
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                clipboard!!.setPrimaryClip(clip)
                // API 33 and later show their own clipboard confirmation, so the toast appears
                // only on older releases.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Toast.makeText(activity, R.string.copied, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    constructor(report: ErrorReport, activity: BaseActivity): this(1, activity, report)
}
