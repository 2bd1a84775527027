/*
 * Switches the recordings list between list and grid layouts from the toolbar's view submenu. Each
 * instance belongs to one menu item, and mode says which: 0 for list, anything else for grid. A
 * click checks that item, saves the choice as the view_grid flag, which onCreateOptionsMenu reads
 * to restore the checked item, and rebuilds the current fragment by detaching and reattaching it.
 */
package listeners;

import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.fenronor.activities.MainActivity;

public final class ViewModeClickListener implements MenuItem.OnMenuItemClickListener {
    
    // 0 selects the list view, any other value the grid view
    public final int mode;
    public final MainActivity activity;
    /**
     * The item this listener was attached to; it is the one marked checked on a click.
     */
    public final MenuItem menuItem;
    
    public ViewModeClickListener(MainActivity activity, MenuItem menuItem, int mode){
        this.mode = mode;
        this.activity = activity;
        this.menuItem = menuItem;
    }
    @Override
    public final boolean onMenuItemClick(MenuItem v) {
        
        switch (mode){
            case 0 -> {
    
                // The checkmark is set here because onCreateOptionsMenu only sets it once, when
                // the menu is built.
                menuItem.setChecked(true);
                SharedPreferences.Editor editor = activity.preferences.sharedPreferences.edit();
                editor.putBoolean("view_grid", false);
                editor.apply();
    
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                var fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.detach(activity.currentFragment);
                // Detach and attach run in two synchronous transactions so the fragment's view is
                // torn down and rebuilt straight away, showing the new layout.
                fragmentTransaction.commitNow();
    
                fragmentManager = activity.getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.attach(activity.currentFragment);
                fragmentTransaction.commitNow();
                
                return true;
            }
            default -> {
                
                menuItem.setChecked(true);
                SharedPreferences.Editor editor = activity.preferences.sharedPreferences.edit();
                // Same refresh as the list case, with the flag saved as true.
                editor.putBoolean("view_grid", true);
                editor.apply();
                
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                var fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.detach(activity.currentFragment);
                fragmentTransaction.commitNow();
    
                fragmentManager = activity.getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.attach(activity.currentFragment);
                fragmentTransaction.commitNow();
                
                return true;
            }
        }
    }
    
    
}
