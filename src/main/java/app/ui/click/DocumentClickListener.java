/*
 * Opens a user document in the viewer activity that matches its type code, or passes a feed item's
 * click to the list adapter as a comment request. Every document viewer gets IS_USER_DOCUMENT set
 * to true. The web viewer is only started when a network is available; otherwise a localized
 * message explains why nothing opened.
 */
package app.ui.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.home.list.SmartListAdapter;
import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import types.DocumentType;
import app.feed.post.DocumentPostHolder;
import app.model.ContentItem2;
import app.model.SettingsData;
import network.NetworkUtils;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.ImageDetailActivity;
import com.zenmeren.pelriren.docs.details.MediaDetailActivity;
import com.zenmeren.pelriren.docs.details.WebDetailActivity;

/**
 * A single listener class handles two kinds of click, chosen by action. With 0, owner must be a
 * MessageAdapter and item a SettingsData. With any other value, owner must be the SmartListAdapter
 * and item a ContentItem2. If they do not match, onClick throws ClassCastException.
 */
public final class DocumentClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object item;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MessageAdapter messageAdapter = (MessageAdapter) this.owner;
                SettingsData data = (SettingsData) this.item;
                Context context = messageAdapter.context;
                // Type codes: 1 opens the image viewer with the url, 2 the media viewer with url
                // and icon, and 3 and 4 the web viewer; any other value, including 0, shows a
                // not-accessible message.
                switch (data.type) {
                    case 1:
                        int value = ImageDetailActivity.ZERO_VALUE;
                        Intent i = new Intent(context, ImageDetailActivity.class);
                        i.putExtra("USER_DOCUMENT_IMAGE_URL", data.url);
                        i.putExtra("IS_USER_DOCUMENT", true);
                        context.startActivity(i);
                        break;
                    case 2:
                        int videoTime = MediaDetailActivity.ZERO_VALUE;
                        Intent i2 = new Intent(context, MediaDetailActivity.class);
                        i2.putExtra("URL", data.url);
                        i2.putExtra("URL_ICON", data.iconUrl);
                        i2.putExtra("IS_USER_DOCUMENT", true);
                        context.startActivity(i2);
                        break;
                    case 3:
                    case 4:
                        // Only the web viewer checks the network; the image and media viewers
                        // start without it.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            int fullScreenDefValue = WebDetailActivity.DEFAULT_CODE;
                            Intent intent = new Intent(context, WebDetailActivity.class);
                            intent.putExtra("TARGET_URL", data.url);
                            // For example, type 3 sends DocumentType.PDF and type 4 sends
                            // DocumentType.DOC; both open full screen from a remote URL.
                            if (data.type == 3) {
                                intent.putExtra("DOCS_TYPE", DocumentType.PDF);
                            } else {
                                intent.putExtra("DOCS_TYPE", DocumentType.DOC);
                            }
                            intent.putExtra("FULLSCREEN", true);
                            intent.putExtra("LOCAL", false);
                            intent.putExtra("IS_USER_DOCUMENT", true);
                            context.startActivity(intent);
                            break;
                        } else {
                            // Offline, a type 3 or 4 document shows a not-available-offline
                            // message instead of a viewer.
                            DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                            break;
                        }
                    default:
                        DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTO_NO_ACCESIBLE));
                        break;
                }
                return;
            default:
                int noValue = DocumentPostHolder.NO_VALUE;
                ((SmartListAdapter) this.owner).onItemClicked((ContentItem2) this.item, 0, Integer.valueOf(0), "MAKE_COMMENT");
                return;
        }
    }

    /**
     * Argument order differs from field order: obj becomes owner, obj2 becomes item and i becomes
     * the action code.
     */
    public DocumentClickListener(Object obj, Object obj2, int i) {
        this.action = i;
        this.owner = obj;
        this.item = obj2;
    }
}
