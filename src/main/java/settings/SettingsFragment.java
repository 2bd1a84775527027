/*
 * Shows the settings screen, where the theme row and the format row each open one bottom sheet of
 * radio options. As soon as the checked option changes, the radio button's view id is written to
 * the shared preferences under that row's key. A theme change is also applied at once through
 * AppCompatDelegate.
 */
package settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenronor.R;

import app.recorder.BottomSheetClickListener;
import storage.AppPreferences;

import java.util.Objects;

/**
 * Two rows, theme and recording format. Each opens the options sheet and stores the checked radio
 * id under its key ("theme", "format"), as the sort sheet stores "sort".
 */
public class SettingsFragment extends Fragment {

    /**
     * Created in onViewCreated; showOptions reads and writes through it.
     */
    public AppPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        preferences = new AppPreferences(requireContext());
        view.findViewById(R.id.theme_holder).setOnClickListener(v -> showOptions("theme", R.string.theme, R.string.follow_system, R.string.light, R.string.dark));
        // Passing 0 as the third label hides option2, so format offers only the default, labeled
        // amr, and option1, labeled aac, which SaveClickListener turns into .amr and .aac files.
        view.findViewById(R.id.format_holder).setOnClickListener(v -> showOptions("format", R.string.format, R.string.amr, R.string.aac, 0));
    }

    /**
     * Opens the options sheet for key. A label of 0 hides option2. An unset value shows the
     * default option checked.
     */
    public void showOptions(String key, int title, int defaultLabel, int label1, int label2) {
        var dialog = new BottomSheetDialog(requireContext(), R.style.CustomBottomSheetTheme);
        dialog.setCancelable(true);
        @SuppressLint("InflateParams") View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_options, null);
        dialog.setContentView(sheetView);
        RadioGroup optionsGroup = sheetView.findViewById(R.id.options_radiogroup);
        TextView positiveButton = sheetView.findViewById(R.id.dialog_positive_button);

        ((TextView) sheetView.findViewById(R.id.bottom_sheet_title)).setText(title);
        ((TextView) sheetView.findViewById(R.id.option_default)).setText(defaultLabel);
        ((TextView) sheetView.findViewById(R.id.option1)).setText(label1);
        if (label2 == 0) sheetView.findViewById(R.id.option2).setVisibility(View.GONE);
        else ((TextView) sheetView.findViewById(R.id.option2)).setText(label2);

        int stored = preferences.sharedPreferences.getInt(key, 0);
        // An unset key reads as 0 and checks option_default. The check happens before the listener
        // is attached, so opening the sheet does not rewrite the stored value or re-apply the
        // theme.
        optionsGroup.check(stored == 0 ? R.id.option_default : stored);
        optionsGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Each change is stored at once; OK only closes the sheet.
            preferences.sharedPreferences.edit().putInt(key, checkedId).apply();
            if (key.equals("theme")) {
                // The night modes ApplicationManager gives the same values at start.
                dialog.dismiss();
                // option1 maps to light, option2 to dark, and option_default to follow system. The
                // sheet is dismissed first, since setDefaultNightMode can recreate the running
                // activity.
                AppCompatDelegate.setDefaultNightMode(checkedId == R.id.option1 ? AppCompatDelegate.MODE_NIGHT_NO
                        : checkedId == R.id.option2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        });

        positiveButton.setText(R.string.ok);
        positiveButton.setOnClickListener(new BottomSheetClickListener(dialog, 1));
        // The negative button is hidden, leaving OK as the only button.
        sheetView.findViewById(R.id.dialog_negative_button).setVisibility(View.GONE);
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.BottomSheetAnimation;
        dialog.show();
    }
}
