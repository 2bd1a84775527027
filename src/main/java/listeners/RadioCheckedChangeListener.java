/*
 * Reacts to radio selection changes in two places, chosen by mode. In mode 0 it is attached to the
 * main screen's tab group and passes the checked id to showFragment. In any other mode it is
 * attached to the sort sheet and saves the checked radio button's id under sort, the value that
 * the sort dialog reads back to preselect an option.
 */
package listeners;

import android.widget.RadioGroup;

import com.fenronor.R;
import com.fenronor.activities.MainActivity;

public final class RadioCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    
    // 0 switches fragments, any other value stores the sort option
    public final int mode;
    public final MainActivity activity;
    
    public RadioCheckedChangeListener(MainActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public final void onCheckedChanged(RadioGroup p1, int checkedId) {
    
        switch (mode){
            case 0 -> {
            
                // Ids outside the two tabs are ignored.
                switch (checkedId) {
                    case R.id.radio_record_fragment -> activity.showFragment(R.id.radio_record_fragment);
                    case R.id.radio_files_fragment -> activity.showFragment(R.id.radio_files_fragment);
                }
            }
            default -> {
                var editor = activity.preferences.sharedPreferences.edit();
                // The raw view id is stored, so the saved value only matches ids from the same
                // layout resources.
                editor.putInt("sort", checkedId);
                editor.apply();
            }
        }
    }
}
