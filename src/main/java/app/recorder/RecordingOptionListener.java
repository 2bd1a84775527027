/*
 * Handles taps on a recording's options sheet and on the delete confirmation that one of those
 * options opens. The action chosen at construction picks the path: 0 opens a rename sheet whose OK
 * button goes to RenameClickListener, 1 opens a delete confirmation dialog, 2 fills and opens a
 * details sheet, and any other value deletes the file. The confirmation's delete button gets a new
 * listener built with the Dialog constructor, which sets action 3 and so reaches the delete
 * branch. The details and delete branches work on files under the fragment's recordingsDir and on
 * its recordings list.
 */
package app.recorder;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenronor.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class RecordingOptionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 rename, 1 delete prompt, 2 details, any other value deletes
     * the file.
     */
    public final int action;
    /**
     * Full file name with its extension, such as memo.aac; several branches strip its last four
     * characters for display.
     */
    public final String fileName;
    /**
     * Index of the recording in the fragment's recordings list, used when the list changes and to
     * find the file for details.
     */
    public final int position;
    /**
     * The options BottomSheetDialog for actions 0 to 2, or the confirmation Dialog for the delete
     * branch; onClick casts it to match, so a mismatched pair throws ClassCastException.
     */
    public final Object target;
    public final RecordingsFragment fragment;

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
            RecordingsFragment recordingsFragment = this.fragment;
                final String fileName = this.fileName;
                final int position2 = this.position;
                BottomSheetDialog detailsSheet = (BottomSheetDialog)this.target;
                BottomSheetDialog renameSheet = new BottomSheetDialog(recordingsFragment.requireContext(), R.style.CustomBottomSheetTheme);
                renameSheet.setCancelable(true);

                View view = recordingsFragment.getLayoutInflater().inflate(R.layout.bottom_sheet_edit_text, null);
                renameSheet.setContentView(view);

                TextInputEditText input = (TextInputEditText)view.findViewById(R.id.bottom_sheet_edit_text_input);
                TextView positive = (TextView)view.findViewById(R.id.dialog_positive_button);
                // Built with the positive button and the input, and added as the input's text
                // listener before the text is set, so it also sees the prefilled name.
                ButtonStateWatcher watcher = new ButtonStateWatcher(recordingsFragment, positive, input);

                ((TextView)view.findViewById(R.id.bottom_sheet_title)).setText(R.string.rename);
                TextInputLayout inputLayout = (TextInputLayout)view.findViewById(R.id.bottom_sheet_edit_text_layout);
                inputLayout.setHint(recordingsFragment.getString(R.string.files_title));
                input.addTextChangedListener(watcher);
                // Prefills the name without its last four characters, so memo.aac gives memo; a
                // name shorter than four characters makes substring throw.
                input.setText(fileName.substring(0, fileName.length() - 4));

                // The rename handler gets the original full name, so it can keep the extension and
                // find the old file.
                positive.setOnClickListener(new RenameClickListener(recordingsFragment, fileName, input, renameSheet, position2));
                view.findViewById(R.id.dialog_negative_button).setOnClickListener(new BottomSheetClickListener(renameSheet, 0));

                Window sheetWindow = renameSheet.getWindow();
                // Throws NullPointerException if the sheet has no window, before the animation
                // style is set.
                Objects.requireNonNull(sheetWindow);
                sheetWindow.getAttributes().windowAnimations = R.style.BottomSheetAnimation;
                renameSheet.show();
                // The options sheet closes only after the new sheet is shown.
                detailsSheet.dismiss();
                return;

            case 1:
                final RecordingsFragment recordingsFragment2 = this.fragment;
                final String fileName2 = this.fileName;
                final int position3 = this.position;
                BottomSheetDialog detailsSheet2 = (BottomSheetDialog)this.target;
                Dialog deleteDialog = new Dialog(recordingsFragment2.requireContext(), R.style.DialogTheme);
                deleteDialog.setCancelable(true);
                final View view2 = recordingsFragment2.getLayoutInflater().inflate(R.layout.dialog_alert, null);
                Window dialogWindow = deleteDialog.getWindow();
                Objects.requireNonNull(dialogWindow);
                dialogWindow.setBackgroundDrawable(recordingsFragment2.requireContext().getDrawable(R.drawable.dialog_shape));
                deleteDialog.setContentView(view2);
                ((TextView)view2.findViewById(R.id.dialog_title)).setText(R.string.delete_permanently_title);
                ((TextView)view2.findViewById(R.id.dialog_subtitle)).setText(recordingsFragment2.getResources().getString(R.string.delete_permanently_subtitle, new Object[] { fileName2.substring(0, fileName2.length() - 4) }));
                final TextView positive2 = (TextView)view2.findViewById(R.id.dialog_positive_button);
                positive2.setText(R.string.delete);
                positive2.setTextColor(recordingsFragment2.getResources().getColor(R.color.dialogDeleteButtonColor, null));
                // findViewById on the button returns the button itself, so this sets its own
                // listener; the Dialog constructor sets action 3, so the tap runs the delete
                // branch.
                positive2.findViewById(R.id.dialog_positive_button).setOnClickListener(new RecordingOptionListener(recordingsFragment2, fileName2, deleteDialog, position3));
                // Mode 0 cancels the confirmation and leaves the file and the list untouched.
                view2.findViewById(R.id.dialog_negative_button).setOnClickListener(new DialogCancelListener(deleteDialog, 0));
                Window animWindow = deleteDialog.getWindow();
                Objects.requireNonNull(animWindow);
                animWindow.getAttributes().windowAnimations = R.style.DialogAnimation;
                deleteDialog.show();
                detailsSheet2.dismiss();
                return;

            case 2:
                final RecordingsFragment recordingsFragment3 = fragment;
                final String fileName3 = this.fileName;
                final int position4 = this.position;
                BottomSheetDialog detailsSheet3 = (BottomSheetDialog)this.target;
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(recordingsFragment3.requireContext(), R.style.CustomBottomSheetTheme);
                bottomSheetDialog.setCancelable(true);
                View detailsView = recordingsFragment3.getLayoutInflater().inflate(R.layout.bottom_sheet_details, null);
                bottomSheetDialog.setContentView(detailsView);

                TextView okView = (TextView)detailsView.findViewById(R.id.dialog_positive_button);
                TextView formatView = (TextView)detailsView.findViewById(R.id.details_format_subtitle);
                TextView sizeView = (TextView)detailsView.findViewById(R.id.size_subtitle);
                TextView modifiedView = (TextView)detailsView.findViewById(R.id.last_modified_subtitle);
                // The path uses the list entry's name at position rather than fileName, and joins
                // it to recordingsDir with no separator added.
                File recordingFile = new File(recordingsFragment3.recordingsDir + recordingsFragment3.recordings.get(position4).name);

                ((TextView)detailsView.findViewById(R.id.bottom_sheet_title)).setText(fileName3.substring(0, fileName3.length() - 4));
                int formatString;
                // Only names ending in aac get the AAC label; every other ending shows AMR.
                if (fileName3.endsWith("aac")) {
                    formatString = R.string.aac;
                } else {
                    formatString = R.string.amr;
                }
                formatView.setText(recordingsFragment3.getString(formatString));

                // A separate player is prepared only to read the recording's duration.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(String.valueOf(recordingFile));
                    mediaPlayer.prepare();
                }
                catch (IOException e) {
                    Log.e("Details", "mediaPLayer prepare() failed");
                    mediaPlayer.release();
                    Toast.makeText(recordingsFragment3.requireContext(), recordingsFragment3.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    return;
                }

                Chronometer chrono = (Chronometer)detailsView.findViewById(R.id.duration_subtitle);
                // With the base at now minus the duration, the chronometer shows the duration, so
                // 65000 ms reads 01:05; it is not started, so the value stays fixed.
                chrono.setBase(SystemClock.elapsedRealtime() - mediaPlayer.getDuration());
                // Released right after the duration is read, since nothing else here uses it.
                mediaPlayer.release();
                sizeView.setText(Formatter.formatShortFileSize(recordingsFragment3.requireContext(), recordingFile.length()));

                SimpleDateFormat dateFormat;
                Date date;
                // The 24-hour pattern uses HH with no marker and the 12-hour one uses h with an
                // AM/PM marker, both in the default locale, applied to the file's last-modified
                // time.
                if (DateFormat.is24HourFormat(detailsView.getContext())) {
                dateFormat = new SimpleDateFormat("MMM dd, yyyy | HH:mm:ss", Locale.getDefault());
                date = new Date(recordingFile.lastModified());
                } else {
                dateFormat = new SimpleDateFormat("MMM dd, yyyy | h:mm:ss a", Locale.getDefault());
                date = new Date(recordingFile.lastModified());
                }
                modifiedView.setText(dateFormat.format(date));

                okView.setText(recordingsFragment3.getString(R.string.ok));
                // Mode 1 dismisses the sheet without the cancel step.
                okView.setOnClickListener(new BottomSheetClickListener(bottomSheetDialog, 1));
                // The details sheet has only the OK button.
                detailsView.findViewById(R.id.dialog_negative_button).setVisibility(View.GONE);
                Window detailsWindow = bottomSheetDialog.getWindow();
                Objects.requireNonNull(detailsWindow);
                detailsWindow.getAttributes().windowAnimations = R.style.BottomSheetAnimation;
                bottomSheetDialog.show();
                detailsSheet3.dismiss();
                return;

            default:
                final RecordingsFragment recordingsFragment4 = this.fragment;
                final String fileName4 = this.fileName;
                final Dialog dialog = (Dialog)this.target;
                final int position5 = this.position;
                // The file is deleted before the list changes. The list entry at position is
                // removed once the file is gone, so a failed delete of a file still there keeps it.
                final boolean success = new File(recordingsFragment4.recordingsDir + fileName4).delete();
                // The dialog closes before the list and the toast update, whatever the delete
                // result.
                dialog.dismiss();
                if (success || !new File(recordingsFragment4.recordingsDir + fileName4).exists()) {
                recordingsFragment4.recordings.remove(position5);
                }
                // The adapter is refreshed in both cases, even when the entry stayed.
                recordingsFragment4.adapter.notifyDataSetChanged();
                Context ctx;
                int message;
                // The toast follows delete() alone: if the file was already gone, delete() returns
                // false, so the entry is removed yet the toast says failed.
                if (success) {
                    ctx = recordingsFragment4.requireContext();
                    message = R.string.deleted;
                } else {
                    ctx = recordingsFragment4.requireContext();
                    message = R.string.failed;
                }
                Toast.makeText(ctx, recordingsFragment4.getString(message), Toast.LENGTH_SHORT).show();
                // Removing the last entry brings in the empty view from its stub.
                if (recordingsFragment4.recordings.size() == 0) {
                recordingsFragment4.emptyViewStub.inflate();
                recordingsFragment4.emptyViewStub.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    /**
     * Delete-branch constructor: action 3 matches no case label, so onClick runs default with
     * target as the confirmation Dialog.
     */
    public RecordingOptionListener(RecordingsFragment recordingsFragment, String fileName, Dialog dialog, int position) {
        this.action = 3;
        this.fragment = recordingsFragment;
        this.fileName = fileName;
        this.target = dialog;
        this.position = position;
    }

    /**
     * Options-sheet constructor: action 0, 1 or 2 picks rename, delete prompt or details, with
     * target the sheet that the branch dismisses.
     */
    public RecordingOptionListener(RecordingsFragment recordingsFragment, String fileName, int position, BottomSheetDialog bottomSheetDialog, int action) {
        this.action = action;
        this.fragment = recordingsFragment;
        this.fileName = fileName;
        this.position = position;
        this.target = bottomSheetDialog;
    }
}
