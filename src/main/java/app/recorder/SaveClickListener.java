/*
 * Saves the current recording under the name typed in the bottom sheet. If a recorder exists, it
 * is stopped first and the record controls are reset according to the device's API level. Next,
 * the output file is renamed into the records path with an extension chosen by the format
 * preference. A toast then reports whether the rename succeeded.
 */
package app.recorder;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.fenronor.R;

import java.io.File;

public final class SaveClickListener implements View.OnClickListener
{
    public final TextInputEditText nameInput;
    public final BottomSheetDialog bottomSheet;
    public final RecordFragment recorder;

    public SaveClickListener(final RecordFragment recorder, TextInputEditText nameInput, BottomSheetDialog dialog)
    {
        this.recorder = recorder;
        this.nameInput = nameInput;
        bottomSheet = dialog;
    }

    @Override
    public final void onClick(final View view)
    {
        // Recorder teardown runs only when a recorder exists, but the rename below runs either
        // way.
        if(recorder.mediaRecorder != null)
        {
            recorder.stopChronometer();
            recorder.stopRecorder();
            recorder.stopUpdates();
            recorder.isRecording = false;
            recorder.requireActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // On API 24 and up, the separate pause button is hidden and reset to its pause image.
            // On API 23 the record button is re-enabled instead, and lower levels get no control
            // change here.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                recorder.playPauseButton.setVisibility(View.GONE);
                recorder.playPauseButton.setImageResource(R.drawable.pause_recording);
                recorder.recordButton.setVisibility(View.VISIBLE);
                recorder.paused = false;
            }
            else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
            {
                recorder.recordButton.setEnabled(true);
                recorder.recordButton.setImageResource(R.drawable.create_record);
            }
        }
        // A format of 0 or option_default gives .amr and any other value gives .aac; for example,
        // the name take1 becomes recordsPath + take1.amr.
        final File destinationFile = (recorder.settings.sharedPreferences.getInt("format", 0) == R.id.option_default || recorder.settings.sharedPreferences.getInt("format", 0) == 0) ?
                new File(recorder.recordsPath + nameInput.getText() + ".amr") :
                new File(recorder.recordsPath + nameInput.getText() + ".aac");
        final File sourceFile = new File(recorder.outputFile);
        final boolean renamed = sourceFile.renameTo(destinationFile);
        recorder.statusView.setVisibility(View.GONE);
        recorder.indicatorView.setVisibility(View.GONE);
        recorder.resetViews();
        bottomSheet.dismiss();
        if(!recorder.recordButton.isEnabled()) recorder.recordButton.setEnabled(true);
        // renameTo reports failure by returning false rather than by throwing, so this toast is
        // the only signal.
        Toast.makeText(recorder.requireContext(), recorder.getString(renamed ? R.string.saved : R.string.failed), Toast.LENGTH_SHORT).show();
    }
}
