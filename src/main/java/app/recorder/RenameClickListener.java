/*
 * Applies a rename typed in the rename sheet. It builds the new file name from the input and the
 * old extension, renames the file, updates the list entry and reports the result with a toast.
 */
package app.recorder;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.fenronor.R;

import model.RecordingItem;
import util.DateFormatHelper;

import java.io.File;
import java.util.Date;

public final class RenameClickListener implements View.OnClickListener {
    public final RecordingsFragment fragment;
    public final String oldName;
    public final TextInputEditText nameInput;
    public final BottomSheetDialog sheet;
    public final int position;

    public RenameClickListener(RecordingsFragment recordingsFragment, String oldName, TextInputEditText nameInput, BottomSheetDialog sheet, int position) {
        this.fragment = recordingsFragment;
        this.oldName = oldName;
        this.nameInput = nameInput;
        this.sheet = sheet;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        RecordingsFragment f = fragment;
        String old = this.oldName;
        TextInputEditText input = this.nameInput;
        BottomSheetDialog sheet = this.sheet;
        int position = this.position;

        File newFile;
        // The extension comes from the old name: memo.aac with the input take2 targets
        // recordingsDir plus take2.aac, and any ending other than aac gives .amr; the input text
        // is used exactly as typed.
        if (old.endsWith("aac")) {
            newFile = new File(f.recordingsDir + input.getText() + ".aac");
        } else {
            newFile = new File(f.recordingsDir + input.getText() + ".amr");
        }
        // The sheet closes whatever the result. Another recording's name is refused, since renameTo
        // would replace that file. The list entry takes the new name and its file's modified time
        // only if renameTo worked.
        boolean success = (newFile.getName().equals(old) || !newFile.exists())
                && new File(f.recordingsDir + old).renameTo(newFile);
        sheet.dismiss();

        if (success) {
        // Only the entry at position changes, and its date becomes the renamed file's
        // last-modified time in the shared date format.
        RecordingItem item = f.recordings.get(position);
        item.name = newFile.getName();
        item.date = DateFormatHelper.getDateFormat().format(new Date(newFile.lastModified()));
        }
        // The adapter refreshes even after a failed rename, so the list redraws unchanged.
        f.adapter.notifyDataSetChanged();

        Context ctx;
        int message;
        if (success) {
            ctx = f.requireContext();
            message = R.string.renamed;
        } else {
            ctx = f.requireContext();
            message = R.string.failed;
        }

        Toast.makeText(ctx, f.getString(message), Toast.LENGTH_SHORT).show();
    }
}
