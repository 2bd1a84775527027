/*
 * Prepares a bottom-sheet dialog: it sets whether the dialog can be cancelled, inflates a layout
 * with the fragment's inflater, makes that view the dialog's content and returns it for child
 * lookups.
 */
package app.recordings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.recorder.RecordingsFragment;

public final class BottomSheetInflater {

    public static View inflateIntoSheet(BottomSheetDialog bottomSheetDialog,
                                        final boolean cancelable, RecordingsFragment fragment,
                                        int layoutRes, ViewGroup root) {
        bottomSheetDialog.setCancelable(cancelable);
        LayoutInflater inflater = fragment.getLayoutInflater();
        // With a non-null root the layout is attached to it, and root itself is returned and
        // becomes the content.
        View bottomSheet = inflater.inflate(layoutRes, root);
        bottomSheetDialog.setContentView(bottomSheet);
        return bottomSheet;
    }
}
