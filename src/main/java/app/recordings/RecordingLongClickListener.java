/*
 * Opens an options sheet when a recording row is long-pressed. The row's adapter position selects
 * the file in the fragment's recordings list. The rename, delete and details rows each get a
 * RecordingOptionListener carrying the fragment, file name, position, dialog and an option code.
 * The holder and listener come from the constructor and do not change.
 */
package app.recordings;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenronor.R;

import app.recorder.FragmentHolder;
import app.recorder.RecordingOptionListener;
import app.recorder.RecordingsFragment;

import java.util.Objects;

/**
 * onLongClick returns true in every case, so the long press is consumed and the row's click
 * listener does not also fire.
 */
public final class RecordingLongClickListener implements View.OnLongClickListener {
    public final RecordingAdapter.RecordingViewHolder holder;
    public final RecordingAdapter.OnItemLongClickListener listener;

    @Override
    public final boolean onLongClick(View v) {
        int position;

        RecordingAdapter.RecordingViewHolder recordingViewHolder = holder;
        RecordingAdapter.OnItemLongClickListener onItemLongClickListener = listener;

        // If the adapter has no long-click listener, or the holder has no current adapter
        // position, no sheet is shown.
        if (null != onItemLongClickListener) {
            if (RecyclerView.NO_POSITION != (position = recordingViewHolder.getAdapterPosition())) {
                // The long-click listener must also be a FragmentHolder, which supplies the
                // fragment whose recordings list and layout inflater are used.
                RecordingsFragment fragment = ((FragmentHolder) onItemLongClickListener).fragment;

                final String fileName = fragment.recordings.get(position).name;
                final BottomSheetDialog bottomSheetDialog =
                        new BottomSheetDialog(fragment.requireContext(),
                                R.style.CustomBottomSheetTheme);
                // The sheet is made cancelable and inflated with a null root, then set as the
                // dialog's content.
                View bottomSheet = BottomSheetInflater.inflateIntoSheet(bottomSheetDialog,
                        true, fragment, R.layout.bottom_sheet_long_click, null);

                RelativeLayout deleteRecordHolder = bottomSheet.findViewById(R.id.delete_holder);
                RelativeLayout renameRecordHolder = bottomSheet.findViewById(R.id.rename_holder);
                RelativeLayout detailsRecordHolder = bottomSheet.findViewById(R.id.details_holder);
                // The last argument selects the option: 0 = rename, 1 = delete, 2 = details
                renameRecordHolder.setOnClickListener(new RecordingOptionListener(fragment,
                        fileName, position, bottomSheetDialog,
                        0));
                deleteRecordHolder.setOnClickListener(new RecordingOptionListener(fragment,
                        fileName, position, bottomSheetDialog,
                        1));
                detailsRecordHolder.setOnClickListener(new RecordingOptionListener(fragment,
                        fileName, position, bottomSheetDialog,
                        2));

                Window window = bottomSheetDialog.getWindow();
                // This throws NullPointerException if the dialog has no window, before the
                // animation style is set.
                Objects.requireNonNull(window);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.windowAnimations = R.style.BottomSheetAnimation;
                bottomSheetDialog.show();
            }
        }
        return true;
    }

    public RecordingLongClickListener(final RecordingAdapter.RecordingViewHolder holder,
                                      RecordingAdapter.OnItemLongClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }
}
