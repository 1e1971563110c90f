/*
 * Offers a choice between two source options, labeled from the device and catalog strings, each
 * reached by tapping its icon. Both icons carry the same SourceListener with code 2, but through
 * different click listener classes, so the tapped icon decides which class handles the click.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bizfit.geppsac.R;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.chat.MultiClickListener2;
import app.fragment.MultiActionClickListener;

public final class WelreTiaDialog extends BaseDialog {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Declares no methods; it only types the listener handed to the two click listeners.
     */
    public interface SourceListener {}

    @Override public final int getLayoutId() {
        return R.layout.dialog_choose_external_asset;
    }

    public WelreTiaDialog(final Context context, final SourceListener listener) {
        // Passes an empty title string to BaseDialog.
        super(context, "", null, true);
        final TextView tvTitle       = (TextView)contentView.findViewById(R.id.tv_title);
        final TextView tvMyDevice    = (TextView)contentView.findViewById(R.id.tv_my_device);
        final TextView tvUnsplash    = (TextView)contentView.findViewById(R.id.tv_unsplash);

        final ImageView ivIconMyDevice  = (ImageView)contentView.findViewById(R.id.iv_icon_my_device);
        final ImageView ivIconUnsplash  = (ImageView)contentView.findViewById(R.id.iv_icon_unsplash);

        //localize
        tvTitle.setText(LocalizedStrings.getLocalizedString(R.string.TR_SELECCIONAR_DESDE));
        tvMyDevice.setText(LocalizedStrings.getLocalizedString(R.string.TR_MI_DISPOSITIVO));
        tvUnsplash.setText(LocalizedStrings.getLocalizedString(R.string.TR_CATALOGO));

        //set typefaces
        tvTitle.setTypeface(FontManager.getInstance().getBold());
        tvMyDevice.setTypeface(FontManager.getInstance().getBold());
        tvUnsplash.setTypeface(FontManager.getInstance().getBold());

        //set click listeners where needed
        ivIconMyDevice.setOnClickListener(new MultiActionClickListener(listener, 2));
        ivIconUnsplash.setOnClickListener(new MultiClickListener2(listener, 2));
    }

    /**
     * Passes the cancel listener on to the wrapped dialog.
     */
    @Override public final void setOnCancelListener(final DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }
}
