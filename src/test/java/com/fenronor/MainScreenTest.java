/*
 * Checks the main screen by starting MainActivity directly. At start the record tab is checked,
 * its fragment is hosted and visible, and the toolbar hides sort. Switching tabs through the radio
 * group swaps the hosted fragment and shows or hides the sort and view menu items. Each start and
 * switch is followed by a main-looper idle, so fragment transactions and menu updates apply before
 * the asserts.
 */
package com.fenronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.fenronor.activities.MainActivity;
import com.google.android.material.appbar.MaterialToolbar;

import app.recorder.RecordFragment;
import app.recorder.RecordingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsToolbarAndRecordTab() {
        // With no stored theme, the application leaves night mode following the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar_main);
        assertTrue(toolbar.isShown());
        // The record tab is the one checked at launch.
        assertEquals(R.id.radio_record_fragment, ((RadioGroup) activity.findViewById(R.id.fragments_radiogroup)).getCheckedRadioButtonId());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_host_fragment) instanceof RecordFragment);
        assertTrue(activity.findViewById(R.id.record_layout).isShown());
    }

    @Test
    public void tabsSwitchFragmentsAndMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar_main);
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = toolbar.getMenu();
        // Sort belongs to the Files tab, so it is hidden on the record tab.
        assertFalse(menu.findItem(R.id.sort).isVisible());
        activity.fragmentsGroup.check(R.id.radio_files_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_host_fragment) instanceof RecordingsFragment);
        // The menu is read again after the switch, so the current items are checked.
        menu = toolbar.getMenu();
        assertTrue(menu.findItem(R.id.sort).isVisible());
        assertTrue(menu.findItem(R.id.view).isVisible());
        activity.fragmentsGroup.check(R.id.radio_record_fragment);
        shadowOf(Looper.getMainLooper()).idle();
        // Returning to the record tab hides sort again.
        assertFalse(toolbar.getMenu().findItem(R.id.sort).isVisible());
    }
}
