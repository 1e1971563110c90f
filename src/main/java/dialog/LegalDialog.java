/*
 * A legal-text dialog built on BasicDialog that is shown only once a server response arrives.
 * onResponse posts work to handler: after a MultiActionRunnable, it handles maintenance and
 * version errors first. On success it fills the title, the subtitle for the session's language and
 * the HTML body in the WebView, then shows the dialog. Any other outcome dismisses the dialog and
 * shows a load-error message. The close icon and the accept button both notify listener and then
 * dismiss.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bizfit.geppsac.R;

import app.assets.ui.DialogUtils;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.camera.CameraMaintenanceRunnable;
import app.camera.MultiActionRunnable;
import app.errors.DialogCallback;
import logging.DateFormatter;
import app.model.SessionState;
import app.model.ThemeSettings;
import network.ServerResponse;
import app.responses.LegalContentResponse;
import app.subscriptions.Unsubscriber;

public class LegalDialog extends BasicDialog {
    public ThemeSettings theme;
    public WebView webView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView closeButton;

    @SuppressLint("StringFormatInvalid")
    public LegalDialog(final Context context) {
        super(context);

        this.theme = ThemeSettings.getInstance();

        // Every view is looked up in contentView, which comes from the base class.
        ViewGroup header = (ViewGroup) contentView.findViewById(R.id.container_dialog_legal_header);
        header.setBackgroundColor(this.theme.getPrimaryColor());
        this.closeButton = (ImageView) contentView.findViewById(R.id.img_dialog_help_close);

        // The close icon and the subtitle are null-checked, so a layout without them still works;
        // the other views must be present.
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener is called first and the dialog dismissed after, the reverse of
                    // the order in the result dialogs.
                    final DialogCallback presenter = LegalDialog.this.listener;

                    if (presenter != null) {
                        presenter.onDialogClosed();
                    }

                    LegalDialog.this.dismissDialog();
                }
            });
        }

        TextView acceptView = (AppCompatTextView) contentView.findViewById(R.id.tv_dialog_legal_accept);
        this.titleView = (TextView) contentView.findViewById(R.id.tv_dialog_legal_title);
        this.titleView.setTypeface(FontManager.getInstance().medium);
        this.titleView.setTextColor(this.theme.getTextColor());
        this.subtitleView = (TextView) contentView.findViewById(R.id.tv_dialog_legal_subtitle);
        if (this.subtitleView != null) {
            this.subtitleView.setTypeface(FontManager.getInstance().light);
            this.subtitleView.setTextColor(this.theme.getTextColor());
        }
        this.webView = (WebView) contentView.findViewById(R.id.tv_dialog_legal_text);
        // Layer type 0 is LAYER_TYPE_NONE, so the WebView draws without an offscreen layer.
        this.webView.setLayerType(0, null);
        View acceptButton = contentView.findViewById(R.id.btn_dialog_legal_accept);
        acceptView.setTypeface(FontManager.getInstance().medium);
        acceptView.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        acceptView.setTextColor(this.theme.getTextColor());
        // The rounded background goes on the button view, while font, text and color go on the
        // separate accept TextView.
        acceptButton.setBackground(DrawableFactory.createRoundedBackground(this.theme.getPrimaryColor(), 10, 300));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DialogCallback callback = LegalDialog.this.listener;
                if (callback != null) {
                    callback.onDialogClosed();
                }

                LegalDialog.this.dismissDialog();
            }
        });
    }

    @Override
    public void onRequestError(Unsubscriber manager) {
        // After the base handling, a CameraMaintenanceRunnable with index 5 is posted to handler.
        super.onRequestError(manager);
        handler.post(new CameraMaintenanceRunnable(this, 5));
    }

    @Override
    public void onResponse(String identification, final ServerResponse response) {

        // Both runnables go to the same handler, so the MultiActionRunnable runs before the
        // response is inspected.
        handler.post(new MultiActionRunnable(this, response, 2));

        handler.post(new Runnable() {
            @Override
            public final void run() {
                // Maintenance is checked before a version error. Either one ends the handling
                // without showing the dialog.
                if (response != null && response.maintenance) {
                    DateFormatter.logMessage("[LegalDialog] appInMaintenance");
                    DialogUtils.showMaintenance(context);
                    return;
                }
                if (response != null && response.versionError) {
                    DateFormatter.logValue("[LegalDialog] received version_error: ", Boolean.toString(response.versionError));
                    DialogUtils.showVersionError(context);
                    return;
                }
                // The cast comes before the null and success checks. A null response casts without
                // error and falls through to the error path.
                LegalContentResponse legalResponse = (LegalContentResponse) response;
                if (response != null && response.success) {
                    SessionState session = legalResponse.content;
                    if (session != null) {
                        LegalDialog legalDialog2 = LegalDialog.this;

                        legalDialog2.titleView.setText(Html.fromHtml(session.getTitle()));

                        TextView subtitle = legalDialog2.subtitleView;
                        if (subtitle != null) {
                            // The subtitle is taken from the subtitles map, keyed by the session's
                            // language setting.
                            subtitle.setText(Html.fromHtml((String) session.subtitles.get(session.settings.language)));
                        }

                        WebSettings settings = legalDialog2.webView.getSettings();
                        settings.setDefaultTextEncodingName("utf-8");

                        // The HTML body is loaded as UTF-8 text with no base URL. The dialog is
                        // shown only after the body is set.
                        legalDialog2.webView.loadDataWithBaseURL(null,(session.getHtmlContent()),"text/html", "utf-8", null);

                        LegalDialog.this.showDialog();
                        return;
                    }
                }

                // This is reached on a failed or null response or on empty content: the dialog is
                // dismissed and a localized load-error message is shown instead.
                LegalDialog.this.dismissDialog();

                DialogUtils.showMessage(context, LocalizedStrings.getLocalizedString(R.string.TR_ERROR_CARGANDO_RECURSO));
            }
        });
    }

    /**
     * Supplies the legal layout resource to the base class.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_legal;
    }
}
