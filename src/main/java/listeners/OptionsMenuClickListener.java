/*
 * Handles the toolbar menu items: mode 0 opens a bottom sheet for choosing the recordings sort,
 * and any other mode moves to SettingsActivity. The sheet reuses a generic options layout, and its
 * radio group, ascending and descending buttons hand the choices on to RadioCheckedChangeListener
 * and SortOrderClickListener. Those save them in the activity's preferences and refresh
 * currentFragment.
 */
package listeners;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenronor.R;
import com.fenronor.activities.MainActivity;
import com.fenronor.activities.SettingsActivity;

import java.util.Objects;

public final class OptionsMenuClickListener implements MenuItem.OnMenuItemClickListener {
    
    // 0 opens the sort sheet, any other value opens the settings
    public final int mode;
    public final MainActivity activity;
    
    public OptionsMenuClickListener(MainActivity activity, int mode){
        
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public final boolean onMenuItemClick(MenuItem v) {
        switch (mode){
            case 0 -> {
                
                var dialog = new BottomSheetDialog(activity, R.style.CustomBottomSheetTheme);
                dialog.setCancelable(true);
                
                View sheetView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_options, null);
                dialog.setContentView(sheetView);
                RadioGroup optionsGroup = sheetView.findViewById(R.id.options_radiogroup);
                TextView positiveButton = sheetView.findViewById(R.id.dialog_positive_button);
                TextView negativeButton = sheetView.findViewById(R.id.dialog_negative_button);
                
                // The shared layout has three options; sorting needs two, so the third is hidden
                // and the other two are relabelled.
                sheetView.findViewById(R.id.option2).setVisibility(View.GONE);
                ((TextView) sheetView.findViewById(R.id.option_default)).setText(R.string.recently_updated);
                ((TextView) sheetView.findViewById(R.id.option1)).setText(R.string.alphabetically);
                
                // The sort preference stores a radio button id; 0 means nothing is saved yet, so
                // the first option (recently updated) becomes the saved default and is checked
                // below.
                if (activity.preferences.sharedPreferences.getInt("sort", 0) == 0) {
                    var editor = activity.preferences.sharedPreferences.edit();
                    editor.putInt("sort", R.id.option_default);
                    editor.apply();
                }
                
                // Set before the change listener is attached, so selecting the stored option does
                // not write it back again.
                optionsGroup.check(activity.preferences.sharedPreferences.getInt("sort", 0));
    
                ((TextView)sheetView.findViewById(R.id.bottom_sheet_title)).setText(R.string.menu_sort);
                positiveButton.setText(R.string.descending);
                // The positive button saves a descending order and the negative one an ascending
                // order; each also dismisses the sheet and refreshes the list.
                positiveButton.setOnClickListener(new SortOrderClickListener(activity, dialog, 0));
                
                // Mode 1 saves the picked option id under sort as soon as it changes, before a
                // direction button is pressed.
                optionsGroup.setOnCheckedChangeListener(new RadioCheckedChangeListener(activity, 1));
                
                negativeButton.setText(R.string.ascending);
                negativeButton.setOnClickListener(new SortOrderClickListener(activity, dialog, 1));
                
                Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.BottomSheetAnimation;
                dialog.show();
                return true;
            }
            default -> {
                
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                // MainActivity is finished here, which is why SettingsActivity relaunches it on
                // the way back.
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in_slide_from_end, R.anim.no_movement);
                return true;
            }
            
        }
    }
    
    
}
