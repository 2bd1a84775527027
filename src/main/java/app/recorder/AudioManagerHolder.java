/*
 * Keeps a recordings fragment and an AudioManager in final fields and is typed as the recording
 * adapter's item-click listener, declaring nothing beyond its constructor.
 */
package app.recorder;

import android.media.AudioManager;

import app.recordings.RecordingAdapter;

public final class AudioManagerHolder implements RecordingAdapter.OnItemClickListener {

    public final RecordingsFragment fragment;
    public final AudioManager audioManager;

    public AudioManagerHolder(RecordingsFragment recordingsFragment, AudioManager audioManager) {
        this.fragment = recordingsFragment;
        this.audioManager = audioManager;
    }
}
