/*
 * Document row for a test item. It adds a mark, cutoff, tries and action button, which bindTest
 * fills from the item's first ChallengeConfig before calling updateStatus for the shared status
 * views. As in the result row, the whole-row click is removed and the view button opens the
 * document through a two-second debounce.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.feed.post.DocumentItemViewHolder.ItemActionListener;
import app.model.ChallengeConfig;
import app.model.ContentItem2;
import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.model.ModelHelpers;
import app.format.CurrencyFormatter;

public final class TestItemViewHolder extends DocumentItemViewHolder {
    public TextView buttonText;
    public TextView cutoffMarkText;
    public ImageView iconVeil;
    public View infoButton;
    /**
     * Owned by DebouncedViewButtonListener, which sets it on a handled tap and clears it two
     * seconds later.
     */
    public boolean isProcessing = false;
    public TextView markText;
    public View markContainer;
    public View viewButton;
    public TextView triesText;
    public TextView durationText2;

    /**
     * Takes the listener before the context, unlike the base and result constructors.
     */
    public TestItemViewHolder(ItemActionListener actionListener, Context context, View view) {
        super(context, actionListener, view);
        iconVeil = (ImageView) view.findViewById(R.id.iv_doc_icon_veil);
        infoButton = view.findViewById(R.id.info_button);
        viewButton = view.findViewById(R.id.view_button);
        // Searched for inside infoButton, so infoButton must exist and contain that id.
        durationText2 = (TextView) infoButton.findViewById(R.id.tv_item_document_duration);
        buttonText = (TextView) view.findViewById(R.id.tv_button);
        markText = (TextView) view.findViewById(R.id.tv_mark);
        cutoffMarkText = (TextView) view.findViewById(R.id.tv_cutoff_mark);
        triesText = (TextView) view.findViewById(R.id.tv_tries);
        markContainer = view.findViewById(R.id.container_mark);
        durationText2.setTypeface(FontManager.getInstance().medium);
        ModelHelpers.applyBrandTypeface(buttonText);
        triesText.setTypeface(FontManager.getInstance().condensedItalic);
        ModelHelpers.applyBrandTypeface(nameText);
        ModelHelpers.applyBrandTypeface(markText);
        cutoffMarkText.setTypeface(FontManager.getInstance().condensedItalic);
        documentItem.setOnClickListener(null);
        viewButton.setOnClickListener(new DebouncedViewButtonListener(this, actionListener));
    }

    public final void bindTest(Context context, ContentItem2 document, boolean hideIcons) {
        // The document must have at least one own test, and the first one must be a
        // ChallengeConfig.
        ChallengeConfig record = (ChallengeConfig) document.getOwnTests().get(0);
        itemView.findViewById(R.id.icons).setVisibility(hideIcons ? View.GONE : View.VISIBLE);
        int isBelowMax;
        // 1 while tries remain. Example: 1 of 3 used gives 1, and 3 of 3 gives 0.
        if (record.getTriesUsed() < record.getMaxTries()) {
            isBelowMax = 1;
        } else {
            isBelowMax = 0;
        }
        durationText2.setText(String.format(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_X_PREG), record.getLabel()));
        TextView durationView = durationText2;
        // Hidden when the formatted label comes out empty.
        durationView.setVisibility(durationView.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // With tries left and the document not available, the button gets the rounded gray style,
        // black text and the remaining tries: 3 allowed with 1 used shows 2. Otherwise the fill is
        // colorOk or colorError depending on isQualified, the text is white and the veil shows.
        if (isBelowMax != 0 && !document.isAvailable()) {
            viewButton.setBackground(DrawableFactory.createRoundedBackground(-1, context.getResources().getColor(com.bizfit.geppsac.R.color.colorGray), 0, 300));
            triesText.setText(String.format(LocalizedStrings.getLocalizedFormatString(com.bizfit.geppsac.R.string.TR_X_INTENTOS), Integer.valueOf(record.getMaxTries() - record.getTriesUsed())));
            triesText.setVisibility(View.VISIBLE);
            iconVeil.setVisibility(View.GONE);
            buttonText.setTextColor(-16777216);
        } else {
            if (record.isQualified()) {
                viewButton.setBackground(DrawableFactory.createBackground(context.getResources().getColor(com.bizfit.geppsac.R.color.colorOk), 0, 300));
            } else {
                viewButton.setBackground(DrawableFactory.createBackground(context.getResources().getColor(com.bizfit.geppsac.R.color.colorError), 0, 300));
            }
            buttonText.setTextColor(-1);
            iconVeil.setVisibility(View.VISIBLE);
            triesText.setVisibility(View.GONE);
        }
        // The record's own score is shown in parentheses, formatted by CurrencyFormatter.
        cutoffMarkText.setText(String.format("(%s)", CurrencyFormatter.formatCurrency(context, record.getScore().doubleValue())));
        // Labels: passed, or improve when tries remain and the document is not selected; not
        // passed, or retry when tries remain; start when nothing has been tried yet. Example: 2
        // attempts, not qualified, 2 of 3 tries used gives TR_REINTENTAR_TEST.
        if (record.getAttempts() > 0) {
            if (record.isQualified()) {
                markContainer.setBackground(context.getResources().getDrawable(com.bizfit.geppsac.R.drawable.bg_document_game_time_mark_success));
                buttonText.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_SUPERADO));
                if (isBelowMax != 0 && !document.selected) {
                    buttonText.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_MEJORAR_TEST));
                }
            } else {
                markContainer.setBackgroundResource(com.bizfit.geppsac.R.drawable.bg_document_game_time_mark_fail);
                buttonText.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_NO_SUPERADO));
                if (isBelowMax != 0) {
                    buttonText.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_REINTENTAR_TEST));
                }
            }
            // After any attempt, the mark shows the top game's score. Rows without attempts show
            // "--".
            markText.setText(CurrencyFormatter.formatCurrency(context, record.getTopGame().getScore().doubleValue()));
        } else if (isBelowMax != 0) {
            markContainer.setBackgroundResource(com.bizfit.geppsac.R.drawable.bg_document_game_time_mark_gray);
            buttonText.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_COMENZAR_TEST));
            markText.setText("--");
        } else {
            markContainer.setBackgroundResource(com.bizfit.geppsac.R.drawable.bg_document_game_time_mark_gray);
            buttonText.setText(LocalizedStrings.getLocalizedString(com.bizfit.geppsac.R.string.TR_NO_SUPERADO));
            markText.setText("--");
        }
        // Runs after the styling above, so a blocked test always ends with the gray fill and no
        // tries or button text.
        if (document.blocked) {
            viewButton.setBackground(DrawableFactory.createBackground(context.getResources().getColor(com.bizfit.geppsac.R.color.colorAnotherGray), 0, 300));
            triesText.setVisibility(View.GONE);
            buttonText.setVisibility(View.GONE);
        } else {
            buttonText.setVisibility(View.VISIBLE);
        }
        // updateStatus reads showProgress, which only bind sets, so it uses the value from this
        // holder's last bind call, or false if bind was never called.
        updateStatus(document);
    }
}
