/*
 * When playback finishes, switches the play button's icon to the pause-to-play animation, runs
 * that animation and pauses the fragment's player.
 */
package app.recorder;

import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.widget.ImageButton;

import com.fenronor.R;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

  public final ImageButton playButton;
  public final RecordingsFragment fragment;

  public PlaybackCompletionListener(RecordingsFragment recordingsFragment, ImageButton imageButton) {
    this.fragment = recordingsFragment;
    this.playButton = imageButton;
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    RecordingsFragment recordingsFragment = this.fragment;
    ImageButton playButton = this.playButton;
    playButton.setImageResource(R.drawable.avd_pause_to_play);

    // The drawable is read after setImageResource so the fragment stores the new animated icon;
    // the cast throws ClassCastException if that drawable is not Animatable.
    recordingsFragment.animatedIcon = (Animatable) playButton.getDrawable();
    recordingsFragment.animatedIcon.start();
    recordingsFragment.mediaPlayer.pause();
  }
}
