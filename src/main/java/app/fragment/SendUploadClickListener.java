/*
 * Sends the picked file and comment to the server when the send button is tapped. It builds a
 * QuizRequest from the "documentId" argument, the comment text and the fragment's fileName and
 * fileType, and shows a spinner stored on the fragment. It then starts the call with the fragment
 * as callback and closes the fragment at once.
 */
package app.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenmeren.pelriren.components.SwipeButtonUploadFile;

import app.quiz.QuizRequest;
import app.quiz.QuizResponseParser;
import network.ApiCall;
import dialog.SpinnerDialog;

// El método onClick para enviar el archivo al servidor
public final class SendUploadClickListener implements View.OnClickListener {

    public final UploadFileFragment2 fragment;

    @Override
    public final void onClick(View v) {
        // Recuperar el botón de deslizamiento seleccionado
        UploadFileFragment2.selectedSwipeButton = (SwipeButtonUploadFile)
                fragment.requireActivity().findViewById(fragment.getArguments().getInt("swipeButtonUploadFile"));

        // Obtener datos necesarios para la solicitud
        QuizRequest quizRequest = new QuizRequest(
                fragment.getArguments().getLong("documentId"),
                fragment.commentField.getText().toString(),
                fragment.fileName,
                fragment.fileType
        );

        // Inicializar el parser de respuesta
        QuizResponseParser quizResponseParser = new QuizResponseParser(4);

        FragmentActivity requireActivity = fragment.requireActivity();
        // The spinner is built on the activity, not on this dialog, so it stays up after dismiss()
        // below until onResponse or onRequestError cancels it through this field.
        fragment.progressDialog = new SpinnerDialog(requireActivity);
        fragment.progressDialog.show();

        ApiCall<Object> quizApiCall = new ApiCall<>(quizResponseParser);
        // The fragment is the ApiCallback, so the result comes back to its onResponse or
        // onRequestError even though it is dismissed on the next line.
        quizApiCall.execute(quizRequest, fragment);
        fragment.dismiss();
    }

    public SendUploadClickListener(UploadFileFragment2 fragment) {
        this.fragment = fragment;
    }
}
