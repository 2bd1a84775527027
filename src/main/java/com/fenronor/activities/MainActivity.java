/*
 * Hosts the main screen, which has a toolbar and a radio group that switches between a recording
 * fragment and a recordings-list fragment. onCreate shows the recording fragment first, and
 * showFragment swaps the hosted fragment and keeps the radio group in step. The listeners in the
 * listeners package call back into this activity through its public fields: currentFragment is the
 * fragment they detach and reattach, fragmentsGroup decides which menu items are visible, and
 * preferences holds the sort and view settings. onRequestPermissionsResult reacts when the
 * microphone permission is refused.
 */
package com.fenronor.activities;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.fenronor.R;

import app.recorder.RecordFragment;
import app.recorder.RecordingsFragment;

import storage.AppPreferences;

import listeners.NavigationClickListener;
import listeners.OptionsMenuClickListener;
import listeners.RadioCheckedChangeListener;
import listeners.ViewModeClickListener;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    
    /**
     * Fragment now in the host container; replaced on each showFragment call and refreshed in
     * place by the sort and view-mode listeners.
     */
    public Fragment currentFragment;
    public RadioGroup fragmentsGroup;
    public AppPreferences preferences;
    
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Built before the menu is created, because onCreateOptionsMenu reads view_grid through
        // it.
        preferences = new AppPreferences(this);
        
        MaterialToolbar toolbar = findViewById(R.id.toolbar_main);
        fragmentsGroup = findViewById(R.id.fragments_radiogroup);
        
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        // Runs before the listener below is registered, so the check inside showFragment does not
        // also fire RadioCheckedChangeListener and start a second transaction.
        showFragment(R.id.radio_record_fragment);
        
        fragmentsGroup.setOnCheckedChangeListener(new RadioCheckedChangeListener(this, 0));
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        // Sort and view options only apply to the recordings list, so they are shown only while
        // the files radio button is checked.
        if (fragmentsGroup.getCheckedRadioButtonId() == R.id.radio_files_fragment) {
            menu.findItem(R.id.sort).setVisible(true);
            menu.findItem(R.id.view).setVisible(true);
        }else{
            menu.findItem(R.id.sort).setVisible(false);
            menu.findItem(R.id.view).setVisible(false);
        }
        menu.findItem(R.id.sort).setOnMenuItemClickListener(new OptionsMenuClickListener(this, 0));
        
        var listView = menu.findItem(R.id.view_list);
        var gridView = menu.findItem(R.id.view_grid);
        
        // With no stored value the default false marks the list item as checked.
        if (preferences.sharedPreferences.getBoolean("view_grid", false)) {
            gridView.setChecked(true);
        } else {
            listView.setChecked(true);
        }
        
        listView.setOnMenuItemClickListener(new ViewModeClickListener(this, listView, 0));
        gridView.setOnMenuItemClickListener(new ViewModeClickListener(this, gridView, 1));
        
        menu.findItem(R.id.settings).setOnMenuItemClickListener(new OptionsMenuClickListener(this,1));
        
        return true;
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        if (requestCode == 1) {
            // Only a refusal is handled; an empty result array means the request was cancelled,
            // and the length check skips it.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                
                // No rationale after a refusal means the system will no longer show the dialog, so
                // the snackbar offers a route to the app's settings page instead.
                if (!shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                    
                    // The 8000 is a duration in milliseconds; the Enable action uses
                    // NavigationClickListener in mode 0, which opens this app's details page in
                    // the system settings.
                    var snackbar = Snackbar.make(findViewById(R.id.record_layout), getString(R.string.mic_permission_blocked), 8000).setAction(getString(R.string.enable), new NavigationClickListener(this));
                    int textColor = getResources().getColor(R.color.snackbarActionTextColor, null);
                    snackbar.setActionTextColor(textColor);                //set action text color
                    int messageColor = getResources().getColor(R.color.snackbarTextColor, null);
                    snackbar.setTextColor(messageColor);                    //set snackbar message color
                    snackbar.show();
                    
                } else {
                    
                    Toast.makeText(this, getString(R.string.record_permission_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    
    @SuppressLint("NonConstantResourceId")
    public final void showFragment(int fragmentID) {
        
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        
        // Each tab gets its own slide direction, so moving to the files tab slides in from the end
        // and moving back slides in from the start; pop animations are zero.
        switch (fragmentID) {
            case R.id.radio_record_fragment -> {
                currentFragment = new RecordFragment();
                // enter, exit, pop enter and pop exit animations
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_start, R.anim.slide_to_end, 0, 0);
            }
            case R.id.radio_files_fragment -> {
                currentFragment = new RecordingsFragment();
                // enter, exit, pop enter and pop exit animations
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_end, R.anim.slide_to_start, 0, 0);
            }
        }
        fragmentTransaction.replace(R.id.activity_host_fragment, currentFragment);
        // commit is asynchronous; the swap runs on a later pass of the main thread.
        fragmentTransaction.commit();
        // Keeps the radio group in step when this is called from code; checking the id that is
        // already selected does not fire the listener again.
        fragmentsGroup.check(fragmentID);
    }
    
}
