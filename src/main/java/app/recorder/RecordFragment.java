package app.recorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import app.recordings.RecordingActionListener;
import com.fenronor.R;
import storage.AppPreferences;

import java.util.Objects;

/**
 * The Record tab. The listeners it wires drive the recording; this class holds the state they
 * share and the view changes they ask for.
 */
public class RecordFragment extends Fragment
{
    /**
     * The time already recorded, in ms. The chronometer's base is moved back by it, so the
     * display continues from there after a pause.
     */
    public static long timeOffset;
    public boolean isRecording;
    public boolean paused;
    public MediaRecorder mediaRecorder;
    public AppPreferences settings;
    // The records folder, with a trailing "/", as RecordingsFragment lists it.
    public String recordsPath;
    // Where an unsaved recording is written, outside the records folder, as outputDirectory + suffix.
    public String outputDirectory;
    public String outputFile;
    public ImageButton recordButton;
    public ImageButton playPauseButton;
    public Button saveButton;
    public Button discardButton;
    public Chronometer chronometer;
    public View statusView;
    public View indicatorView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Blinks the indicator every 500 ms while recording.
    public final Runnable indicatorUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            indicatorView.setAlpha(indicatorView.getAlpha() < 1f ? 1f : 0.3f);
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle)
    {
        final Context context = requireContext();
        settings = new AppPreferences(context);
        recordsPath = Objects.requireNonNull(context.getExternalFilesDir("/records")).getAbsolutePath() + "/";
        // The external cache lies on the same storage as the records folder, so save can move the file.
        outputDirectory = Objects.requireNonNull(context.getExternalCacheDir()).getAbsolutePath() + "/";
        recordButton = view.findViewById(R.id.record_button);
        playPauseButton = view.findViewById(R.id.pause_button);
        saveButton = view.findViewById(R.id.save_button);
        discardButton = view.findViewById(R.id.discard_button);
        chronometer = view.findViewById(R.id.chronometer);
        statusView = view.findViewById(R.id.status_view);
        indicatorView = view.findViewById(R.id.indicator_view);
        recordButton.setOnClickListener(new RecordingActionListener(this, (AudioManager)context.getSystemService(Context.AUDIO_SERVICE)));
        playPauseButton.setOnClickListener(new RecorderClickListener(this, 0));
        saveButton.setOnClickListener(new RecorderClickListener(this, 1));
        discardButton.setOnClickListener(new RecorderClickListener(this, 2));
    }

    public void stopRecorder()
    {
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
    }

    // Keeps the time shown so far, so a resume continues from it.
    public void stopChronometer()
    {
        chronometer.stop();
        timeOffset = SystemClock.elapsedRealtime() - chronometer.getBase();
    }

    public void startUpdates()
    {
        handler.post(indicatorUpdater);
    }

    public void stopUpdates()
    {
        handler.removeCallbacks(indicatorUpdater);
    }

    public void onRecordingStarted()
    {
        statusView.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.VISIBLE);
        startUpdates();
    }

    // After a stop: save and discard stay visible, since the recording is still to be saved or discarded.
    public void resetControls()
    {
        stopUpdates();
        timeOffset = 0;
    }

    // After a save.
    public void resetViews()
    {
        saveButton.setVisibility(View.GONE);
        discardButton.setVisibility(View.GONE);
        timeOffset = 0;
        chronometer.setBase(SystemClock.elapsedRealtime());
    }

    public void onRecordingDiscarded()
    {
        statusView.setVisibility(View.GONE);
        indicatorView.setVisibility(View.GONE);
        chronometer.setBase(SystemClock.elapsedRealtime());
    }
}
