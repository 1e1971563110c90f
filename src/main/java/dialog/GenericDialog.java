/*
 * Shows a titled message with accept and cancel texts, but the window is a separate AlertDialog
 * built into dialog, not this one. The overridden show and dismiss forward to that inner dialog,
 * so callers treat this object as the dialog while the inner one is what appears. Accept runs a
 * ShortcutTargetClickListener for the given target, and cancel runs a ViewActionClickListener;
 * both get this object.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.FontManager;
import app.fragment.ViewActionClickListener;
import app.model.ModelHelpers;
import app.model.ShortcutTarget;
import app.ui.click.ShortcutTargetClickListener;

public final class GenericDialog extends AlertDialog {
    public static final int NO_ERROR;
    public TextView cancelView;
    public AlertDialog dialog;
    public TextView acceptView;

    static {
        NO_ERROR = 0;
    }

    public GenericDialog(Context context, String title, String description, String acceptText, String cancelText, final ShortcutTarget shortcutTarget) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_generic, null);

        final TextView titleView = (TextView) view.findViewById(R.id.tv_generic_dialog_title);
        final TextView descriptionView = (TextView) view.findViewById(R.id.tv_generic_dialog_description);
        acceptView = (TextView) view.findViewById(R.id.tv_generic_dialog_accept);
        cancelView = (TextView) view.findViewById(R.id.tv_generic_dialog_cancel);
        // The cancel text starts hidden and is made visible again once its text and listener are
        // set, so it always ends up shown.
        cancelView.setVisibility(View.GONE);

        titleView.setText(title);descriptionView.setText(description);acceptView.setText(acceptText);
        titleView.setTypeface(FontManager.getInstance().getBold());
        descriptionView.setTypeface(FontManager.getInstance().regular);
        ModelHelpers.applyBrandTypeface(acceptView);
        cancelView.setTypeface(FontManager.getInstance().getBold());


        final AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogThemeDocs);
        builder.setView(view);
        this.dialog = builder.create();

        cancelView.setText(cancelText);

        acceptView.setOnClickListener(new ShortcutTargetClickListener(this,context,shortcutTarget,1));
        cancelView.setOnClickListener(new ViewActionClickListener(this,1));

        cancelView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void dismiss() {
        // Exceptions from the inner dialog are printed and swallowed, here and in show, so a
        // failing call has no other effect on the caller.
        try { this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {
        try { this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
