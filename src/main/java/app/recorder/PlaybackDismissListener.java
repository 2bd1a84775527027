package app.recorder;

import android.content.DialogInterface;
import android.os.Handler;

public final class PlaybackDismissListener implements DialogInterface.OnDismissListener {

  public final RecordingsFragment player;
  public final Handler handler;
  public final Runnable stopAction;

  public PlaybackDismissListener(RecordingsFragment recordingsFragment, Handler handler, Runnable r) {
      this.player = recordingsFragment;
      this.handler = handler;
      this.stopAction = r;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
  RecordingsFragment recordingsFragment = this.player;
    Handler handler = this.handler;
    Runnable stopAction = this.stopAction;
    // stop() is called only while playing. The pending stopAction is then removed so it cannot
    // fire after the dialog is gone.
    if (recordingsFragment.mediaPlayer.isPlaying()) {
      recordingsFragment.mediaPlayer.stop();
    }
    handler.removeCallbacks(stopAction);
  }
}
