/*
 * Cancels a dialog when a view is clicked.
 */
package app.recorder;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final int mode;

    public final Dialog dialog;

    public DialogCancelListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 and any other value take the same cancel path, so the stored mode does not change
        // the result.
        switch (mode) {
            case 0:
                dialog.cancel();
                return;
            default:
                dialog.cancel();
        }
    }
}
