/*
 * Handles clicks on the recorder screen and picks its behaviour from the action code fixed at
 * construction. Action 0 toggles the shared RecordFragment between paused and recording, switching
 * its paused and isRecording flags, its chronometer and its update loop together. Action 1 opens a
 * bottom sheet that asks for a file name and hands saving to SaveClickListener. Any other code
 * opens a confirmation dialog whose discard button is handled by RecordingActionListener.
 */
package app.recorder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.recordings.RecordingActionListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenronor.R;

import java.util.Objects;

public final class RecorderClickListener implements View.OnClickListener
{
    /**
     * 0 means pause or resume, 1 means the save sheet, and any other value means the discard
     * dialog.
     */
    public final int action;
    public final RecordFragment recorder;

    public RecorderClickListener(final RecordFragment recorder, final int action)
    {
        this.action = action;
        this.recorder = recorder;
    }

    @Override
    public final void onClick(View view)
    {
        switch(action)
        {
            // The paused flag decides the direction. The drawable set in each branch is an
            // animated vector that is started after the branch, so the icon animates from its old
            // state to the new one.
            case 0:
                if(!recorder.paused)
                {
                    recorder.playPauseButton.setImageResource(R.drawable.avd_pause_to_play);
                    // MediaRecorder.pause and resume exist only from API 24 (N), so older devices
                    // skip the recorder call while the UI and flags still switch.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) recorder.mediaRecorder.pause();
                    recorder.stopChronometer();
                    recorder.stopUpdates();
                    recorder.paused = true;
                    recorder.isRecording = false;
                }
                else
                {
                    recorder.playPauseButton.setImageResource(R.drawable.avd_play_to_pause);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) recorder.mediaRecorder.resume();
                    // Moves the chronometer base back by timeOffset so the display continues from
                    // the time already elapsed; for example, an offset of 5000 ms makes it resume
                    // showing 0:05.
                    recorder.chronometer.setBase(SystemClock.elapsedRealtime() - RecordFragment.timeOffset);
                    recorder.chronometer.start();
                    recorder.startUpdates();
                    recorder.paused = false;
                    recorder.isRecording = true;
                }
                ((Animatable)recorder.playPauseButton.getDrawable()).start();
                break;
            // Although default is written before case 1, it is reached only for codes other than 0
            // and 1, because Java matches case labels in any order.
            default:
                final Dialog alertDialog = new Dialog(recorder.requireContext(), R.style.DialogTheme);
                alertDialog.setCancelable(true);
                final LayoutInflater inflater = recorder.getLayoutInflater();
                @SuppressLint("InflateParams") final View alertView = inflater.inflate(R.layout.dialog_alert, null);
                final Window alertWindow = Objects.requireNonNull(alertDialog.getWindow());
                alertWindow.setBackgroundDrawable(recorder.requireContext().getDrawable(R.drawable.dialog_shape));
                alertDialog.setContentView(alertView);
                ((TextView)alertView.findViewById(R.id.dialog_title)).setText(R.string.discard_audio_title);
                ((TextView)alertView.findViewById(R.id.dialog_subtitle)).setText(R.string.discard_audio_subtitle);
                final TextView positiveButton = alertView.findViewById(R.id.dialog_positive_button);
                positiveButton.setText(R.string.discard);
                positiveButton.setTextColor(recorder.getResources().getColor(R.color.dialogDeleteButtonColor, null));
                // View.findViewById checks the view itself first, so this resolves to
                // positiveButton. A confirmed discard goes to RecordingActionListener, which
                // receives both the fragment and the dialog.
                positiveButton.findViewById(R.id.dialog_positive_button).setOnClickListener(new RecordingActionListener(recorder, alertDialog));
                alertView.findViewById(R.id.dialog_negative_button).setOnClickListener(new DialogCancelListener(alertDialog, 1));
                // The window animation is assigned before show so that it applies when the dialog
                // first appears.
                Objects.requireNonNull(alertDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
                alertDialog.show();
                break;
            case 1:
                final BottomSheetDialog editFileBottomSheetDialog = new BottomSheetDialog(recorder.requireContext(), R.style.CustomBottomSheetTheme);
                editFileBottomSheetDialog.setCancelable(true);
                final LayoutInflater editFileInflater = recorder.getLayoutInflater();
                @SuppressLint("InflateParams") final View editFileBottomSheetView = editFileInflater.inflate(R.layout.bottom_sheet_edit_text, null);
                editFileBottomSheetDialog.setContentView(editFileBottomSheetView);
                final TextInputEditText editFileNameInput = editFileBottomSheetView.findViewById(R.id.bottom_sheet_edit_text_input);
                final TextView editFilePositiveButton = editFileBottomSheetView.findViewById(R.id.dialog_positive_button);
                // Save starts disabled, and the RenameTextWatcher registered below enables it only
                // once the name field is non-empty, so this button never reaches SaveClickListener
                // with an empty field.
                editFilePositiveButton.setEnabled(false);
                final RenameTextWatcher editFileRenameTextWatcher = new RenameTextWatcher(recorder, editFilePositiveButton, editFileNameInput);
                ((TextView)editFileBottomSheetView.findViewById(R.id.bottom_sheet_title)).setText(R.string.save_recording);
                ((TextInputLayout)editFileBottomSheetView.findViewById(R.id.bottom_sheet_edit_text_layout)).setHint(recorder.getString(R.string.files_title));
                editFileNameInput.addTextChangedListener(editFileRenameTextWatcher);
                editFilePositiveButton.setOnClickListener(new SaveClickListener(recorder, editFileNameInput, editFileBottomSheetDialog));
                editFileBottomSheetView.findViewById(R.id.dialog_negative_button).setOnClickListener(new BottomSheetClickListener(editFileBottomSheetDialog, 2));
                Objects.requireNonNull(editFileBottomSheetDialog.getWindow()).getAttributes().windowAnimations = R.style.BottomSheetAnimation;
                editFileBottomSheetDialog.show();
                break;
        }
    }
}
