/*
 * Keeps a recordings fragment in a final field and is typed as the adapter's long-click listener,
 * with no other code.
 */
package app.recorder;

import app.recordings.RecordingAdapter;

public final class FragmentHolder implements RecordingAdapter.OnItemLongClickListener {
    public final RecordingsFragment fragment;

    public FragmentHolder(RecordingsFragment recordingsFragment) {
        this.fragment = recordingsFragment;
    }
}
