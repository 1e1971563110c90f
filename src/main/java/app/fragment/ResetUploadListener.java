package app.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.bizfit.geppsac.R;

// El método onClick de: removeFileButton.setOnClickListener(...)
public final class ResetUploadListener implements View.OnClickListener {

    public final UploadFileFragment2 fragment;

    /**
     * Reverse of UploadFileFragment2.showUploadedState. The anchors return to layout_upload_file
     * and the upload area shows again.
     */
    @Override
    public final void onClick(View v) {
        // Configurar ConstraintSet para reestablecer el layout
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(fragment.parentLayout); // Copiar las restricciones del layout principal

        // Conectar la parte inferior del subtítulo con la capa de carga de archivos
        constraintSet.connect(
                R.id.textView_sub_title,
                ConstraintSet.BOTTOM,
                R.id.layout_upload_file,
                ConstraintSet.TOP
        );

        // Conectar el campo de comentario con la parte inferior de la capa de carga de archivos
        constraintSet.connect(
                R.id.edit_text_comment,
                ConstraintSet.TOP,
                R.id.layout_upload_file,
                ConstraintSet.BOTTOM
        );

        // Aplicar las restricciones
        constraintSet.applyTo(fragment.parentLayout);

        // Actualizar la visibilidad de las capas
        fragment.uploadLayout.setVisibility(View.VISIBLE);
        fragment.completedLayout.setVisibility(View.GONE);

        // Actualizar el estilo del botón enviar
        fragment.sendButton.setBackground(fragment.requireContext().getDrawable(R.drawable.round_button_grey));
        fragment.sendButton.setTextColor(Color.parseColor("#D9D9D9"));
        // Send is disabled again, so it needs another file through showUploadedState before it can
        // be used.
        fragment.sendButton.setEnabled(false);
    }

    // Constructor que recibe la referencia al fragmento
    public ResetUploadListener(UploadFileFragment2 fragment) {
        this.fragment = fragment;
    }
}
