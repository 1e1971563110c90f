package app.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenmeren.pelriren.components.TakePictureActivity;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.lists.NotificationsListActivity;
import com.zenmeren.pelriren.menu.MenuActivity;

import dialog.BlockerDialog;

import java.util.Objects;

//Recibe por constructor el objeto destino (UploadFileFragment, BlockerDialog,
//TaskDetailActivity o MenuActivity) y la acción a ejecutar
public final class MultiActionClickListener2 implements View.OnClickListener {

/**
 * Selects the branch in onClick. target must be of the type that branch casts to, or a
 * ClassCastException is thrown.
 */
public final int action;

public final Object target;

@Override
public final void onClick(View v) {
    // Método switch para el click
    switch (action) {

        //Caso cámara
        case 0:
            // This branch expects UploadFileFragment, not UploadFileFragment2.
            UploadFileFragment fragment = (UploadFileFragment) target;

            // Configurando el intent de la cámara
            Objects.requireNonNull(fragment);
            Intent intent = new Intent(fragment.requireActivity(), TakePictureActivity.class);

            // Lanzando el intent
            fragment.cameraLauncher.launch(intent);
            break;

        //Cerrar el diálogo
        case 1:
        ( (BlockerDialog) target).dismiss();
            break;

        //Copiar ubicación de mapa al clipboard
        case 2:
            // Pasando texto de la ubicación al portapapeles (clipboard)
            TaskDetailActivity  taskDetailActivity = (TaskDetailActivity) target;
            ClipboardManager clipboard = (ClipboardManager) taskDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("location", taskDetailActivity.document.getLocation());
            clipboard.setPrimaryClip(clip);

            break;

        // Every action other than 0, 1 and 2, including negatives, lands here and needs a
        // MenuActivity target.
        default:
// Abrir la lista de notificaciones
            MenuActivity menuActivity = (MenuActivity) target;
            Objects.requireNonNull(menuActivity);
            Intent intent2 = new Intent(menuActivity, NotificationsListActivity.class);
            // Iniciar la actividad NotificationsListActivity
            menuActivity.startActivity(intent2);

    }

    }

    //Constructor
    public MultiActionClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
