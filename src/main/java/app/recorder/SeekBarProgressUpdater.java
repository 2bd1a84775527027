/*
 * Copies the shared player's current position into the seek bar, then reposts itself on the
 * handler every 5 ms. The loop keeps running until the callback is removed from the handler.
 */
package app.recorder;

import android.os.Handler;
import android.widget.SeekBar;

public class SeekBarProgressUpdater implements Runnable
{
    public final RecordingsFragment fragment;
    public final Handler handler;
    public final SeekBar seekBar;

    public SeekBarProgressUpdater(final RecordingsFragment fragment, final SeekBar seekBar, final Handler handler)
    {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        seekBar.setProgress(fragment.mediaPlayer.getCurrentPosition());
        handler.postDelayed(this, 5);
    }
}
