/*
 * Hosts the settings fragment under a toolbar whose up button acts like back. MainActivity
 * finishes itself when it opens this screen, so leaving settings with an empty back stack starts
 * MainActivity again before this activity closes. finish is overridden so every exit, from the
 * back key or the toolbar, plays the same fade-and-slide animation.
 */
package com.fenronor.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;
import com.fenronor.R;

import settings.SettingsFragment;

import listeners.NavigationClickListener;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    
    public MaterialToolbar toolbar;
    
    @Override
    public void onBackPressed() {
        
        // Nested settings screens pushed onto the back stack are popped one at a time before the
        // activity itself is left.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            var fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
        } else {
            // MainActivity is no longer running at this point, so it is relaunched instead of
            // simply returning to it.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        toolbar = findViewById(R.id.toolbar_settings);
        
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Mode 1 of NavigationClickListener routes the up arrow into onBackPressed above.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        
        // After recreation the fragment manager restores the existing fragment, so adding one here
        // would stack a second copy.
        if (savedInstanceState == null) {
            
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_host_fragment, new SettingsFragment());
            fragmentTransaction.commit();
            
        }
        
    }
    
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the custom exit animation replaces the default one.
        overridePendingTransition(0, R.anim.fade_out_slide_to_end);
    }
}
