/*
 * When the playback dialog is dismissed, stops the fragment's player and drops the pending stop
 * task so it cannot run afterwards.
 */
package app.recorder;

import android.content.DialogInterface;
import android.os.Handler;

public final class PlaybackDismissListener implements DialogInterface.OnDismissListener {

  public final RecordingsFragment fragment;
  public final Handler handler;
  public final Runnable stopAction;

  public PlaybackDismissListener(RecordingsFragment recordingsFragment, Handler handler, Runnable r) {
      this.fragment = recordingsFragment;
      this.handler = handler;
      this.stopAction = r;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
  RecordingsFragment recordingsFragment = this.fragment;
    Handler handler = this.handler;
    Runnable stopAction = this.stopAction;
    // Stop is only called while the player is playing; a paused or finished player is left as it
    // is.
    if (recordingsFragment.mediaPlayer.isPlaying()) {
      recordingsFragment.mediaPlayer.stop();
    }
    // removeCallbacks drops every queued post of this same Runnable from the handler, and leaves
    // other queued work in place.
    handler.removeCallbacks(stopAction);
  }
}
