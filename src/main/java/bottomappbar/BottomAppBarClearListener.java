package bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarClearListener extends AnimatorListenerAdapter{
    

    public final BottomAppBar bottomAppBar;
    
    public BottomAppBarClearListener(BottomAppBar bottomAppBar){
        this.bottomAppBar = bottomAppBar;
    }
    
    /**
     * Same as BottomAppBarAnimatorListener, but on end it clears R instead of Q.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        bottomAppBar.V++;
    }
    
    /**
     * onAnimationEnd also runs after a cancel, so R is cleared either way.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        BottomAppBar.w(bottomAppBar);
        bottomAppBar.R = null;
    }
}
