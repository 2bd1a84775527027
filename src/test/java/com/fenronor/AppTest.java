package com.fenronor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.fenronor.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does (ApplicationManager from the manifest, then MainActivity) and
 * taps through it.
 */
public abstract class AppTest {

    public MainActivity activity;

    public MainActivity start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The view with this id in the dialog or sheet shown last. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (T) dialog.findViewById(id);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String text(int id) {
        return activity.getString(id);
    }
}
