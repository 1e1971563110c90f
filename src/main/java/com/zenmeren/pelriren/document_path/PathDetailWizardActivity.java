/*
 * Shows one document of a path as a wizard page, with arrows to step to the previous or next
 * document. launch packs the document, its position, the total count and the details-sheet state
 * into an intent, and readIntentExtras reads the position and total back. setupViews fills the
 * title, counters and images. updateButtons turns the blocked label into either an access button
 * or a trigger for a blocker dialog. onDocumentsLoaded wires the arrows; each arrow starts a new
 * instance of this activity for the neighbouring document and finishes the current one. The static
 * documentPath is shared by all pages, so it must be set before any page opens, because the click
 * handlers and the neighbour lookup read its first content section.
 */
package com.zenmeren.pelriren.document_path;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.screen.BaseDocActivity;

import app.model.ContentItem2;
import app.model.DocumentPath;
import app.model.ModelHelpers;

import app.document.launcher.DocumentOpener;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;

import dialog.BlockerDialog;

import app.util.StringUtils;

import images.ImageLoader;

public class PathDetailWizardActivity extends BaseDocActivity {

    //-----------------------------------------------------
    //region Static
    //-----------------------------------------------------

    public static DocumentPath documentPath;

    /**
     * The bsState argument carries the details-sheet behaviour state of the page being left;
     * onCreate reopens the sheet when that state is 3.
     */
    public static void launch(Context parent, ContentItem2 document,
                              final int number, int totalItems,
                              int bsState) {
        Intent intent = new Intent(parent, PathDetailWizardActivity.class);

        intent.putExtra("DOCUMENT", document);
        intent.putExtra("PATH_ITEM_ID", document.stringId);
        intent.putExtra("NUMBER_CONTENT", number);
        intent.putExtra("TOTAL_CONTENTS", totalItems);
        intent.putExtra("BS_STATE", bsState);

        parent.startActivity(intent);
    }

    //endregion
    //-----------------------------------------------------
    //region Member
    //-----------------------------------------------------

    public int contentNumber;
    public int totalContents;
    public TextView blockedText;

    //endregion
    //-----------------------------------------------------
    //region Activity LifeCyle
    //-----------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so that the parent's creation code already sees
        // it.
        changeQuizContainer = true;
        super.onCreate(savedInstanceState);
        // A page moved to from a page whose details sheet was open (expanded, 3) opens it too.
        if (getIntent().getIntExtra("BS_STATE", 0) == 3) {
            challengeDialogShown.openTab(0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Content is reloaded on every resume, including the first one after onCreate, so a page
        // refreshes when the user returns from an opened document.
        loadContent(headerView);
    }

    //endregion
    //-----------------------------------------------------
    //region Callbacks
    //-----------------------------------------------------

    @Override
    public final void onDocumentClick(ContentItem2 document, long answerId) {
        // The clicked document is marked visible. So is every document in the path's first content
        // section with the same creator id, because the path holds its own instances, and the
        // dashboard is redrawn from those instances.
        document.setVisible(true);
        for(ContentItem2 i : documentPath.contents.get(0).getDocuments()){
            if(document.getCreatorId().equals(i.getCreatorId()))
                i.setVisible(true);
        }

        challengeDialogShown.updateDashboardWizard(contentNumber, documentPath);
        loadContent(this.document.stringId);
    }

    //endregion
    //-----------------------------------------------------
    //region Layout Init
    //-----------------------------------------------------

    @Override
    public final int getLayoutId() {
        return R.layout.activity_path_wizard;
    }

    @Override
    public final int getRootViewId() {
        return R.id.activity_path_wizard;
    }

    @Override
    public final void setupViews() {
        super.setupViews();

        ImageView background = (ImageView) findViewById(R.id.iv_background);
        TextView title = (TextView) findViewById(R.id.tv_wizard_title);
        TextView indicator1 = (TextView) findViewById(R.id.tv_indicator1);
        TextView indicator3 = (TextView) findViewById(R.id.tv_indicator3);
        TextView indicator2 = (TextView) findViewById(R.id.tv_indicator2);

        // The counters show position and total, for example 3 and 7 for the third of seven
        // documents. indicator2 only gets the bold typeface, and its text comes from the layout.
        indicator1.setText(Integer.toString(contentNumber));
        indicator1.setTypeface(FontManager.getInstance().getBold());

        indicator2.setTypeface(FontManager.getInstance().getBold());
        indicator3.setTypeface(FontManager.getInstance().getBold());
        indicator3.setText(Integer.toString(totalContents));

        blockedText = (TextView) findViewById(R.id.tv_blocked);
        TextView subtitle = (TextView) findViewById(R.id.tv_subtitle);

        title.setTypeface(FontManager.getInstance().black);
        ModelHelpers.applyBrandTypeface(blockedText);

        title.setText(document.getTitle());
        // A missing or empty HTML description becomes "", and the next line hides the subtitle in
        // that case so it takes no space.
        subtitle.setText(StringUtils.isEmpty(document.getHtmlDescription()) ? "" : document.getHtmlDescription());
        subtitle.setVisibility(subtitle.getText().length() > 0 ? View.VISIBLE : View.GONE);
        blockedText.setText(LocalizedStrings.getLocalizedString(R.string.TR_BLOQUEADO));

        View bgContainer = findViewById(R.id.container_background);
        View infoButton = bgContainer.findViewById(R.id.info_button);
        ImageView itemIcon = (ImageView) infoButton.findViewById(R.id.img_item_document_icon_type);
        // The document's caption is loaded as the info icon and its summary as the full-screen
        // background. The display date fills the duration field and is hidden when it is empty.
        ImageLoader.with(this).load(document.getCaption()).centerCrop().into(itemIcon);
        TextView itemInfo = (TextView) infoButton.findViewById(R.id.tv_item_document_duration);
        itemInfo.setText(document.getDisplayDate());
        itemInfo.setVisibility(document.getDisplayDate().length() > 0 ? View.VISIBLE : View.GONE);

        ImageLoader.with(this).load(document.getSummary()).centerCrop().into(background);
    }

    @Override
    public final void setupFooter() {

    }

    @Override
    public final View getContentView() {
        return null;
    }

    @Override
    public final void updateButtons() {
        // An unblocked document turns the blocked label into a full-width access button in the
        // palette colours. A blocked one keeps the locked label, and tapping it only shows the
        // blocker dialog.
        if(!document.blocked) {
            findViewById(R.id.iv_wizard_blocked).setVisibility(View.GONE);
            blockedText.setTextColor(palette.getTextColor());
            blockedText.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACCEDER));
            ViewGroup.LayoutParams params = blockedText.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            blockedText.setLayoutParams(params);
            blockedText.setBackground(DrawableFactory.create(palette.getBackgroundColor(), 0, 300));
            blockedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    pendingAction = 4;

                    DocumentOpener.checkAndOpen(PathDetailWizardActivity.this, document,
                            -1, -1, -1, false, null, false, false, false);
                    // After the opener runs, the document itself is locked only if it is
                    // unavailable. Every first-section document with the same creator id is then
                    // locked regardless, and the dashboard is redrawn from the path.
                    if (!document.isAvailable()) document.setLocked(true);
                    for(ContentItem2 i : documentPath.contents.get(0).getDocuments()){
                        if(document.getCreatorId().equals(i.getCreatorId()))
                            i.setLocked(true);
                    }
                    challengeDialogShown.updateDashboardWizard(contentNumber, documentPath);
                }
            });
        } else {
            blockedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    new BlockerDialog(PathDetailWizardActivity.this, -1, null, false).show();
                }
            });
        }
        // The dashboard is redrawn in both branches, so the blocked and unblocked states both
        // reach it.
        challengeDialogShown.updateDashboardWizard(contentNumber, documentPath);
    }

    //endregion
    //-----------------------------------------------------
    //region Helper Methods
    //-----------------------------------------------------

    @Override
    public final void readIntentExtras() {
        super.readIntentExtras();

        Intent intent = getIntent();
        // Both values default to 0 when the page was not started through launch.
        contentNumber = intent.getIntExtra("NUMBER_CONTENT", 0);
        totalContents = intent.getIntExtra("TOTAL_CONTENTS", 0);
    }

    @Override
    public final void onDocumentsLoaded(ContentItem2 previousItem, ContentItem2 items, ContentItem2 nextItem) {
        // When the loader supplies no previous or no next item, both neighbours are taken from the
        // first content section by creator id. For a match at index i, index i-1 becomes previous
        // and i+1 becomes next; at index 0 of 4, previous keeps the loader's value and next
        // becomes index 1. A later match overwrites an earlier one, and a found neighbour replaces
        // a value the loader supplied.
        if (nextItem == null || previousItem == null) {
            for(int i = 0; i < documentPath.contents.get(0).getDocuments().size(); i++){
                if(((ContentItem2) documentPath.contents.get(0).getDocuments().get(i)).getCreatorId().equals(document.getCreatorId())) {
                    if (i > 0) previousItem = (ContentItem2) documentPath.contents.get(0).getDocuments().get(i - 1);
                    if (i < documentPath.contents.get(0).getDocuments().size() - 1) nextItem = (ContentItem2) documentPath.contents.get(0).getDocuments().get(i + 1);
                }
            }
        }

        ImageView previous = (ImageView) findViewById(R.id.dashboard_wizard_left);
        // The neighbour is copied into a final local so the anonymous click listener can capture
        // it.
        final ContentItem2 finalPreviousItem = previousItem;
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The left arrow is always shown. Without a previous item, tapping it only
                // finishes this page; otherwise it opens the previous document with a number one
                // lower.
                if (finalPreviousItem != null) {
                    PathDetailWizardActivity.launch(PathDetailWizardActivity.this, finalPreviousItem,
                            contentNumber - 1, totalContents, challengeDialogShown.detailsSheet.behavior.getState());
                }
                finish();
                overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            }
        });
        previous.setVisibility(View.VISIBLE);

        ImageView next = (ImageView) findViewById(R.id.dashboard_wizard_right);
        if (nextItem != null) {
            // When the next item is blocked on a type-2 path, the right arrow shows a lock icon,
            // and tapping it shows the blocker dialog while this page stays open.
            if(nextItem.blocked && documentPath.type.intValue() == 2) ImageLoader.with(this).load(R.drawable.ico_content_app_bloqued).centerCrop().into(next);
            final ContentItem2 finalNextItem = nextItem;
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if(finalNextItem.blocked && documentPath.type.intValue() == 2){
                        new BlockerDialog(PathDetailWizardActivity.this, -1, null, false).show();
                    } else {
                        PathDetailWizardActivity.launch(PathDetailWizardActivity.this, finalNextItem,
                                contentNumber + 1, totalContents, challengeDialogShown.detailsSheet.behavior.getState());
                        finish();
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    }
                }
            });
            next.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift on
            // the last document.
            next.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final DocumentPath getDocumentPath(){ return documentPath; }

    //endregion
    //-----------------------------------------------------
    //region Listeners
    //-----------------------------------------------------

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    //endregion
}
