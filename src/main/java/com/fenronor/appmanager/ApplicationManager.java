/*
 * Applies the saved theme choice at process start, before any activity is drawn. The stored value
 * is the view id of the radio option picked in a theme dialog, and it is mapped to an AppCompat
 * night mode. A missing value (0) follows the system on Android 10 and later and uses light mode
 * on older versions. Any other stored value leaves the default mode unchanged.
 */
package com.fenronor.appmanager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fenronor.R;

import androidx.appcompat.app.AppCompatDelegate;

public class ApplicationManager extends Application {
    
    @Override
    public void onCreate() {
        
        super.onCreate();
    
        // This file name matches the one the default preference helpers use, so it shares its data
        // with the settings screen.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        
        // night modes: -1 follow system, 1 light, 2 dark
        if (sharedPreferences.getInt("theme", 0) == 0){
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }else if (sharedPreferences.getInt("theme", 0) == R.id.option_default){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }else if (sharedPreferences.getInt("theme", 0) == R.id.option1){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }else if (sharedPreferences.getInt("theme", 0) == R.id.option2){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }
    
    
}
