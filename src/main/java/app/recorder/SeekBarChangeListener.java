/*
 * Reacts to user drags on the playback seek bar by seeking the fragment's shared MediaPlayer;
 * progress is in the player's millisecond positions.
 */
package app.recorder;

import android.graphics.drawable.Animatable;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.fenronor.R;

public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
{
    public final RecordingsFragment fragment;
    public final ImageButton playButton;

    public SeekBarChangeListener(final RecordingsFragment fragment, final ImageButton playButton)
    {
        this.fragment = fragment;
        this.playButton = playButton;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(fromUser)
        {
            // Dragging exactly to the duration pauses a playing track and animates the play icon
            // instead of seeking. If the track is already paused, nothing happens.
            if(progress == fragment.mediaPlayer.getDuration())
            {
                if(fragment.mediaPlayer.isPlaying())
                {
                    playButton.setImageResource(R.drawable.avd_pause_to_play);
                    // The started drawable is stored on the fragment so that other code can reach
                    // the same animation.
                    fragment.animatedIcon = (Animatable)playButton.getDrawable();
                    fragment.animatedIcon.start();
                    fragment.mediaPlayer.pause();
                }
            }
            else fragment.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
