package com.fenronor.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.a_2;
import androidx.fragment.app.q_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.fenronor.R;

import settings.SettingsFragment;

import listeners.NavigationClickListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * MainActivity finishes itself when it opens this activity, so leaving here has to start
 * MainActivity again.
 */
public class SettingsActivity extends f.e_2 {
    
    public MaterialToolbar toolbar;
    
    @Override
    public void onBackPressed() {
        
        int backStackCount = 0;
        // A null list counts as zero entries.
        ArrayList<a_2> list = n().d;
        if (list != null) backStackCount = list.size();
        if (backStackCount > 0) {
            var fragmentManager = n();
            fragmentManager.A(fragmentManager.new m_2(null, -1, 0), false);
        } else {
            // With nothing left to pop, MainActivity is restarted because it was finished when
            // settings opened.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        
        toolbar = findViewById(R.id.toolbar_settings);
        
        q().z(toolbar);
        Objects.requireNonNull(r()).o(R.drawable.ic_back);
        r().m(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        
        // Only a fresh start adds the fragment, so a recreated activity does not get a second
        // SettingsFragment.
        if (savedInstanceState == null) {
            
            q_2 fragmentManager = n();
            a_2 fragmentTransaction = new a_2(fragmentManager);
            fragmentTransaction.e(R.id.activity_host_fragment, new SettingsFragment());
            fragmentTransaction.i();
            
        }
        
    }
    
    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one in onBackPressed, so the exit animation is
        // always the same.
        overridePendingTransition(0, R.anim.fade_out_slide_to_end);
    }
}
