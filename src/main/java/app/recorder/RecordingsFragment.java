/*
 * Builds the list of saved recordings from the files in the app's external records directory and
 * shows them in a RecyclerView. Each file becomes a RecordingItem holding its name and its
 * last-modified date. The list is then sorted and laid out according to stored preferences. When
 * the directory holds no files, a placeholder stub is inflated instead. In both cases the adapter
 * gets click and long-click handlers that refer back to this fragment.
 */
package app.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recordings.RecordingAdapter;
import com.fenronor.R;
import model.RecordingItem;
import util.DateFormatHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class RecordingsFragment extends Fragment
{
    /**
     * A sort preference value that selects date ordering, the same as 0.
     */
    @SuppressWarnings("ConstantConditions")
    private static final int DEFAULT_SORT_KEY = R.id.option_default;
    public RecordingAdapter adapter;
    public Animatable animatedIcon;
    public List<RecordingItem> recordings;
    /**
     * The shared playback player, read by the seek bar listener and the progress updater; it
     * starts as null.
     */
    public MediaPlayer mediaPlayer = null;
    public ViewStub emptyViewStub;
    public String recordingsDir;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_files, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle)
    {
        final RecyclerView recyclerView = view.findViewById(R.id.files_recycler_view);
        final AudioManager audioManager = (AudioManager)requireContext().getSystemService(Context.AUDIO_SERVICE);
        recordings = new ArrayList<RecordingItem>();
        final Context context = requireContext();
        // The file name packageName + _preferences matches the one Android uses for default shared
        // preferences.
        final SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        emptyViewStub = view.findViewById(R.id.empty_db_view_stub);
        // requireNonNull throws if external storage is unavailable, and the trailing slash lets
        // file names be appended directly.
        recordingsDir = Objects.requireNonNull(requireContext().getExternalFilesDir("/records")).getAbsolutePath() + "/";
        final File[] files = new File(recordingsDir).listFiles();
        int index = 1;

        for(final File file: files)
        {
            final RecordingItem item = new RecordingItem();
            // Indexes start at 1 and follow the order of the directory listing. They are assigned
            // before sorting, so they need not match displayed positions.
            item.index = index++;
            item.name = file.getName();
            item.date = DateFormatHelper.getDateFormat().format(new Date(file.lastModified()));
            recordings.add(item);
        }
        adapter = new RecordingAdapter(recordings);
        // With no files the stub is shown and the adapter is never attached to the RecyclerView.
        // The adapter is still created so the listeners below can be set.
        if(recordings.size() == 0)
        {
            emptyViewStub.inflate();
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        else
        {
            final RecyclerView.LayoutManager layoutManager;
            if(!preferences.getBoolean("view_grid", false)) layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
            else layoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            //noinspection unchecked,rawtypes
            Collections.sort(recordings, (preferences.getInt("sort", 0) == 0 || preferences.getInt("sort", 0) == DEFAULT_SORT_KEY) ?
                    (preferences.getString("asc_dsc", "descending").equals("descending") ? RecordingComparator.DATE_DESC : RecordingComparator.DATE_ASC) :
                    (preferences.getString("asc_dsc", "descending").equals("descending") ? RecordingComparator.NAME_DESC : RecordingComparator.NAME_ASC));
            recyclerView.setAdapter(adapter);
        }
        adapter.itemClickListener = new AudioManagerHolder(this, audioManager);
        adapter.itemLongClickListener = new FragmentHolder(this);
    }
}
