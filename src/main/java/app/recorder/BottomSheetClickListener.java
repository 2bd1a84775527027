/*
 * Closes a bottom sheet when a view is clicked, choosing cancel or dismiss by the mode given at
 * construction.
 */
package app.recorder;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetClickListener implements View.OnClickListener {
    public final int mode;
    public final BottomSheetDialog sheet;

    public BottomSheetClickListener(BottomSheetDialog bottomSheetDialog, int mode) {
        this.mode = mode;
        this.sheet = bottomSheetDialog;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 dismisses without the cancel step; mode 0 and any other value cancel, which also
        // runs the sheet's cancel listener before it dismisses.
        switch (mode) {
            case 0:
                sheet.cancel();
                return;
            case 1:
                sheet.dismiss();
                return;
            default:
                sheet.cancel();
        }
    }
}
