package app.fragment;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.docs.details.TaskDetailActivity;
import com.zenmeren.pelriren.menu.MenuActivity;
import com.zenmeren.pelriren.profile.ProfileActivity;
import com.zenmeren.pelriren.search.SearchActivity;

import app.profile.callbacks.ProfileDialog;
import dialog.ChallengeResumeDialog;

import java.util.Objects;

//Recibe por constructor el objeto destino (UploadFileFragment, ChallengeResumeDialog,
//TaskDetailActivity, MenuActivity o ProfileActivity) y la acción a ejecutar
public final class MenuActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. target must match the type that branch casts to, or a
     * ClassCastException is thrown.
     */
    public final int action;

    public final Object target;

    @Override
    public final void onClick(View v) {
        // Método switch para el click
        switch (action) {

            //Caso galería
            case 0:
                UploadFileFragment fragment = (UploadFileFragment) target;

                Objects.requireNonNull(fragment);
                // Configurando el intent para el selector de galería
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                intent.addCategory("android.intent.category.OPENABLE");
                // Lanzando el selector de galería
                fragment.mediaLauncher.launch(intent);
                break;

            //Cerrar el diálogo y avisar al listener
            case 1:
                ChallengeResumeDialog dialog = (ChallengeResumeDialog) target;

                // With a dialog, dismissing already reaches onDismiss, which notifies the listener.
                boolean notifiedByDismiss = dialog.getDialog() != null;
                // Ocultar el diálogo
                dialog.dismissAllowingStateLoss();
                // The listener is optional. The dialog is hidden whether or not one is set.
                if (!notifiedByDismiss && dialog.resultListener != null)
                    dialog.resultListener.onResultDismissed();
                break;

            //Crear evento en calendar
            case 2:
                TaskDetailActivity activity = (TaskDetailActivity) target;
                // Events last one hour: endTime is the start plus 60*60*1000 = 3,600,000 ms.
                // eventLocation is added only for a non-empty location.
                Objects.requireNonNull(activity);
                // Iniciar la actividad de calendario con los detalles de la tarea
                Intent intent4 = new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI).putExtra("title", activity.document.getTitle()).putExtra("description", activity.document.getDescription()).putExtra("beginTime", activity.document.getDeadline().getTime()).putExtra("endTime", activity.document.getDeadline().getTime() + 60 * 60 * 1000);
                // Añadir la ubicación si está disponible
                if (!activity.document.getLocation().isEmpty())
                    intent4.putExtra("eventLocation", activity.document.getLocation());

                // If no app handles the calendar insert, the exception is dropped and the tap does
                // nothing.
                try {
                    activity.startActivity(intent4);
                } catch (Exception ignored) {
                }
                break;

            //Funcion busqueda
            case 3:

                // Iniciar la actividad de búsqueda
                MenuActivity activity3 = (MenuActivity) target;
                Objects.requireNonNull((MenuActivity) target);
                Intent intent3 = new Intent((MenuActivity) target, SearchActivity.class);

                activity3.startActivity(intent3);
                // The fade transition must come right after startActivity to apply to that launch.
                activity3.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                break;

            // Any action outside 0 to 3 opens ProfileDialog and needs a ProfileActivity target.
            default:
                ProfileActivity activity2 = (ProfileActivity) target;
                Objects.requireNonNull(activity2);
                new ProfileDialog(activity2).show();
            }

    }

    //Constructor
    public MenuActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
