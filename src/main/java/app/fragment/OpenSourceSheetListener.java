/*
 * Builds and shows the bottom sheet where the user picks where an upload comes from, each time the
 * fragment's upload area is tapped. It creates a new BottomSheetDialog and stores it in the
 * fragment's sourceDialog field, so that UploadFileFragment2.showUploadedState can dismiss it
 * later. It fills the sheet's labels with localized strings and gives each of the four option
 * views its own listener, which carries the fragment. Every view lookup is null-checked, so a
 * layout without one of the IDs leaves that option without text or handler instead of failing.
 */
package app.fragment;

import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.chat.FragmentClickListener;
import app.chat.MultiClickListener;
import app.chat.SheetClickListener;
import app.assets.ui.LocalizedStrings;

import java.util.Objects;

// El método onClick de: uploadLayout.setOnClickListener(...)
public final class OpenSourceSheetListener implements View.OnClickListener {

    /**
     * Set once in the constructor; UploadFileFragment2.onViewCreated passes itself here.
     */
    public final UploadFileFragment2 fragment;

    @Override
    public final void onClick(View v) {
        UploadFileFragment2 uploadFileFragment = fragment;
        SwipeButtonUploadFile buttonUploadFile = UploadFileFragment2.selectedSwipeButton;

        // Configurar sheet de origen del archivo
        Objects.requireNonNull(uploadFileFragment);
        // A new dialog is made on every tap and replaces the previous reference, so the field
        // always points to the sheet opened last, which is the one showUploadedState dismisses.
        uploadFileFragment.sourceDialog = new BottomSheetDialog(uploadFileFragment.requireContext());
        // Dialog.findViewById searches the content view, so the layout must be set before any of
        // the lookups below, or they would all return null.
        uploadFileFragment.sourceDialog.setContentView(R.layout.layou_upload_file_photo_camera);

        // Obtener referencias a las vistas del diálogo
        View cameraLayout = uploadFileFragment.sourceDialog.findViewById(
                R.id.layout_camera
        );
        View photoVideoLayout = uploadFileFragment.sourceDialog.findViewById(
                R.id.layout_photo_video
        );
        View documentLayout = uploadFileFragment.sourceDialog.findViewById(
                R.id.layout_document
        );
        View closeButton = uploadFileFragment.sourceDialog.findViewById(
                R.id.button_close
        );

        // Configurar título del botón "Cámara"
        View cameraTextView = uploadFileFragment.sourceDialog.findViewById(
                R.id.textView_camera
        );
        // findViewById returns a plain View, so the cast is needed before setText; the null check
        // skips labels that are absent from the layout.
        if (cameraTextView != null) {
            ((TextView) cameraTextView).setText(
                    LocalizedStrings.getLocalizedString(R.string.TR_CAMARA)
            );
        }

        // Título para "Foto o video"
        View photoTextView = uploadFileFragment.sourceDialog.findViewById(
                R.id.textView_photo_video
        );
        if (photoTextView != null) {
            ((TextView) photoTextView).setText(
                    LocalizedStrings.getLocalizedString(R.string.TR_FOTO_VIDEO)
            );
        }

        // Título para "Documento"
        View documentTextView = uploadFileFragment.sourceDialog.findViewById(
                R.id.textView_document
        );
        if (documentTextView != null) {
            ((TextView) documentTextView).setText(
                    LocalizedStrings.getLocalizedString(R.string.TR_DOCUMENTO)
            );
        }

        // Título de selección de fuente
        View selectContentTextView = uploadFileFragment.sourceDialog.findViewById(
                R.id.textView_select_content
        );
        if (selectContentTextView != null) {
            ((TextView) selectContentTextView).setText(
                    LocalizedStrings.getLocalizedString(R.string.TR_SELECCIONAR_DESDE)
            );
        }

        // Configurar listeners para las opciones del diálogo
        if (cameraLayout != null) {
            // Each option gets a different listener class built from the same fragment, and the
            // integer is an action code that those listener classes interpret.
            cameraLayout.setOnClickListener(new ViewActionClickListener(uploadFileFragment, 0));
        }
        if (photoVideoLayout != null) {
            photoVideoLayout.setOnClickListener(new FragmentClickListener(uploadFileFragment, 1));
        }
        if (documentLayout != null) {
            documentLayout.setOnClickListener(new MultiClickListener(uploadFileFragment, 1));
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new SheetClickListener(uploadFileFragment, 1));
        }

        // Mostrar el diálogo
        uploadFileFragment.sourceDialog.show();
    }

    // Constructor que recibe la referencia al fragmento
    public OpenSourceSheetListener(UploadFileFragment2 fragment) {
        this.fragment = fragment;
    }
}
