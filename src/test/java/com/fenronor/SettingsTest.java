/*
 * Checks the settings screen and how its choices reach the rest of the app. choose opens
 * SettingsActivity, taps a row and checks a radio option in that row's sheet; stored reads back
 * the int the choice saved. Theme choices are checked both as applied at once and as read again
 * when the Application's onCreate runs. The format choice is checked by recording and saving on
 * the main screen. The last test covers popping the back stack and returning to MainActivity.
 */
package com.fenronor;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.fenronor.activities.MainActivity;
import com.fenronor.activities.SettingsActivity;
import com.google.android.material.appbar.MaterialToolbar;

import app.recorder.RecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    SettingsActivity settings;

    /** Opens the settings screen and picks an option in the sheet of one of its rows. */
    void choose(int row, int option) {
        settings = Robolectric.setupActivity(SettingsActivity.class);
        idle();
        // Checking a radio option in the sheet saves the choice at once; no confirm tap is needed.
        tap(settings.findViewById(row));
        ((RadioButton) inDialog(option)).setChecked(true);
        idle();
    }

    int stored(String key) {
        // A fresh AppPreferences reads the same shared preferences the screens wrote.
        return new storage.AppPreferences(RuntimeEnvironment.getApplication()).sharedPreferences.getInt(key, 0);
    }

    @Test
    public void menuSettingsOpensSettingsAndFinishesMain() {
        start();
        ((MaterialToolbar) activity.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(R.id.settings, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Opening settings finishes the main activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void darkThemeIsStoredAppliedAndReadAtStart() {
        choose(R.id.theme_holder, R.id.option2);
        assertEquals(R.id.option2, stored("theme"));
        // option2 selects dark mode and applies it immediately.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Night mode is reset so the next check proves that onCreate read the stored value.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        new storage.AppPreferences(RuntimeEnvironment.getApplication()).sharedPreferences.edit().putInt("theme", R.id.option1).commit();
        RuntimeEnvironment.getApplication().onCreate();
        // option1 selects light mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        new storage.AppPreferences(RuntimeEnvironment.getApplication()).sharedPreferences.edit().remove("theme").commit();
        // With the theme key removed, onCreate falls back to following the system.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aacFormatRecordsAndSavesAac() throws Exception {
        settings = Robolectric.setupActivity(SettingsActivity.class);
        tap(settings.findViewById(R.id.format_holder));
        // The format sheet does not show option2.
        assertFalse(inDialog(R.id.option2).isShown());
        ((RadioButton) inDialog(R.id.option1)).setChecked(true);
        // option1 in the format sheet selects AAC, stored as its view id under "format".
        assertEquals(R.id.option1, stored("format"));

        start();
        shadowOf(activity).grantPermissions(RECORD_AUDIO);
        RecordFragment recorder = (RecordFragment) activity.currentFragment;
        tap(recorder.recordButton);
        // The stored format is read when recording starts: an ADTS container with the AAC encoder.
        assertEquals(MediaRecorder.OutputFormat.AAC_ADTS, shadowOf(recorder.mediaRecorder).getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadowOf(recorder.mediaRecorder).getAudioEncoder());
        // Creates the output file that the save step moves.
        new File(recorder.outputFile).createNewFile();
        tap(recorder.saveButton);
        ((TextView) inDialog(R.id.bottom_sheet_edit_text_input)).setText("memo");
        tap(inDialog(R.id.dialog_positive_button));
        // The saved file takes the .aac extension from the chosen format.
        assertTrue(new File(recorder.recordsPath + "memo.aac").exists());
    }

    @Test
    public void toolbarBackAndBackKeyStartMainAgain() {
        settings = Robolectric.setupActivity(SettingsActivity.class);
        // Puts an entry on the back stack, so back pops it first.
        settings.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_host_fragment, new Fragment()).addToBackStack(null).commit();
        idle();
        settings.onBackPressed();
        idle();
        assertFalse(settings.isFinishing());
        // Back with an entry only pops it and keeps the activity open.
        assertEquals(0, settings.getSupportFragmentManager().getBackStackEntryCount());

        // Clicking the toolbar's second child starts MainActivity and finishes settings.
        settings.toolbar.getChildAt(1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());

        settings = Robolectric.setupActivity(SettingsActivity.class);
        // With an empty back stack, back also starts MainActivity and finishes settings.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
