/*
 * Abstract base that inflates a generic result layout and keeps its views in public fields for
 * subclasses to fill: title, subtitle, a progress ring, a category icon, two texts and four rows
 * of icon, label and value. The constructor sets fonts, theme colors, the accept button and the
 * AlertDialog. Showing the dialog and filling in content are left to subclasses or callers.
 * Accepting goes through ResultAcceptListener, which dismisses and then notifies listener; the
 * close icon gets a MultiClickListener with index 3.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.custom.CircularProgressBar;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.chat.MultiClickListener;
import app.errors.DialogCallback;
import app.model.ThemeSettings;

import java.util.ArrayList;

public abstract class GenericResultDialog {

    public Context context;
    public ThemeSettings theme;
    public View root;
    public ViewGroup header;
    public TextView title;
    public TextView subtitle;
    public CircularProgressBar progressBar;
    public ViewGroup center;
    public ImageView categoryIcon;
    public TextView text1;
    public TextView text2;
    /**
     * Holds the four value TextViews in order, typed as Object, so each entry has to be cast back
     * to TextView when read.
     */
    public ArrayList<Object> valueViews;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
    public ImageView icon4;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public Button acceptButton;
    /**
     * Left null by the constructor; when it is set, ResultAcceptListener calls it after
     * dismissing.
     */
    public DialogCallback listener;
    public AlertDialog dialog;

    @SuppressLint("InflateParams")
    public GenericResultDialog(Context context) {

        this.context = context;

        // There is no null check here, unlike the other dialogs, so the constructor needs a theme:
        // the lines below call its getters directly.
        this.theme = ThemeSettings.getInstance();

        this.root = LayoutInflater.from(this.context).inflate(R.layout.dialog_generic_result, null);

        final ImageView close = (ImageView) root.findViewById(R.id.img_dialog_generic_result_close);
        close.setOnClickListener(new MultiClickListener(this, 3));

        this.header = (ViewGroup) root.findViewById(R.id.container_dialog_header);
        this.title = (TextView) root.findViewById(R.id.tv_dialog_generic_result_title);
        this.title.setTypeface(FontManager.getInstance().medium);
        this.title.setTextColor(this.theme.getTextColor());
        this.subtitle = (TextView) root.findViewById(R.id.tv_dialog_generic_result_subtitle);
        this.subtitle.setTypeface(FontManager.getInstance().light);
        this.subtitle.setTextColor(this.theme.getTextColor());

        this.progressBar = (CircularProgressBar) root.findViewById(R.id.circular_progress_generic_result_resume);

        this.center = (ViewGroup) root.findViewById(R.id.container_dialog_generic_result_center);
        this.categoryIcon = (ImageView) root.findViewById(R.id.img_dialog_generic_result_category);
        // The category name view is styled but kept only as a local, so no field exposes it to
        // subclasses.
        TextView categoryName = (TextView) root.findViewById(R.id.tv_dialog_generic_result_category_name);
        categoryName.setTypeface(FontManager.getInstance().condensedRegular);

        this.text1 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_text1);
        this.text1.setTypeface(FontManager.getInstance().condensedRegular);
        this.text2 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_text2);
        this.text2.setTypeface(FontManager.getInstance().condensedRegular);
        this.label1 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_label1);
        this.label1.setTypeface(FontManager.getInstance().condensedRegular);
        this.label2 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_label2);
        this.label2.setTypeface(FontManager.getInstance().condensedRegular);
        this.label3 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_label3);
        this.label3.setTypeface(FontManager.getInstance().condensedRegular);
        this.label4 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_label4);
        this.label4.setTypeface(FontManager.getInstance().condensedRegular);
        TextView value1 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_value1);
        TextView value2 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_value2);
        TextView value3 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_value3);
        TextView value4 = (TextView) root.findViewById(R.id.tv_dialog_generic_result_value4);

        this.valueViews = new ArrayList<>();
        this.valueViews.add(value1);
        this.valueViews.add(value2);
        this.valueViews.add(value3);
        this.valueViews.add(value4);
        // The loop runs over the list's size, so every view in valueViews gets the condensed font.
        for (int i = 0; i < this.valueViews.size(); i++) {
            TextView view = (TextView) this.valueViews.get(i);
            view.setTypeface(FontManager.getInstance().condensedRegular);
        }

        this.icon1 = (ImageView) root.findViewById(R.id.img_dialog_generic_result_icon1);
        this.icon2 = (ImageView) root.findViewById(R.id.img_dialog_generic_result_icon2);
        this.icon3 = (ImageView) root.findViewById(R.id.img_dialog_generic_result_icon3);
        this.icon4 = (ImageView) root.findViewById(R.id.img_dialog_generic_result_icon4);

        this.acceptButton = (Button) root.findViewById(R.id.btn_dialog_individual_game_resume_accept);
        this.acceptButton.setTypeface(FontManager.getInstance().medium);
        this.acceptButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        // No text color is set on this button, unlike the sibling dialogs, so its text keeps the
        // color from the layout.
        this.acceptButton.setBackground(DrawableFactory.createRoundedBackground(this.theme.getPrimaryColor(), 10, 300));

        this.acceptButton.setOnClickListener(new ResultAcceptListener(this));


        this.header.setBackgroundColor(this.theme.getPrimaryColor());

        // The ring colors map outcomes: background to colorError, secondary to colorTie and
        // progress to colorOk, so a subclass only sets the values.
        this.progressBar.setBackgroundProgressColor(this.context.getResources().getColor(R.color.colorError));
        this.progressBar.setSecondaryProgressColor(this.context.getResources().getColor(R.color.colorTie));
        this.progressBar.setProgressColor(this.context.getResources().getColor(R.color.colorOk));


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);

        builder.setView(this.root);

        this.dialog = builder.create();
        // Only outside taps are blocked. A back press can still cancel the dialog, and that path
        // runs neither the accept listener nor the close listener.
        this.dialog.setCanceledOnTouchOutside(false);
    }

}
