/*
 * Most methods are aliases that forward to a few builders: the rounded backgrounds, the gradient,
 * the progress drawable, withAlpha, blend, styleEditText and isOffscreen. Every shape is a new
 * GradientDrawable rectangle made on each call, so changing one never affects another. The tint
 * methods instead mutate a view's existing background.
 */
package app.assets.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Builds the themed backgrounds (filled or bordered rectangles with rounded corners), progress bar
 * drawables and colors with alpha that screens set on their views in code, in the world's colors.
 * Sizes are in pixels; a radius of 300 makes a pill.
 */
public final class DrawableFactory {

    private DrawableFactory() {
    }

    /** A rectangle filled with the color, with a stroke of the same color and the corner radius. */
    public static GradientDrawable createRoundedBackground(int color, int strokeWidth, int radius) {
        // The stroke has the fill colour, so the border only widens the solid area.
        return createRoundedBackground(color, color, strokeWidth, radius);
    }

    /** A rectangle filled with fillColor and bordered with strokeColor. */
    public static GradientDrawable createRoundedBackground(int fillColor, int strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // GradientDrawable limits the radius to half the shorter side, which is why 300 gives
        // fully round ends on small views.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * These aliases all return the same filled rectangle with a stroke of the same colour; the
     * names do not change the result.
     */
    public static GradientDrawable create(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable createBackground(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable createRounded(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable roundedBackground(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable createRoundedDrawable(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable getRoundedDrawable(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable createRoundedRect(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable createBorderBackground(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable createButtonBackground(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    public static GradientDrawable createDisabledBackground(int color, int strokeWidth, int radius) { return createRoundedBackground(color, strokeWidth, radius); }
    /**
     * These aliases forward to the two-colour version, with a separate fill and border.
     */
    public static GradientDrawable borderedBackground(int fill, int stroke, int strokeWidth, int radius) { return createRoundedBackground(fill, stroke, strokeWidth, radius); }
    public static GradientDrawable createBorderedBackground(int fill, int stroke, int strokeWidth, int radius) { return createRoundedBackground(fill, stroke, strokeWidth, radius); }
    public static GradientDrawable createOutlinedBackground(int fill, int stroke, int strokeWidth, int radius) { return createRoundedBackground(fill, stroke, strokeWidth, radius); }
    public static GradientDrawable getBorderedDrawable(int fill, int stroke, int strokeWidth, int radius) { return createRoundedBackground(fill, stroke, strokeWidth, radius); }

    /** A top-to-bottom gradient from startColor to endColor. */
    public static GradientDrawable createGradient(int startColor, int endColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        // The border takes the start colour.
        drawable.setStroke(strokeWidth, startColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A progress bar drawable: rounded track, secondary progress and progress layers. */
    public static LayerDrawable createProgressDrawable(int radius, int backgroundColor, int progressColor, int secondaryColor) {
        // Layer order sets the drawing order: the track first, then the secondary progress, then
        // the progress on top.
        Drawable[] layers = {
                createRoundedBackground(backgroundColor, 0, radius),
                new ClipDrawable(createRoundedBackground(secondaryColor, 0, radius), Gravity.START, ClipDrawable.HORIZONTAL),
                new ClipDrawable(createRoundedBackground(progressColor, 0, radius), Gravity.START, ClipDrawable.HORIZONTAL)};
        LayerDrawable drawable = new LayerDrawable(layers);
        // ProgressBar looks these layers up by these ids to set their clip levels, so without the
        // ids the bar would not fill.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        return drawable;
    }

    public static LayerDrawable progressDrawable(int radius, int backgroundColor, int progressColor, int secondaryColor) { return createProgressDrawable(radius, backgroundColor, progressColor, secondaryColor); }

    /** The color with its alpha replaced (0-255). */
    public static int withAlpha(int color, int alpha) {
        // Keeps the RGB values and drops the old alpha; for example, opaque red with alpha 128
        // gives half-transparent red.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int applyAlpha(int color, int alpha) { return withAlpha(color, alpha); }
    public static int adjustAlpha(int color, int alpha) { return withAlpha(color, alpha); }
    public static int adjustColor(int color, int alpha) { return withAlpha(color, alpha); }

    /** The color with the given opacity (0 to 1). */
    public static int blend(int color, float opacity) {
        // Scales opacity to 0-255 and rounds it; 0.5 gives 127.5, which rounds to 128.
        return withAlpha(color, Math.round(opacity * 255));
    }

    public static int blendColor(int color, float opacity) { return blend(color, opacity); }

    public static ColorStateList colorOf(int color) {
        return ColorStateList.valueOf(color);
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }

    /** Tints the view's background with the color. */
    public static void applyTint(View view, int color) {
        // A view with no background is left unchanged.
        if (view.getBackground() != null) {
            tintBackground(view.getBackground(), color);
        }
    }

    public static void tintBackground(Drawable background, int color) {
        // mutate gives this drawable its own state, so other views that share the same resource
        // are not tinted. SRC_ATOP paints the colour only over the drawable's existing pixels.
        background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /** Text in textColor over an underline (the field's background) in lineColor. */
    public static void styleEditText(EditText field, int textColor, int lineColor) {
        field.setTextColor(textColor);
        applyTint(field, lineColor);
    }

    public static void styleInput(EditText field, int textColor, int lineColor) { styleEditText(field, textColor, lineColor); }
    public static void tintEditText(EditText field, int textColor, int lineColor) { styleEditText(field, textColor, lineColor); }
    public static void applyEditStyle(EditText field, int textColor, int lineColor) { styleEditText(field, textColor, lineColor); }

    /** Whether no part of the view shows inside the root view's visible area. */
    public static boolean isOffscreen(View view, View root) {
        Rect rootRect = new Rect();
        Rect viewRect = new Rect();
        // A null view, a root with no visible area, or a view with no visible part all count as
        // offscreen.
        if (view == null || !root.getGlobalVisibleRect(rootRect) || !view.getGlobalVisibleRect(viewRect)) {
            return true;
        }
        // Both rectangles are in screen coordinates, so any overlap means some of the view is
        // visible.
        return !Rect.intersects(rootRect, viewRect);
    }

    public static boolean isOnscreen(View view, View root) { return !isOffscreen(view, root); }
}
