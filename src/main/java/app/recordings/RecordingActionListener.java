/*
 * Handles four kinds of click with one listener class: the constructor used fixes an action code
 * and two untyped references, and onClick casts them back according to that code. Action 0 opens a
 * playback sheet for a tapped recording, creates the fragment's MediaPlayer and gives the sheet's
 * play button an action-1 listener, so action 1 works on that player. Action 2 starts or stops a
 * MediaRecorder, and action 3 stops any recorder and deletes the file that action 2 wrote.
 * Fragment fields such as mediaPlayer, mediaRecorder, outputFile, isRecording and paused carry
 * state between these calls.
 */
package app.recordings;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenronor.R;

import app.recorder.AudioManagerHolder;
import app.recorder.PlaybackCompletionListener;
import app.recorder.PlaybackDismissListener;
import app.recorder.RecordFragment;
import app.recorder.RecordingsFragment;
import app.recorder.SeekBarChangeListener;
import app.recorder.SeekBarProgressUpdater;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

/**
 * Each constructor pairs an action code with fixed argument types, and onClick relies on that
 * pairing when it casts target and extra.
 */
public final class RecordingActionListener implements View.OnClickListener {
    // 0 = play a list item, 1 = toggle playback, 2 = start/stop recording, 3 = discard recording
    public final int action;
    /**
     * The object acted on is a view holder for action 0, a RecordingsFragment for 1, and a
     * RecordFragment for 2 and 3.
     */
    public final Object target;
    /**
     * The helper for the action is, in action order, the item click listener, the sheet's play
     * button, the AudioManager, or the dialog to dismiss.
     */
    public final Object extra;

    @Override
    public final void onClick(View v) {
        // Code 3 has no case of its own, so it falls to default, which does the discard.
        switch (action) {
            case 0: {
                RecordingAdapter.RecordingViewHolder holder = (RecordingAdapter.RecordingViewHolder) target;
                RecordingAdapter.OnItemClickListener item = (RecordingAdapter.OnItemClickListener) extra;

                // A holder created while the adapter had no item click listener carries null here,
                // and the tap then does nothing.
                if (null != item) {
                    int position;
                    // getAdapterPosition returns NO_POSITION while the holder has no current place
                    // in the adapter, so the tap is ignored rather than indexing the list with -1.
                    if (RecyclerView.NO_POSITION != (position = holder.getAdapterPosition())) {
                        // The click listener object must also be an AudioManagerHolder, which
                        // supplies the fragment that owns the player and the audio manager for the
                        // call check.
                        RecordingsFragment fragment = ((AudioManagerHolder) item).fragment;
                        AudioManager audioManager = ((AudioManagerHolder) item).audioManager;
                        // While the audio mode is in-call, playback is refused with a toast, and
                        // no player or sheet is created.
                        if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.speaker_used_by_other_app),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // The adapter position indexes fragment.recordings, so that list must
                            // be in the same order as the adapter's items.
                            String fileName = fragment.recordings.get(position).name;
                            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(fragment.requireContext(),
                                    R.style.CustomBottomSheetTheme);
                            bottomSheetDialog.setCancelable(true);
                            // The view is inflated with a null root, so it stays unattached until
                            // setContentView places it in the dialog.
                            View bottomSheet = fragment.getLayoutInflater().inflate(R.layout.bottom_sheet_media_player, null);
                            bottomSheetDialog.setContentView(bottomSheet);
                            SeekBar seekBar = bottomSheet.findViewById(R.id.play_recording_seekbar);
                            ImageButton playButton = bottomSheet.findViewById(R.id.play_button);
                            TextView formatView = bottomSheet.findViewById(R.id.display_format);
                            // Each opened sheet replaces fragment.mediaPlayer with a new player.
                            // The play button, seek bar, completion and dismiss listeners below
                            // all reach it through this fragment field.
                            fragment.mediaPlayer = new MediaPlayer();
                            ((TextView) bottomSheet.findViewById(R.id.bottom_sheet_title))
                                    .setText(fileName.substring(0, fileName.length() - 4));
                            // The title above drops the last four characters, so "memo.aac" shows
                            // as "memo". Here any name that does not end in "aac" is labelled AMR.
                            formatView.setText(fragment.getString(fileName.endsWith("aac") ? R.string.aac : R.string.amr));
                            // prepare runs synchronously, so getDuration below is valid once it
                            // returns.
                            try {
                                // No separator is added between the two parts, so recordingsDir
                                // must end with one.
                                fragment.mediaPlayer.setDataSource(
                                        new File(fragment.recordingsDir + fileName).getAbsolutePath());
                                fragment.mediaPlayer.prepare();
                            } catch (IOException e) {
                                // On failure the player is released and the method returns before
                                // any listener is attached or the sheet is shown.
                                Log.e("Media Player", "prepare() failed");
                                fragment.mediaPlayer.release();
                                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.failed),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Playback starts first. The end chronometer then gets a base of now
                            // minus the duration, so without being started it shows the total
                            // length; a 65,000 ms recording reads 01:05.
                            fragment.mediaPlayer.start();
                            ((Chronometer) bottomSheet.findViewById(R.id.end_chronometer))
                                    .setBase(SystemClock.elapsedRealtime() - fragment.mediaPlayer.getDuration());
                            // The handler is bound to the main looper, so the progress updater
                            // runs on the UI thread, where the seek bar can be changed.
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The seek bar range is the duration in milliseconds, for example 0 to
                            // 65,000 for the recording above.
                            seekBar.setMax(fragment.mediaPlayer.getDuration());
                            SeekBarProgressUpdater progressUpdater = new SeekBarProgressUpdater(fragment, seekBar, handler);
                            // Posting starts the updater. The same handler and updater are also
                            // handed to the dismiss listener below.
                            handler.post(progressUpdater);
                            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(fragment, playButton));
                            fragment.mediaPlayer.setOnCompletionListener(
                                    new PlaybackCompletionListener(fragment, playButton));
                            // The sheet's play button gets an action-1 listener bound to this
                            // fragment, so it toggles the player created here.
                            playButton.setOnClickListener(new RecordingActionListener(fragment, playButton));
                            bottomSheetDialog.setOnDismissListener(
                                    new PlaybackDismissListener(fragment, handler, progressUpdater));
                            Window window = bottomSheetDialog.getWindow();
                            // getWindow can return null, so this throws NullPointerException
                            // before getAttributes is reached.
                            Objects.requireNonNull(window);
                            window.getAttributes().windowAnimations = R.style.BottomSheetAnimation;
                            bottomSheetDialog.show();
                        }
                    }
                }
                return;
            }
            case 1: {
                RecordingsFragment recordingsFragment = (RecordingsFragment) target;
                ImageButton playButton = (ImageButton) extra;

                // The icon is swapped to the transition into the new state before the player
                // changes: pause-to-play when pausing, play-to-pause when resuming.
                if (recordingsFragment.mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.avd_pause_to_play);
                    recordingsFragment.mediaPlayer.pause();
                } else {
                    playButton.setImageResource(R.drawable.avd_play_to_pause);
                    recordingsFragment.mediaPlayer.start();
                }
                // The cast needs the button's drawable to implement Animatable. The started icon
                // is kept in fragment.animatedIcon, where other fragment code can reach it.
                recordingsFragment.animatedIcon = (Animatable) playButton.getDrawable();
                recordingsFragment.animatedIcon.start();
                return;
            }
            case 2: {
                RecordFragment recordFragment = (RecordFragment) target;
                AudioManager audioManager = (AudioManager) extra;

                // Without RECORD_AUDIO the tap only requests it, with request code 1, and nothing
                // records. A later tap, once the permission is granted, reaches the branches
                // below.
                if (ContextCompat.checkSelfPermission(recordFragment.requireActivity(),
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    Activity activity = recordFragment.requireActivity();
                    String[] permissions = {Manifest.permission.RECORD_AUDIO};
                    // Each requested name must be non-empty; otherwise an IllegalArgumentException
                    // is thrown before any request is made.
                    for (int i = 0; i < permissions.length; i++) {
                        if (TextUtils.isEmpty(permissions[i])) {
                            throw new IllegalArgumentException("Permission request for permissions "
                                    + Arrays.toString(permissions) + " must not contain null or empty values");
                        }
                    }
                    activity.requestPermissions(permissions, 1);
                } else if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
                    // An in-call audio mode means the microphone is in use, so the tap only shows
                    // a toast.
                    Toast.makeText(recordFragment.requireContext(), recordFragment.getString(R.string.mic_used_by_other_app),
                            Toast.LENGTH_LONG).show();
                } else {
                    // A tap starts recording only when the fragment is neither recording nor
                    // paused. In any other state, including paused, it stops the recording.
                    if (!recordFragment.isRecording && !recordFragment.paused) {
                        Animation fadeInAnimation = AnimationUtils.loadAnimation(
                                recordFragment.requireContext(),
                                R.anim.fade_in);
                        // From API 24 the record button gives way to a separate pause/resume
                        // button; below that, the record button itself shows the stop icon.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            recordFragment.recordButton.setVisibility(View.GONE);
                            recordFragment.playPauseButton.setVisibility(View.VISIBLE);
                            recordFragment.playPauseButton.startAnimation(fadeInAnimation);
                        } else {
                            recordFragment.recordButton.setImageResource(R.drawable.stop_recording);
                        }
                        recordFragment.saveButton.setVisibility(View.VISIBLE);
                        recordFragment.discardButton.setVisibility(View.VISIBLE);
                        recordFragment.saveButton.startAnimation(fadeInAnimation);
                        recordFragment.discardButton.startAnimation(fadeInAnimation);
                        // The base is moved back by the static RecordFragment.timeOffset, so the
                        // display starts from that offset; with timeOffset 5000 it starts at
                        // 00:05.
                        recordFragment.chronometer.setBase(SystemClock.elapsedRealtime() - RecordFragment.timeOffset);
                        recordFragment.chronometer.start();
                        // A fresh recorder is created for every start and stored on the fragment,
                        // where stopRecorder and the discard action find it.
                        recordFragment.mediaRecorder = new MediaRecorder();
                        Random random = new Random();
                        // The path is outputDirectory with a number from 0 to 9999 appended
                        // directly, with no separator or extension; suffix 42 gives
                        // outputDirectory + "42".
                        String suffix = String.valueOf(random.nextInt(10000));
                        recordFragment.outputFile = recordFragment.outputDirectory + suffix;
                        // The stored format value picks the codec. A value of 0, which is also the
                        // default when nothing is saved, or the id of option_default gives AMR
                        // wide-band; any other value gives AAC in an ADTS stream. Source, format,
                        // encoder and file are set in the order MediaRecorder requires before
                        // prepare.
                        if (recordFragment.settings.sharedPreferences.getInt("format",
                                0) == R.id.option_default || recordFragment.settings.sharedPreferences.getInt("format",
                                0) == 0) {
                            recordFragment.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            recordFragment.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                            recordFragment.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
                        } else {
                            recordFragment.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            recordFragment.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                            recordFragment.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        }
                        recordFragment.mediaRecorder.setOutputFile(recordFragment.outputFile);

                        try {
                            recordFragment.mediaRecorder.prepare();
                        } catch (IOException e) {
                            Log.e("Audio Record", "prepare() failed");
                            // Nothing records: the recorder goes and the controls are as before the tap.
                            recordFragment.mediaRecorder.release();
                            recordFragment.mediaRecorder = null;
                            recordFragment.chronometer.stop();
                            recordFragment.resetViews();
                            // The buttons are reset for both API paths: the pause button is
                            // hidden, and the record button is visible with its record icon.
                            recordFragment.playPauseButton.setVisibility(View.GONE);
                            recordFragment.recordButton.setVisibility(View.VISIBLE);
                            recordFragment.recordButton.setImageResource(R.drawable.create_record);
                            Toast.makeText(recordFragment.requireContext(), recordFragment.getString(R.string.failed),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // After start the fragment is notified and the screen is kept on while
                        // recording. isRecording is set last, so the next tap takes the stop
                        // branch.
                        recordFragment.mediaRecorder.start();
                        recordFragment.onRecordingStarted();
                        recordFragment.requireActivity().getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        recordFragment.isRecording = true;
                    } else {
                        // Stopping restores the record icon, stops the recorder and chronometer,
                        // resets the controls and clears the keep-screen-on flag.
                        recordFragment.recordButton.setImageResource(R.drawable.create_record);
                        recordFragment.stopRecorder();
                        recordFragment.stopChronometer();
                        recordFragment.resetControls();
                        recordFragment.requireActivity().getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        recordFragment.isRecording = false;
                        // The record button stays disabled after a stop; the discard action below
                        // re-enables it.
                        recordFragment.recordButton.setEnabled(false);
                    }
                }
                return;
            }
            default: {
                RecordFragment recordFragment = (RecordFragment) target;
                android.app.Dialog dialog = (android.app.Dialog) extra;

                // The recorder steps run only when a recorder exists; the file deletion below
                // happens either way.
                if (recordFragment.mediaRecorder != null) {
                    recordFragment.stopRecorder();
                    recordFragment.stopChronometer();
                    recordFragment.resetControls();
                    recordFragment.isRecording = false;
                    recordFragment.requireActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // On API 24 and up, the pause button is hidden and reset to its pause icon,
                    // the record button returns and the paused flag clears. On API 23 only the
                    // record button is re-enabled with its record icon, and lower levels take
                    // neither branch.
                    if (Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.N) {
                        recordFragment.playPauseButton.setVisibility(View.GONE);
                        recordFragment.playPauseButton.setImageResource(R.drawable.pause_recording);
                        recordFragment.recordButton.setVisibility(View.VISIBLE);
                        recordFragment.paused = false;
                    } else if (Build.VERSION.SDK_INT
                            == Build.VERSION_CODES.M) {
                        recordFragment.recordButton.setEnabled(true);
                        recordFragment.recordButton.setImageResource(R.drawable.create_record);
                    }
                }
                // outputFile must be non-null here, because the File constructor rejects null. The
                // delete result later chooses the toast text.
                boolean delfile = (new File(recordFragment.outputFile)).delete();
                recordFragment.discardButton.setVisibility(View.GONE);
                recordFragment.saveButton.setVisibility(View.GONE);
                recordFragment.onRecordingDiscarded();
                dialog.dismiss();
                // This undoes the disable done by the stop branch, so a new recording can start.
                if (!recordFragment.recordButton.isEnabled()) {
                    recordFragment.recordButton.setEnabled(true);
                }
                // A false delete result, such as for a file that is already gone, shows the
                // failure message.
                final String toastMessage = delfile
                        ? recordFragment.getString(R.string.discarded)
                        : recordFragment.getString(R.string.failed);
                Toast.makeText(recordFragment.requireContext(), toastMessage, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Action 0 is a list row click, paired with the adapter's click listener, which may be null.
     */
    public RecordingActionListener(RecordingAdapter.RecordingViewHolder holder, RecordingAdapter.OnItemClickListener item) {
        this.action = 0;
        this.target = holder;
        this.extra = item;
    }

    /**
     * Action 1 is the play/pause button of a playback sheet.
     */
    public RecordingActionListener(RecordingsFragment recordingsFragment, ImageButton playButton) {
        this.action = 1;
        this.target = recordingsFragment;
        this.extra = playButton;
    }

    /**
     * Action 2 is the record button, paired with the AudioManager used for the in-call check.
     */
    public RecordingActionListener(RecordFragment recordFragment, AudioManager audioManager) {
        this.action = 2;
        this.target = recordFragment;
        this.extra = audioManager;
    }

    /**
     * Action 3 discards the current recording and dismisses the given dialog afterwards.
     */
    public RecordingActionListener(RecordFragment recordFragment, android.app.Dialog dialog) {
        this.action = 3;
        this.target = recordFragment;
        this.extra = dialog;
    }
}
