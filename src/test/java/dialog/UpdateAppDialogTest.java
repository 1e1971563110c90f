/*
 * Checks that the maintenance dialog shows its translated notice and stays open when back is
 * pressed.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bizfit.geppsac.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.assets.ui.DialogUtils;
import app.assets.ui.LocalizedStrings;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    @Test
    public void maintenanceNoticeCannotBeClosed() {
        // A plain AppCompatActivity is enough to host the dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DialogUtils.showMaintenanceDialog(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text is compared with the same translation lookup, so the check holds in any
        // language.
        assertEquals(LocalizedStrings.getLocalizedString(R.string.TR_PLATAFORMA_EN_MANTENIMIENTO),
                ((TextView) dialog.findViewById(R.id.tv_dialog_download_attention_description1)).getText().toString());
        // Pressing back must not dismiss the dialog; it stays on screen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
