/*
 * Saves the sort direction chosen in the sort sheet as the string ascending or descending under
 * asc_dsc. It then closes the sheet and refreshes the list screen. The refresh detaches and
 * reattaches the activity's current fragment, which destroys and rebuilds its view with the saved
 * values in place.
 */
package listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenronor.activities.MainActivity;

public final class SortOrderClickListener implements View.OnClickListener {
    
    // 0 sorts descending, any other value ascending
    public final int mode;
    public final MainActivity activity;
    public final BottomSheetDialog dialog;
    
    public SortOrderClickListener(MainActivity activity, BottomSheetDialog dialog, int mode){
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        
        switch (mode){
            case 0 -> {
                var editor = activity.preferences.sharedPreferences.edit();
                // apply writes to memory at once and to disk in the background, so the rebuilt
                // view can read the new value right away.
                editor.putString("asc_dsc", "descending");
                editor.apply();
        
                dialog.dismiss();
        
                var fragmentManager = activity.getSupportFragmentManager();
                var fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.detach(activity.currentFragment);
                // Two separate commitNow calls make the detach finish before the attach; putting
                // both in one transaction could cancel each other out and leave the view
                // unchanged.
                fragmentTransaction.commitNow();
        
                fragmentManager = activity.getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.attach(activity.currentFragment);
                fragmentTransaction.commitNow();
            }
            default -> {
                var editor = activity.preferences.sharedPreferences.edit();
                // Same steps as the descending case, with only the stored string different.
                editor.putString("asc_dsc", "ascending");
                editor.apply();
        
                dialog.dismiss();
                var fragmentManager = activity.getSupportFragmentManager();
                var fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.detach(activity.currentFragment);
                fragmentTransaction.commitNow();
        
                fragmentManager = activity.getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.attach(activity.currentFragment);
                fragmentTransaction.commitNow();
            }
        }
        
    }
}
