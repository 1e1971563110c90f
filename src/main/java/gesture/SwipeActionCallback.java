/*
 * Turns horizontal swipes on document rows into actions. A left swipe is enabled only with
 * documentActions and a right swipe only with chatAction. getSwipeThreshold sets how far a row
 * must travel. onSwiped then either calls listener.onChatRequested or opens a popup of the actions
 * the session enables. onChildDraw records the moving row's bounds and offset, and drawActions
 * paints from them, so it paints nothing until a swipe has been recorded and nothing once it ends.
 */
package gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.model.UserSession;
import swipe.SwipeActionListener;

/**
 * Swiping a row of the documents list: to the left it offers the document actions the session
 * enables (comment, share link, download, rating, info, favourite), to the right the chat about
 * the document. While the row moves, drawActions paints the side that is uncovered.
 */
public final class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {

    public final boolean documentActions;
    public final boolean chatAction;
    public final Context context;
    /**
     * Together with actionWidth, sets the swipe threshold; a count of 0 is treated there as 1.
     */
    public final int actionCount;
    public final SwipeActionListener listener;
    public final int actionWidth;
    public final int iconSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounds of the row being swiped and its horizontal offset (negative to the left), kept from
     * onChildDraw for drawActions; null means there is nothing to paint.
     */
    private RectF swipedRow;
    private float swipedBy;

    public SwipeActionCallback(boolean documentActions, boolean chatAction, Context context, int actionCount,
                               SwipeActionListener listener, int actionWidth, int iconSize) {
        // No drag directions; with both flags false no swipe direction is enabled either.
        super(0, (documentActions ? ItemTouchHelper.LEFT : 0) | (chatAction ? ItemTouchHelper.RIGHT : 0));
        this.documentActions = documentActions;
        this.chatAction = chatAction;
        this.context = context;
        this.actionCount = actionCount;
        this.listener = listener;
        this.actionWidth = actionWidth;
        this.iconSize = iconSize;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /** The row must be pulled as far as all its actions to count as swiped. */
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        float width = viewHolder.itemView.getWidth();
        // Fraction of the row width that actions times actionWidth cover, capped at 0.9: 3 actions
        // of 100 px on a 1000 px row give 0.3, while on a 200 px row 1.5 is capped to 0.9. A row
        // not yet laid out (width 0) uses 0.5.
        return width == 0 ? 0.5f : Math.min(0.9f, (float) actionWidth * Math.max(1, actionCount) / width);
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
        // Captured once and used both by the chat call and later by the menu clicks, which run
        // after the row has been rebound.
        final int position = viewHolder.getAdapterPosition();
        // Stops drawActions from painting once the swipe has completed.
        swipedRow = null;
        // The row comes back into place; the action is then chosen or run.
        RecyclerView.Adapter<?> adapter = viewHolder.getBindingAdapter();
        if (adapter != null) {
            // Rebinding the row brings it back into place instead of leaving it swiped off.
            adapter.notifyItemChanged(position);
        }
        if (direction == ItemTouchHelper.RIGHT) {
            listener.onChatRequested(position);
            return;
        }
        UserSession session = UserSession.getInstance();
        PopupMenu menu = new PopupMenu(context, viewHolder.itemView);
        Menu items = menu.getMenu();
        // Item ids 0 to 5 match the switch cases below; only enabled actions are added, so the
        // menu may be empty.
        if (session.isCommentsEnabled()) items.add(0, 0, 0, LocalizedStrings.getLocalizedString(R.string.TR_COMENTAR));
        if (session.isShareLinkEnabled()) items.add(0, 1, 1, LocalizedStrings.getLocalizedString(R.string.TR_COMPARTIR_ENLACE));
        if (session.isDownloadEnabled()) items.add(0, 2, 2, LocalizedStrings.getLocalizedString(R.string.TR_DESCARGAR));
        if (session.isRatingEnabled()) items.add(0, 3, 3, LocalizedStrings.getLocalizedString(R.string.TR_VALORA));
        if (session.isInfoEnabled()) items.add(0, 4, 4, LocalizedStrings.getLocalizedString(R.string.TR_INFORMACION));
        if (session.isFavouritesEnabled()) items.add(0, 5, 5, LocalizedStrings.getLocalizedString(R.string.TR_FAVORITO));
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0: listener.onMakeComment(position); break;
                    case 1: listener.onShareLinkDetails(position); break;
                    case 2: listener.onDownloadRequested(position); break;
                    case 3: listener.onRatingDetails(position); break;
                    case 4: listener.onOpenInfo(position); break;
                    // Only ids 0 to 5 are ever added, so the default case handles id 5, the
                    // favourite toggle.
                    default: listener.onBookmarkToggled(position); break;
                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only a real swipe offset is recorded; drags, idle states and a row at rest clear it.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0) {
            swipedRow = new RectF(viewHolder.itemView.getLeft(), viewHolder.itemView.getTop(),
                    viewHolder.itemView.getRight(), viewHolder.itemView.getBottom());
            swipedBy = dX;
        } else {
            swipedRow = null;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /** Paints the side uncovered by the row being swiped: the actions (left) or the chat (right). */
    public void drawActions(Canvas canvas) {
        if (swipedRow == null) {
            return;
        }
        boolean chat = swipedBy > 0;
        // A positive offset uncovers the left side for the chat. A row from 0 to 1080 px swiped by
        // -300 uncovers 780 to 1080, and swiped by +300 it uncovers 0 to 300.
        RectF uncovered = chat
                ? new RectF(swipedRow.left, swipedRow.top, swipedRow.left + swipedBy, swipedRow.bottom)
                : new RectF(swipedRow.right + swipedBy, swipedRow.top, swipedRow.right, swipedRow.bottom);
        paint.setColor(chat ? Color.rgb(0x3F, 0x8C, 0xE8) : Color.DKGRAY);
        canvas.drawRect(uncovered, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(iconSize / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        String label = chat ? LocalizedStrings.getLocalizedString(R.string.TR_CHAT) : "\u2022\u2022\u2022";
        // The label is centred horizontally, and moving the baseline down by a third of the text
        // size brings it roughly to the vertical middle. With iconSize 96 the text is 24 px and
        // moves down 8 px.
        canvas.drawText(label, uncovered.centerX(), uncovered.centerY() + paint.getTextSize() / 3, paint);
    }
}
