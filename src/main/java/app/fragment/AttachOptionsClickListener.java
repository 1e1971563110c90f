/*
 * Builds and shows a bottom sheet offering camera, photo/video and document sources each time the
 * upload area of UploadFileFragment is clicked. The sheet is kept in the fragment's bottomSheet
 * field, and that field is how other code closes it later: the close button's
 * MultiActionClickListener action 1 and the fragment's showUploadCompleted both dismiss it. Labels
 * come from LocalizedStrings, and every view lookup is null-checked, so a layout without a given
 * view still opens the sheet.
 */
package app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;

import app.feed.post.DocumentItemViewHolder;
import app.assets.ui.LocalizedStrings;

public final class AttachOptionsClickListener implements View.OnClickListener
{
    public final UploadFileFragment fragment;

    public AttachOptionsClickListener(final UploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        UploadFileFragment fragment = this.fragment;

        DocumentItemViewHolder holder = UploadFileFragment.documentHolder;
        Objects.requireNonNull(fragment);

        // A new dialog is created on every click and replaces the previous reference, so only the
        // latest sheet can be dismissed through the field.
        fragment.bottomSheet = new BottomSheetDialog(fragment.requireContext());
        fragment.bottomSheet.setContentView(R.layout.layou_upload_file_photo_camera);

        LinearLayout layout_camera = (LinearLayout)fragment.bottomSheet.findViewById(R.id.layout_camera);
        LinearLayout layout_photo_video = (LinearLayout)fragment.bottomSheet.findViewById(R.id.layout_photo_video);
        LinearLayout layout_documento = (LinearLayout)fragment.bottomSheet.findViewById(R.id.layout_document);

        Button buttonClose = (Button)fragment.bottomSheet.findViewById(R.id.button_close);

        // Each label is set only when its view exists in the inflated layout; a missing id is
        // skipped rather than failing.
        TextView textView_camara = (TextView)fragment.bottomSheet.findViewById(R.id.textView_camera);
        if (textView_camara != null) {
            textView_camara.setText(LocalizedStrings.getLocalizedString(R.string.TR_CAMARA));
        }

        TextView textView_photo_video = (TextView)fragment.bottomSheet.findViewById(R.id.textView_photo_video);
        if (textView_photo_video != null) {
            textView_photo_video.setText(LocalizedStrings.getLocalizedString(R.string.TR_FOTO_VIDEO));
        }

        TextView textView_documento = (TextView)fragment.bottomSheet.findViewById(R.id.textView_document);
        if (textView_documento != null) {
            textView_documento.setText(LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTO));
        }

        TextView textView_select_content = (TextView)fragment.bottomSheet.findViewById(R.id.textView_select_content);
        if (textView_select_content != null) {
            textView_select_content.setText(LocalizedStrings.getLocalizedString(R.string.TR_SELECCIONAR_DESDE));
        }

        // Each source row gets its own listener carrying the fragment and an action number; the
        // close button uses action 1 of MultiActionClickListener, which dismisses this sheet.
        if (layout_camera != null) {
            layout_camera.setOnClickListener(new MultiActionClickListener2(fragment, 0));
        }
        if (layout_photo_video != null) {
            layout_photo_video.setOnClickListener(new MenuActionClickListener(fragment, 0));
        }
        if (layout_documento != null) {
            layout_documento.setOnClickListener(new ActionClickListener(fragment, 1));
        }
        if (buttonClose != null) {
            buttonClose.setOnClickListener(new MultiActionClickListener(fragment, 1));
        }
        fragment.bottomSheet.show();
    }
}
