/*
 * Handles the tap on the Pelriren category entry of a PelriRenFragment: when the owner's
 * permissions allow it, it logs a tracking event with the user id and opens the category picker;
 * otherwise it shows the permission message.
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

public final class PelrirenCategoryClickListener implements View.OnClickListener{

    public final PelriRenFragment owner;

    public PelrirenCategoryClickListener(PelriRenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {

        if (owner.permissions.isAllowed()) {
            ConfigResult.getInstance().notifyEvent("PELRIREN", "RIGHT_QUESTION", String.valueOf(SessionManager.getInstance().getUserId()));
            final Context context = owner.getActivity();
            final Intent intent = new Intent(context, SelectPelrirenCategoryActivity.class);
            intent.putExtra("SELECT_CATEGORY_TYPE", 6699);
            context.startActivity(intent);
        }else {
            // The message is skipped for a restricted session and when the activity is gone or
            // finishing, where a dialog cannot be shown.
            if (!owner.userSession.isRestricted() && owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                    DialogUtils.showMessage(owner.getActivity(), owner.permissions.getMessage(), LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
            }
        }
    }

}
