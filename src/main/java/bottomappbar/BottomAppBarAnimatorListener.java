package bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    
    
    public final BottomAppBar bottomAppBar;
    
    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }
    
    /**
     * Every start increments V, and onAnimationEnd passes the bar to BottomAppBar.w.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        bottomAppBar.V++;
    }
    
    /**
     * onAnimationEnd also runs after a cancel, so Q is cleared either way.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.w(bottomAppBar);
        bottomAppBar.Q = null;
    }
}
