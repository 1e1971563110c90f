package app.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A five-star rating drawn in the given container (a ViewGroup). Read-only bars only show a
 * rating (setRating, rounded to whole stars); the others let the user pick 1 to 5, telling
 * ratingListener, and a tap on the picked star again resets it.
 */
public final class RatingBar {
    /** Told when the user picks a rating or clears it. */
    public interface OnRatingChangedListener {
        void onRatingSelected(int rating);

        void onRatingReset();
    }

    public static final int STARS = 5;

    public final View container;
    public final boolean readOnly;
    public final ImageView[] stars = new ImageView[STARS];
    public OnRatingChangedListener ratingListener;
    public int rating;

    public RatingBar(View container, boolean readOnly) {
        this.container = container;
        this.readOnly = readOnly;
        if (!(container instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(container.getContext());
            final int value = i + 1;
            if (!readOnly) {
                star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(value);
                    }
                });
            }
            group.addView(star, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            stars[i] = star;
        }
        draw();
    }

    /** Shows a rating (0 to 5), rounded to the nearest star. */
    public final void setRating(double value) {
        rating = (int) Math.max(0, Math.min(STARS, Math.round(value)));
        draw();
    }

    /** A user's pick: picking the current rating again clears it. */
    public final void select(int value) {
        if (value == rating) {
            rating = 0;
            draw();
            if (ratingListener != null) ratingListener.onRatingReset();
            return;
        }
        rating = value;
        draw();
        if (ratingListener != null) ratingListener.onRatingSelected(value);
    }

    void draw() {
        for (int i = 0; i < STARS; i++) {
            if (stars[i] != null) {
                stars[i].setImageResource(i < rating ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            }
        }
    }
}
