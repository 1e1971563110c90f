/*
 * Makes the owner's squareView a square sized by the smaller of its current width and height,
 * records that side in squareSize, then shows loading and starts a token request.
 */
package app.content;

import android.widget.LinearLayout;

import chart.TokenParser;
import chart.TokenRequest;

public final class SquareLayoutRunnable implements Runnable {
    public final SquareFragment owner;

    public SquareLayoutRunnable(SquareFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int width = this.owner.squareView.getWidth();
        int height = this.owner.squareView.getHeight();
        // For example, 1080 wide by 900 high becomes 900 by 900; both values are 0 until the view
        // has been laid out.
        if (width > height) {
            width = height;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.owner.squareView.getLayoutParams();
        params.height = width;
        params.width = width;
        this.owner.squareView.setLayoutParams(params);
        this.owner.squareSize = width;
        SquareFragment owner2 = this.owner;
        owner2.showLoading();
        owner2.requestWithConnectionCheck(new TokenRequest(1), new TokenParser(1), owner2);

    }
}
