/*
 * Checks that ButtonBackgroundHelper installs its layer drawable as the button's background. It
 * also checks that the drawables it exposes keep in step with later changes: stroke settings, a
 * new shape appearance, and a color update with usesSurfaceColor set.
 */
package button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

import com.fenronor.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonBackgroundHelperTest {

    @Test
    public void backgroundIsTheHelpersRippleAndUpdatesReachItsLayers() {
        // The app theme wrapper lets the button and the final colorSurface lookup resolve theme
        // attributes.
        MaterialButton button = new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ButtonBackgroundHelper helper = new ButtonBackgroundHelper(button, ShapeAppearanceModel.builder().setAllCornerSizes(8).build());
        helper.strokeWidth = 4;
        helper.strokeColor = ColorStateList.valueOf(Color.RED);
        helper.applyBackground();
        assertSame(helper.layerDrawable, button.getBackground());
        // The drawable is fetched only once, so the later asserts on this same object show that
        // updates change it in place.
        MaterialShapeDrawable background = helper.getBackgroundDrawable();
        assertEquals(4f, background.getStrokeWidth(), 0);
        assertEquals(Color.RED, background.getStrokeColor().getDefaultColor());

        ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(20).build();
        helper.setShapeAppearance(round);
        // All three drawables must share the very model instance that was passed in.
        assertSame(round, background.getShapeAppearanceModel());
        assertSame(round, helper.getSurfaceDrawable().getShapeAppearanceModel());
        assertSame(round, helper.getShapeDrawable().getShapeAppearanceModel());

        helper.strokeColor = ColorStateList.valueOf(Color.GREEN);
        helper.usesSurfaceColor = true;
        helper.updateColors();
        assertEquals(Color.GREEN, background.getStrokeColor().getDefaultColor());
        // With usesSurfaceColor set, the surface drawable's stroke is expected to take
        // colorSurface, while the background keeps the green stroke.
        assertEquals(MaterialColors.getColor(button, R.attr.colorSurface), helper.getSurfaceDrawable().getStrokeColor().getDefaultColor());
    }
}
