package app.recordings;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenronor.R;

import model.RecordingItem;
import util.DateFormatHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This class contains custom adapter for recordings' list view and the list items.
 */

public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.RecordingViewHolder> {

    // Fields for the time format, a list of recordings and the item click listeners.
    public final List<RecordingItem> items;
    /**
     * Both listeners are passed to each holder when it is created, so set them before the list is
     * laid out.
     */
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public boolean use24HourFormat;

    // Creates the adapter for the given list of recordings.
    public RecordingAdapter(List<RecordingItem> items) {
        this.items = items;
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item, but every type inflates the same layout.
        return items.get(position).viewType;
    }

    // Inflates an item view and creates its holder.
    @Override
    public RecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_files, parent, false);
        // The clock format is read each time a holder is created and applies to all later binds.
        use24HourFormat = DateFormat.is24HourFormat(view.getContext());
        return new RecordingViewHolder(view, itemClickListener, itemLongClickListener);
    }

    // Binds the recording's title and date to the holder.
    @Override
    public void onBindViewHolder(RecordingViewHolder holder, int position) {
        RecordingItem recordingItem = items.get(position);

        // Set item views based on views and data model.
        holder.titleView.setText(recordingItem.name
                .substring(0, recordingItem.name.length() - 4));

        try {
            // If the stored date does not parse, the date view is cleared.
            Date date = DateFormatHelper.getDateFormat().parse(recordingItem.date);
            if (use24HourFormat) {
                holder.dateTimeView.setText(new SimpleDateFormat(
                        "MMM dd, yyyy | HH:mm", Locale.getDefault()).format(date));
            } else {
                holder.dateTimeView.setText(new SimpleDateFormat(
                        "MMM dd, yyyy | h:mm a", Locale.getDefault()).format(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateTimeView.setText("");
        }
    }

    // This method returns the total count of items in the list.
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).index;
    }

    // Listener for clicks on an item.
    public interface OnItemClickListener {
    }

    // Listener for long clicks on an item.
    public interface OnItemLongClickListener {
    }

    // A custom ViewHolder to hold the view elements
    // and handle click actions for the recording item.
    public static class RecordingViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView dateTimeView;

        public RecordingViewHolder(View v, OnItemClickListener listener,
                                   OnItemLongClickListener longListener) {
            super(v);
            titleView = v.findViewById(R.id.files_title);
            dateTimeView = v.findViewById(R.id.files_date_time);
            // The listeners are bound once per holder. The position is looked up at click time, so
            // a recycled holder acts on its current item.
            v.setOnClickListener(new RecordingActionListener(this, listener));
            v.setOnLongClickListener(new RecordingLongClickListener(this, longListener));
        }
    }
}
