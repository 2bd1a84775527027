package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the same file that ApplicationManager and RecordingsFragment open by name.
 */
public class AppPreferences {

    public final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
