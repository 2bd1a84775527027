package listeners;

import android.view.View;

import androidx.fragment.app.a_2;

import com.fenronor.activities.MainActivity;

public final class SortOrderClickListener implements View.OnClickListener {
    
    // 0 sorts descending, any other value ascending
    public final int mode;
    public final MainActivity activity;
    public final com.google.android.material.bottomsheet.a_2 dialog;
    
    public SortOrderClickListener(MainActivity activity, com.google.android.material.bottomsheet.a_2 dialog, int mode){
        this.activity = activity;
        this.mode = mode;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        
        // Both branches differ only in the value stored under "asc_dsc"; the sort key itself was
        // already saved by RadioCheckedChangeListener.
        switch (mode){
            case 0 -> {
                // The order is written before the dialog closes and before currentFragment goes
                // through the two transactions, so it sees the new value.
                var editor = activity.preferences.sharedPreferences.edit();
                editor.putString("asc_dsc", "descending");
                editor.apply();
        
                dialog.dismiss();
        
                var fragmentManager = activity.n();
                var fragmentTransaction = new a_2(fragmentManager);
                // Same pair of transactions as in ViewModeClickListener, in the same order.
                fragmentTransaction.j(activity.currentFragment);
                fragmentTransaction.g();
        
                fragmentManager = activity.n();
                fragmentTransaction = new a_2(fragmentManager);
                fragmentTransaction.c(activity.currentFragment);
                fragmentTransaction.g();
            }
            default -> {
                var editor = activity.preferences.sharedPreferences.edit();
                editor.putString("asc_dsc", "ascending");
                editor.apply();
        
                dialog.dismiss();
                var fragmentManager = activity.n();
                var fragmentTransaction = new a_2(fragmentManager);
                fragmentTransaction.j(activity.currentFragment);
                fragmentTransaction.g();
        
                fragmentManager = activity.n();
                fragmentTransaction = new a_2(fragmentManager);
                fragmentTransaction.c(activity.currentFragment);
                fragmentTransaction.g();
            }
        }
        
    }
}
