package listeners;

import android.content.SharedPreferences;
import android.view.MenuItem;

import androidx.fragment.app.a_2;
import androidx.fragment.app.q_2;

import com.fenronor.activities.MainActivity;

public final class ViewModeClickListener implements MenuItem.OnMenuItemClickListener {
    
    // 0 selects the list view, any other value the grid view
    public final int mode;
    public final MainActivity activity;
    public final MenuItem menuItem;
    
    public ViewModeClickListener(MainActivity activity, MenuItem menuItem, int mode){
        this.mode = mode;
        this.activity = activity;
        this.menuItem = menuItem;
    }
    @Override
    public final boolean onMenuItemClick(MenuItem v) {
        
        // Both branches differ only in the stored boolean. onCreateOptionsMenu reads "view_grid"
        // to set the checked item.
        switch (mode){
            case 0 -> {
    
                // menuItem is the item given at construction, not the clicked item v.
                menuItem.setChecked(true);
                // The preference is written before the transactions below, so currentFragment sees
                // the new view mode when they run.
                SharedPreferences.Editor editor = activity.preferences.sharedPreferences.edit();
                editor.putBoolean("view_grid", false);
                editor.apply();
    
                q_2 fragmentManager = activity.n();
                var fragmentTransaction = new a_2(fragmentManager);
                // Two separate transactions on currentFragment, each committed on its own, in this
                // order.
                fragmentTransaction.j(activity.currentFragment);
                fragmentTransaction.g();
    
                fragmentManager = activity.n();
                fragmentTransaction = new a_2(fragmentManager);
                fragmentTransaction.c(activity.currentFragment);
                fragmentTransaction.g();
                
                return true;
            }
            default -> {
                
                menuItem.setChecked(true);
                SharedPreferences.Editor editor = activity.preferences.sharedPreferences.edit();
                editor.putBoolean("view_grid", true);
                editor.apply();
                
                q_2 fragmentManager = activity.n();
                var fragmentTransaction = new a_2(fragmentManager);
                fragmentTransaction.j(activity.currentFragment);
                fragmentTransaction.g();
    
                fragmentManager = activity.n();
                fragmentTransaction = new a_2(fragmentManager);
                fragmentTransaction.c(activity.currentFragment);
                fragmentTransaction.g();
                
                return true;
            }
        }
    }
    
    
}
