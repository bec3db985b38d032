package dialog;

import android.app.AlertDialog;
import android.content.Context;

import ui.AlertParams;

/**
 * An AlertDialog.Builder whose title and custom view are set through params before create().
 */
public class DialogBuilder extends AlertDialog.Builder {
    public final AlertParams params = new AlertParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        setTitle(params.title);
        setView(params.view);
        return super.create();
    }
}
