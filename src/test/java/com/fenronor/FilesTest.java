/*
 * Exercises the recordings list through the real activity. Each test writes placeholder recordings
 * into the app's records folder and registers a 65-second duration for each with the media-player
 * shadow. It then switches to the Files tab and drives the screen through toolbar menu actions,
 * row taps and long-press sheets. Results are checked against files on disk, row titles, stored
 * preferences, toasts and player state. The helpers share the activity and the records folder, so
 * startWith must run before list, titles, files or menu are used.
 */
package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.widget.Chronometer;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recorder.RecordingsFragment;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesTest extends AppTest {

    /**
     * Set by startWith, so renames and deletions can be checked against real files.
     */
    File records;

    /** Starts the app with these recordings (each a second newer than the last) on the Files tab. */
    void startWith(String... names) throws Exception {
        // The activity must exist before its external files directory can be resolved.
        start();
        records = activity.getExternalFilesDir("/records");
        // Each file gets the base time plus n seconds, so the last name passed is the newest; the
        // fixed base keeps the shown date predictable.
        long time = 1_699_964_000_000L;
        for (String name : names) {
            File file = new File(records, name);
            // 2048 zero bytes, which the details sheet shows as 2.0 kB.
            Files.write(file.toPath(), new byte[2048]);
            file.setLastModified(time += 1000);
            // The duration is 65000 ms with no preparation delay, so a player on this path reports
            // a seekbar max of 65000 and a length of 01:05.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        }
        // Checking the radio button is what switches tabs; the idle lets the fragment transaction
        // and the list load finish.
        activity.fragmentsGroup.check(R.id.radio_files_fragment);
        idle();
    }

    RecordingsFragment files() {
        // The cast holds only while the Files tab is the current fragment.
        return (RecordingsFragment) activity.currentFragment;
    }

    RecyclerView list() {
        return activity.findViewById(R.id.files_recycler_view);
    }

    List<String> titles() {
        // Idles first so pending list updates are laid out before the rows are read.
        idle();
        List<String> titles = new ArrayList<>();
        // Reads only the rows the RecyclerView has attached as children.
        for (int i = 0; i < list().getChildCount(); i++) {
            titles.add(((TextView) list().getChildAt(i).findViewById(R.id.files_title)).getText().toString());
        }
        return titles;
    }

    void menu(int id) {
        ((MaterialToolbar) activity.findViewById(R.id.toolbar_main)).getMenu().performIdentifierAction(id, 0);
        // performIdentifierAction runs the item's handler as a tap would; the idle lets any sheet
        // or list change appear.
        idle();
    }

    @Test
    public void listShowsNamesNewestFirstWithDates() throws Exception {
        startWith("old.amr", "new.aac");
        // new.aac was written later, so it sorts first, and titles drop the extension.
        assertEquals(List.of("new", "old"), titles());
        TextView date = list().getChildAt(0).findViewById(R.id.files_date_time);
        // The date row is the file's modified time, formatted from the fixed base time.
        assertTrue(date.getText().toString().startsWith("Nov 14, 2023"));
        // Each row must have its own stable item id.
        assertNotEquals(list().getChildItemId(list().getChildAt(0)), list().getChildItemId(list().getChildAt(1)));
    }

    @Test
    public void emptyFolderShowsEmptyView() throws Exception {
        startWith();
        // With no files, the empty view replaces the list.
        assertTrue(activity.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void sortSheetOrdersByNameAscending() throws Exception {
        startWith("b.amr", "c.amr", "a.amr");
        menu(R.id.sort);
        ((android.widget.RadioButton) inDialog(R.id.option1)).setChecked(true);
        // In this sheet the negative button applies the chosen option in ascending order; it does
        // not cancel.
        tap(inDialog(R.id.dialog_negative_button));
        // The choice is stored as the option's view id under the "sort" key.
        assertEquals(R.id.option1, activity.preferences.sharedPreferences.getInt("sort", 0));
        assertEquals(List.of("a", "b", "c"), titles());
        menu(R.id.sort);
        // Positive reapplies the stored option1 in descending order, reversing the names.
        tap(inDialog(R.id.dialog_positive_button));
        assertEquals(List.of("c", "b", "a"), titles());
    }

    @Test
    public void viewMenuSwitchesToGrid() throws Exception {
        startWith("a.amr");
        menu(R.id.view_grid);
        // The choice persists as a boolean, and the list switches to a staggered grid with the
        // same rows.
        assertTrue(activity.preferences.sharedPreferences.getBoolean("view_grid", false));
        assertTrue(list().getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(List.of("a"), titles());
    }

    @Test
    public void tapPlaysPausesSeeksAndDismissStops() throws Exception {
        startWith("memo.aac");
        // A row tap creates and starts the fragment's player and opens the playback sheet.
        tap(list().getChildAt(0));
        assertTrue(files().mediaPlayer.isPlaying());
        assertEquals("memo", ((TextView) inDialog(R.id.bottom_sheet_title)).getText().toString());
        assertEquals(text(R.string.aac), ((TextView) inDialog(R.id.display_format)).getText().toString());
        SeekBar seekBar = inDialog(R.id.play_recording_seekbar);
        // The seekbar range equals the 65000 ms duration registered in startWith.
        assertEquals(65000, seekBar.getMax());
        tap(inDialog(R.id.play_button));
        assertFalse(files().mediaPlayer.isPlaying());
        tap(inDialog(R.id.play_button));
        assertTrue(files().mediaPlayer.isPlaying());
        // Calls the listener as a user drag would (fromUser true), which must seek the player to
        // 60000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        idle();
        assertEquals(60000, files().mediaPlayer.getCurrentPosition());
        // Six seconds from 60000 ms runs past the 65000 ms end, so playback stops on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(files().mediaPlayer.isPlaying());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        tap(list().getChildAt(0));
        // The new player's shadow is captured before dismissing, so its state can still be checked
        // afterwards.
        ShadowMediaPlayer player = shadowOf(files().mediaPlayer);
        assertTrue(files().mediaPlayer.isPlaying());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Dismissing the sheet stops playback.
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
    }

    @Test
    public void callHoldingAudioOnlyToasts() throws Exception {
        startWith("memo.aac");
        // With audio in a call, a row tap only shows a toast and creates no player.
        activity.getSystemService(AudioManager.class).setMode(AudioManager.MODE_IN_CALL);
        tap(list().getChildAt(0));
        assertEquals(text(R.string.speaker_used_by_other_app), toast());
        assertEquals(null, files().mediaPlayer);
    }

    @Test
    public void renameMovesFileAndRow() throws Exception {
        startWith("memo.aac");
        // A long press opens the sheet of actions for that row.
        list().getChildAt(0).performLongClick();
        tap(inDialog(R.id.rename_holder));
        TextView input = inDialog(R.id.bottom_sheet_edit_text_input);
        TextView button = inDialog(R.id.dialog_positive_button);
        // The rename field is prefilled with the title, without its extension.
        assertEquals("memo", input.getText().toString());
        input.setText("");
        // An empty name disables the confirm button.
        assertFalse(button.isEnabled());
        input.setText("talk");
        tap(button);
        // The extension is kept, so "talk" becomes talk.aac.
        assertTrue(new File(records, "talk.aac").exists());
        assertFalse(new File(records, "memo.aac").exists());
        assertEquals(List.of("talk"), titles());
        assertEquals(text(R.string.renamed), toast());
    }

    @Test
    public void renameToAnExistingNameKeepsBothRecordings() throws Exception {
        startWith("a.amr", "b.amr");
        // Row 0 is b, the newest file.
        list().getChildAt(0).performLongClick();
        tap(inDialog(R.id.rename_holder));
        ((TextView) inDialog(R.id.bottom_sheet_edit_text_input)).setText("a");
        tap(inDialog(R.id.dialog_positive_button));
        assertTrue(new File(records, "a.amr").exists());
        assertTrue(new File(records, "b.amr").exists());
        // Both files stay and the list order is unchanged.
        assertEquals(List.of("b", "a"), titles());
        assertEquals(text(R.string.failed), toast());
    }

    @Test
    public void deleteRemovesFileAndRowThenShowsEmptyView() throws Exception {
        startWith("a.amr", "b.amr");
        // b is newest, so it is row 0 first; once it is removed, a moves up to row 0.
        for (String name : List.of("b", "a")) {
            list().getChildAt(0).performLongClick();
            tap(inDialog(R.id.delete_holder));
            // The confirmation subtitle names the recording about to be deleted.
            assertTrue(((TextView) inDialog(R.id.dialog_subtitle)).getText().toString().contains(name));
            tap(inDialog(R.id.dialog_positive_button));
            assertFalse(new File(records, name + ".amr").exists());
            assertEquals(text(R.string.deleted), toast());
        }
        assertEquals(List.of(), titles());
        assertTrue(activity.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void vanishedFileToastsFailedOnRenameAndDelete() throws Exception {
        startWith("a.amr");
        // The file is removed outside the app while its row is still listed.
        new File(records, "a.amr").delete();
        list().getChildAt(0).performLongClick();
        tap(inDialog(R.id.rename_holder));
        // Confirms with the prefilled name; the source file is missing, so the rename fails.
        tap(inDialog(R.id.dialog_positive_button));
        assertEquals(text(R.string.failed), toast());
        list().getChildAt(0).performLongClick();
        tap(inDialog(R.id.delete_holder));
        tap(inDialog(R.id.dialog_positive_button));
        assertEquals(text(R.string.failed), toast());
        // After the failed delete the stale row is gone and the empty view shows.
        assertTrue(activity.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void unpreparableFileToastsFailedForPlayAndDetails() throws Exception {
        startWith("memo.aac");
        // Makes preparing a player on this path throw IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(records, "memo.aac").getAbsolutePath()), new IOException());
        tap(list().getChildAt(0));
        assertEquals(text(R.string.failed), toast());
        // A failed prepare opens no playback sheet.
        assertNull(ShadowDialog.getLatestDialog());
        list().getChildAt(0).performLongClick();
        tap(inDialog(R.id.details_holder));
        // There are two toasts in all: one for the play failure and one for the details failure.
        assertEquals(2, ShadowToast.shownToastCount());
        // The latest dialog is still the actions sheet; no details sheet opened.
        assertNull(inDialog(R.id.duration_subtitle));
    }

    @Test
    public void detailsShowFormatSizeDurationAndModified() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow as it is created, so the player used to read the duration
        // can be checked afterwards.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        startWith("memo.amr");
        list().getChildAt(0).performLongClick();
        tap(inDialog(R.id.details_holder));
        assertEquals(text(R.string.amr), ((TextView) inDialog(R.id.details_format_subtitle)).getText().toString());
        assertEquals("2.0 kB", ((TextView) inDialog(R.id.size_subtitle)).getText().toString());
        // 65000 ms shows as 01:05.
        assertEquals("01:05", ((Chronometer) inDialog(R.id.duration_subtitle)).getText().toString());
        assertTrue(((TextView) inDialog(R.id.last_modified_subtitle)).getText().toString().startsWith("Nov 14, 2023 | "));
        // The player used for details ends released, in the END state.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
