/*
 * Handles clicks for two screens, choosing the action by which constructor was used. Built with
 * MainActivity, it opens the system app-details page for this package, from which the microphone
 * permission can be granted. Built with SettingsActivity, it runs that activity's back handling.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenronor.activities.MainActivity;
import com.fenronor.activities.SettingsActivity;

public final class NavigationClickListener implements View.OnClickListener {
    
    // 0 opens the app details settings, any other value goes back
    public final int mode;
    /**
     * Typed as Object so one field can hold either activity; onClick casts it back according to
     * mode.
     */
    public final Object target;
    
    public NavigationClickListener(MainActivity activity){
        mode = 0;
        target = activity;
    }
    
    public NavigationClickListener(SettingsActivity activity){
        mode = 1;
        target = activity;
    }
    
    @Override
    public final void onClick(View v) {
        
        switch (mode){
            case 0 -> {
                var activity = (MainActivity) target;
                // The package: URI points the settings screen at this app rather than a list of
                // apps.
                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse("package:" + activity.getPackageName())));
            }
            default -> {
                var activity = (SettingsActivity) target;
                activity.onBackPressed();
            }
        }
    }
}
