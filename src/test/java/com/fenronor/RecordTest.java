/*
 * Drives the record tab. startRecording starts the activity, grants the microphone permission and
 * taps record. It then writes three bytes at the fragment's output path, as the recorder would, so
 * save and discard have a real file to move or delete. Tests check the MediaRecorder shadow's
 * state and settings, the fragment's flags and button visibility, and pause and resume timing
 * through the chronometer and the static timeOffset. They also cover permission requests and
 * refusals, an output that can't be opened, and a call holding audio.
 */
package com.fenronor;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.recorder.RecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordTest extends AppTest {

    RecordFragment recorder;

    /** Taps record with the permission granted; writes the file where the microphone would. */
    File startRecording() throws Exception {
        start();
        // Granted before the tap; without it the tap requests the permission instead, as
        // missingPermissionIsRequestedAndNothingRecords shows.
        shadowOf(activity).grantPermissions(RECORD_AUDIO);
        recorder = (RecordFragment) activity.currentFragment;
        tap(recorder.recordButton);
        // The output path is known only after recording starts.
        File output = new File(recorder.outputFile);
        Files.write(output.toPath(), new byte[] {1, 2, 3});
        return output;
    }

    @Test
    public void recordStartsAmrRecorderOutsideRecordsFolder() throws Exception {
        startRecording();
        ShadowMediaRecorder shadow = shadowOf(recorder.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        // With no stored format setting, recording uses AMR-WB for both container and encoder.
        assertEquals(MediaRecorder.OutputFormat.AMR_WB, shadow.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_WB, shadow.getAudioEncoder());
        assertTrue(shadow.getOutputPath().startsWith(recorder.outputDirectory));
        // Recording writes to a working directory and reaches the records folder only on save.
        assertFalse(shadow.getOutputPath().startsWith(recorder.recordsPath));
        assertTrue(recorder.isRecording);
        // While recording, the record button gives way to pause, save and status.
        assertEquals(View.GONE, recorder.recordButton.getVisibility());
        assertEquals(View.VISIBLE, recorder.playPauseButton.getVisibility());
        assertEquals(View.VISIBLE, recorder.saveButton.getVisibility());
        assertEquals(View.VISIBLE, recorder.statusView.getVisibility());
    }

    @Test
    public void pauseKeepsRecordedTimeAndResumeContinuesFromIt() throws Exception {
        startRecording();
        // Advances 12 s of recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // The recorded time as the chronometer counts it: now minus its base.
        long recorded = SystemClock.elapsedRealtime() - recorder.chronometer.getBase();
        recorder.playPauseButton.performClick();
        assertTrue(recorder.paused);
        // Pausing keeps the recorded time in the static timeOffset, to within 100 ms.
        assertEquals(recorded, RecordFragment.timeOffset, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long resumed = SystemClock.elapsedRealtime();
        recorder.playPauseButton.performClick();
        assertFalse(recorder.paused);
        assertTrue(recorder.isRecording);
        // Resuming sets the base to resume time minus recorded time, so the count continues from
        // about 12 s and leaves out the 5 s spent paused.
        assertEquals(resumed - recorded, recorder.chronometer.getBase(), 100);
    }

    @Test
    public void saveMovesRecordingUnderTypedName() throws Exception {
        File output = startRecording();
        tap(recorder.saveButton);
        TextView save = inDialog(R.id.dialog_positive_button);
        // Save stays disabled until a name is typed.
        assertFalse(save.isEnabled());
        ((TextView) inDialog(R.id.bottom_sheet_edit_text_input)).setText("memo");
        assertTrue(save.isEnabled());
        tap(save);
        // The name is appended straight to recordsPath with the default .amr extension.
        assertTrue(new File(recorder.recordsPath + "memo.amr").exists());
        assertFalse(output.exists());
        // Saving releases the recorder and clears the field.
        assertNull(recorder.mediaRecorder);
        assertEquals(text(R.string.saved), toast());
        assertEquals(View.GONE, recorder.saveButton.getVisibility());
        assertEquals(View.VISIBLE, recorder.recordButton.getVisibility());
    }

    @Test
    public void discardAfterConfirmDeletesRecording() throws Exception {
        File output = startRecording();
        // Discard asks for confirmation before deleting.
        tap(recorder.discardButton);
        tap(inDialog(R.id.dialog_positive_button));
        assertFalse(output.exists());
        assertNull(recorder.mediaRecorder);
        assertEquals(text(R.string.discarded), toast());
        // After discarding, the screen returns to only the record button.
        assertEquals(View.GONE, recorder.discardButton.getVisibility());
        assertEquals(View.GONE, recorder.statusView.getVisibility());
        assertEquals(View.VISIBLE, recorder.recordButton.getVisibility());
    }

    /** Leaves MediaRecorder its own prepare(), which opens the output file for writing as a device does. */
    @Implements(MediaRecorder.class)
    public static class ShadowFileMediaRecorder {
    }

    /**
     * Replaces the usual recorder shadow with an empty one, so the platform prepare runs and fails
     * to open a file in the deleted directory.
     */
    @Test
    @Config(shadows = ShadowFileMediaRecorder.class)
    public void unwritableOutputToastsFailedAndRecordsNothing() {
        start();
        shadowOf(activity).grantPermissions(RECORD_AUDIO);
        recorder = (RecordFragment) activity.currentFragment;
        // Removing the output directory makes opening the output file fail.
        new File(recorder.outputDirectory).delete();
        tap(recorder.recordButton);
        // On failure, no recorder is kept, the state is not recording, and the buttons stay as
        // before the tap.
        assertNull(recorder.mediaRecorder);
        assertFalse(recorder.isRecording);
        assertEquals(text(R.string.failed), toast());
        assertEquals(View.VISIBLE, recorder.recordButton.getVisibility());
        assertEquals(View.GONE, recorder.playPauseButton.getVisibility());
        assertEquals(View.GONE, recorder.saveButton.getVisibility());
    }

    @Test
    public void missingPermissionIsRequestedAndNothingRecords() {
        start();
        recorder = (RecordFragment) activity.currentFragment;
        tap(recorder.recordButton);
        // The tap requests only RECORD_AUDIO and records nothing.
        assertArrayEquals(new String[] {RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Request code 1 is the code fed to onRequestPermissionsResult in
        // refusalToastsOrOffersAppSettings.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(recorder.mediaRecorder);
    }

    @Test
    public void refusalToastsOrOffersAppSettings() {
        start();
        String[] permissions = {RECORD_AUDIO};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // When the rationale should show, a denial only toasts.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        activity.onRequestPermissionsResult(1, permissions, denied);
        assertEquals(text(R.string.record_permission_denied), toast());

        // When no rationale should show, the permission counts as blocked, and a snackbar offers
        // the app's settings page.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        activity.onRequestPermissionsResult(1, permissions, denied);
        idle();
        assertEquals(text(R.string.mic_permission_blocked), ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        tap(activity.findViewById(R.id.snackbar_action));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own package.
        assertEquals("package:com.fenronor", settings.getDataString());
    }

    @Test
    public void callHoldingAudioOnlyToasts() {
        start();
        shadowOf(activity).grantPermissions(RECORD_AUDIO);
        // In a call, the record tap only toasts and creates no recorder.
        activity.getSystemService(AudioManager.class).setMode(AudioManager.MODE_IN_CALL);
        recorder = (RecordFragment) activity.currentFragment;
        tap(recorder.recordButton);
        assertNull(recorder.mediaRecorder);
        assertEquals(text(R.string.mic_used_by_other_app), toast());
    }
}
