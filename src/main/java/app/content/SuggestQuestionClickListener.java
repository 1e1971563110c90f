/*
 * Handles the "suggest a question" button. If the owner's permissions allow suggestions, it logs a
 * tracking event with the user id and opens the category picker with type 6688. Otherwise it shows
 * the permission message in a dialog.
 */
package app.content;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.pelriren.SelectPelrirenCategoryActivity;

import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import tracking.ConfigResult;

/**
 * "Suggest a question": a user who may suggest questions picks the category first (the category
 * picker in detail mode, 6688); the others see why they may not.
 */
public final class SuggestQuestionClickListener implements View.OnClickListener {

    public final PelriRenFragment owner;

    public SuggestQuestionClickListener(PelriRenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        // The owner fragment's permissions decide which branch runs.
        if (owner.permissions.canSuggestQuestions()) {
            // The event is logged before the picker opens, with the user id as a string.
            ConfigResult.getInstance().notifyEvent("PELRIREN", "SUGGEST_QUESTION", String.valueOf(SessionManager.getInstance().getUserId()));
            final Context context = owner.getActivity();
            final Intent intent = new Intent(context, SelectPelrirenCategoryActivity.class);
            // The picker reads this extra to know which mode it opens in.
            intent.putExtra("SELECT_CATEGORY_TYPE", 6688);
            context.startActivity(intent);
        } else if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            DialogUtils.showMessage(owner.getActivity(), owner.permissions.getMessage(), LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        }
    }
}
