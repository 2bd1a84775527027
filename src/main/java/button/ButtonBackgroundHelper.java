/*
 * Builds and updates a MaterialButton background made of a ripple over an inset pair of shape
 * drawables. applyBackground creates the stack: a RippleDrawable whose content is an InsetDrawable
 * around a LayerDrawable holding a stroke layer and a background layer, with a white shape as the
 * ripple mask. The getters walk back down that stack from layerDrawable, so they return null until
 * applyBackground has run. setShapeAppearance and updateColors change the existing layers in
 * place, while updatePadding rebuilds the stack unless layoutReady is set and shifts the padding
 * by the inset change.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.fenronor.R;

/**
 * An internal helper to manage {@link MaterialButton} custom layer drawable.
 */
public class ButtonBackgroundHelper {

  /**
   * Shape given to all three shape drawables that applyBackground creates.
   */
  public ShapeAppearanceModel shapeAppearance;

  /**
   * The white ripple mask from the last applyBackground call.
   */
  @Nullable public Drawable surfaceDrawable;
  @Nullable public PorterDuff.Mode tintMode;

  @Nullable public ColorStateList rippleColor;
  @Nullable public ColorStateList backgroundTint;
  @Nullable public ColorStateList strokeColor;

  /**
   * Holds the RippleDrawable set as the button background; every getter starts from it.
   */
  @Nullable public LayerDrawable layerDrawable;

  public int strokeWidth;
  public int cornerRadius;
  /**
   * The four insets are passed to InsetDrawable in left, top, right, bottom order around the layer
   * stack.
   */
  public int insetTop;
  public int insetRight;
  public int insetLeft;
  public int insetBottom;
  public int elevation;

  /**
   * When true, the stroke layer draws its stroke in colorSurface; otherwise that stroke is
   * transparent.
   */
  public boolean usesSurfaceColor = false;
  /**
   * While true, updatePadding keeps the current background instead of rebuilding it.
   */
  public boolean layoutReady = false;
  public boolean unusedFlag = false;
  public boolean unusedFlagQ;

  public final MaterialButton button;

  public ButtonBackgroundHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
    this.button = materialButton;
    this.shapeAppearance = shapeAppearanceModel;
  }

  public void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
    this.shapeAppearance = shapeAppearanceModel;
    // Each drawable that exists gets the model; before applyBackground all three are null and only
    // the field changes.
    if (getBackgroundDrawable() != null) {
      getBackgroundDrawable().setShapeAppearanceModel(shapeAppearanceModel);
    }
    if (getSurfaceDrawable() != null) {
      getSurfaceDrawable().setShapeAppearanceModel(shapeAppearanceModel);
    }
    if (getShapeDrawable() != null) {
      getShapeDrawable().setShapeAppearanceModel(shapeAppearanceModel);
    }
  }

  public final void updatePadding(int top, int bottom) {
    int paddingStart = button.getPaddingStart();
    int paddingTop = button.getPaddingTop();
    int paddingEnd = button.getPaddingEnd();
    int paddingBottom = button.getPaddingBottom();
    int oldTop = insetTop;
    int oldBottom = insetBottom;
    insetBottom = bottom;
    insetTop = top;

    if (!layoutReady) {
      applyBackground();
    }
    // Padding moves by the inset change: paddingTop 10 with insetTop changed from 4 to 6 gives 12.
    button.setPaddingRelative(
        paddingStart,
        paddingTop + top - oldTop,
        paddingEnd,
        paddingBottom + bottom - oldBottom);
  }

  public final void applyBackground() {
    MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeAppearance);
    backgroundDrawable.initializeElevationOverlay(button.getContext());
    backgroundDrawable.setTintList(backgroundTint);
    if (tintMode != null) {
      backgroundDrawable.setTintMode(tintMode);
    }
    backgroundDrawable.setStroke(strokeWidth, strokeColor);

    MaterialShapeDrawable strokeDrawable = new MaterialShapeDrawable(shapeAppearance);
    // Transparent fill, so this layer adds only its stroke beneath the background layer.
    strokeDrawable.setTint(Color.TRANSPARENT);
    strokeDrawable.setStroke(
        strokeWidth,
        usesSurfaceColor
            ? MaterialColors.getColor(button, R.attr.colorSurface)
            : Color.TRANSPARENT);

    MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(shapeAppearance);
    this.surfaceDrawable = surfaceDrawable;
    // The mask is a white shape, so the ripple is clipped to the button's shape.
    surfaceDrawable.setTint(Color.WHITE);

    // The ripple color is passed through RippleUtils before use.
    ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);

    LayerDrawable newLayerDrawable =
        new LayerDrawable(
            new Drawable[] {strokeDrawable, backgroundDrawable});
    InsetDrawable insetDrawable =
        new InsetDrawable(
            newLayerDrawable, insetLeft, insetTop, insetRight, insetBottom);

    RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, insetDrawable, surfaceDrawable);
    this.layerDrawable = rippleDrawable;
    button.setBackground(rippleDrawable);

    // Elevation is set on the background read back through the new stack, which is the drawable
    // built above.
    MaterialShapeDrawable newBackgroundDrawable = getBackgroundDrawable();
    if (newBackgroundDrawable != null) {
      newBackgroundDrawable.setElevation(elevation);
    }
  }

  // Index 0 of the inset layer stack holds the surface stroke, index 1 the background.
  @Nullable
  public final MaterialShapeDrawable getLayerDrawable(boolean getSurface) {
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
      // Layer 0 of the ripple is the InsetDrawable content, and its inner LayerDrawable holds the
      // two shape layers.
      LayerDrawable insetLayerDrawable = (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable();
      return (MaterialShapeDrawable) insetLayerDrawable.getDrawable(getSurface ? 0 : 1);
    }
    return null;
  }

  // Gets the shapeable drawable layered above the inset content of the ripple.
  @Nullable
  public Shapeable getShapeDrawable() {
    // The stack that applyBackground builds has two ripple layers, so this returns the white mask
    // at index 1; with a third layer, index 2 is returned instead.
    return layerDrawable != null && layerDrawable.getNumberOfLayers() > 1
        ? (layerDrawable.getNumberOfLayers() > 2)
            ? (Shapeable) layerDrawable.getDrawable(2)
            : (Shapeable) layerDrawable.getDrawable(1)
        : null;
  }

  // Gets the background shape drawable from the inset layer stack.
  @Nullable
  public MaterialShapeDrawable getBackgroundDrawable() {
    return getLayerDrawable(false);
  }

  @Nullable
  public final MaterialShapeDrawable getSurfaceDrawable() {
    return getLayerDrawable(true);
  }

  public final void updateColors() {
    MaterialShapeDrawable backgroundDrawable = getBackgroundDrawable();
    MaterialShapeDrawable surfaceDrawable = getSurfaceDrawable();
    if (backgroundDrawable != null) {
      // The background gets strokeColor; the stroke layer is updated only when the background
      // exists, and both use the current strokeWidth.
      backgroundDrawable.setStroke(strokeWidth, strokeColor);
      if (surfaceDrawable != null) {
        surfaceDrawable.setStroke(strokeWidth, usesSurfaceColor ? MaterialColors.getColor(button, R.attr.colorSurface) : Color.TRANSPARENT);
      }
    }
  }
}
