/*
 * Wires a create button to a popup menu of five new-document kinds; the constructor makes the
 * button visible and listens for its taps. Each tap builds a fresh PopupMenu, shows the optional
 * background, and registers this object for item clicks and dismissal, so the background is hidden
 * again whichever way the menu closes. The chosen item's id selects which editor's launch method
 * runs, passing null for every argument so the editor starts on a new document.
 */
package upload;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.coco.CocoContentExternalActivity;
import com.zenmeren.pelriren.docs.coco.CocoDocumentActivity;
import com.zenmeren.pelriren.docs.coco.CocoImageActivity;
import com.zenmeren.pelriren.docs.coco.CocoVideoActivity;
import com.zenmeren.pelriren.docs.coco.CreateArticleActivity;

import app.assets.ui.LocalizedStrings;

/**
 * The documentation's "create" button, for users who may upload: it opens the list of documents
 * that can be created (image, video, document, external content, article), dimming the screen
 * behind it, and starts the chosen editor for a new document.
 */
public final class UploadButtonController implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    public final View button;
    public final View background;
    public final Context context;

    public UploadButtonController(View button, View background, Context context) {
        this.button = button;
        this.background = background;
        this.context = context;
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(context, button);
        Menu items = menu.getMenu();
        // Item ids 0 to 4 are exactly the values onMenuItemClick switches on, and the order
        // argument lists them in that same sequence.
        items.add(0, 0, 0, LocalizedStrings.getLocalizedString(R.string.TR_NUEVA_IMAGEN));
        items.add(0, 1, 1, LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_VIDEO));
        items.add(0, 2, 2, LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_DOCUMENTO));
        items.add(0, 3, 3, LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_CONTENIDO_EXTERNO));
        items.add(0, 4, 4, LocalizedStrings.getLocalizedString(R.string.TR_NUEVO_ARTICULO));
        menu.setOnMenuItemClickListener(this);
        menu.setOnDismissListener(this);
        // background may be null, in which case no dimming is shown and none needs undoing on
        // dismiss.
        if (background != null) {
            background.setVisibility(View.VISIBLE);
        }
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                CocoImageActivity.launch(context, null, null, null, null);
                break;
            case 1:
                CocoVideoActivity.launch(context, null, null, null, null);
                break;
            case 2:
                CocoDocumentActivity.launch(context, null, null, null);
                break;
            case 3:
                CocoContentExternalActivity.launch(context, null, null, null);
                break;
            default:
                // Any id other than 0 to 3 opens the article editor, which covers item 4.
                CreateArticleActivity.launch(context, null, null);
                break;
        }
        // Returning true marks the click as handled, so no other handler acts on it.
        return true;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        // Runs after an item is chosen as well as on an outside tap or back press, so the dimming
        // never outlives the menu.
        if (background != null) {
            background.setVisibility(View.GONE);
        }
    }
}
