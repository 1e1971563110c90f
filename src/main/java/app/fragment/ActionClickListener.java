/*
 * Dispatches a view click to one of six behaviours picked by the integer action fixed at
 * construction, casting the stored target to the type that behaviour needs, so the caller must
 * pair action and target or the cast throws ClassCastException. Actions 0 to 4 return a captured
 * photo's location to the caller of TakePictureActivity, open the system document picker for
 * UploadFileFragment, or close a ChallengeResumeDialog, CommentsDialogFragment or
 * NetworkErrorDialog. Any other action value validates the profile form in ProfileActivity and, if
 * it passes, starts the profile save.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.TakePictureActivity;
import com.zenmeren.pelriren.profile.ProfileActivity;

import app.document.ui.CommentsDialogFragment;
import app.feed.post.DocumentItemViewHolder;
import app.util.ImageDecoder;
import app.util.StringUtils;
import app.model.UserProfile2;
import app.assets.ui.EmailValidator;
import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import logging.DateFormatter;
import dialog.ChallengeResumeDialog;
import dialog.NetworkErrorDialog;

public final class ActionClickListener implements View.OnClickListener {
    public final int action; public final Object target;
    public ActionClickListener(Object target, int action) { this.action = action; this.target = target; }
    @Override public void onClick(View v) {
        switch (this.action) {
            case 0: {
                TakePictureActivity takePictureActivity = (TakePictureActivity) this.target;
                int i = TakePictureActivity.DEFAULT_MODE;
                Intent intent = new Intent();
                intent.putExtra("directory", takePictureActivity.getPhotoDirectory());
                intent.putExtra("name", takePictureActivity.photoFile.getName());
                // -1 is Activity.RESULT_OK; the extras carry the photo directory and file name, so
                // the caller can rebuild the path, and finish hands control back to it.
                takePictureActivity.setResult(-1, intent);
                takePictureActivity.finish();
                break;
            }
            case 1: {
                final UploadFileFragment uploadFileFragment = (UploadFileFragment)this.target;
                DocumentItemViewHolder taskScreen = UploadFileFragment.documentHolder;
                // The picker's result comes back through documentLauncher, registered on
                // UploadFileFragment; the any-type MIME filter with the openable category offers
                // only documents that can be opened as a stream.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.setType("*/*");
                intent.addCategory("android.intent.category.OPENABLE");
                uploadFileFragment.documentLauncher.launch(intent);
                break;
            }
            case 2: {
                final ChallengeResumeDialog challengeResumeDialog = (ChallengeResumeDialog)this.target;
                int defaultValue = ChallengeResumeDialog.DEFAULT_VALUE;
                challengeResumeDialog.closeDialog();
                break;
            }
            case 3: {
                CommentsDialogFragment commentsDialog = (CommentsDialogFragment)this.target;
                int style = CommentsDialogFragment.DIALOG_STYLE;

                // A failure while hiding the keyboard is only logged, so the dialog is still
                // dismissed below.
                try {
                    DateFormatter.hideKeyboard(DateFormatter.getInputMethodManager(commentsDialog.commentInput.getContext()), commentsDialog.commentInput);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                commentsDialog.dismiss();
                break;
            }
            case 4: {
                final NetworkErrorDialog networkErrorDialog = (NetworkErrorDialog)this.target;
                networkErrorDialog.dismiss();
                break;
            }
            default: {
                final ProfileActivity activity = (ProfileActivity)this.target;
                // A name made only of spaces passes this check but fails the trimmed-length check,
                // so the click then does nothing: no toast and no save.
                boolean validName = !StringUtils.isEmpty(activity.editName.getText().toString());
                if(validName && activity.editName.getText().toString().trim().length()!=0) {
                    DateFormatter.hideActivityKeyboard(activity);
                    // All three scroll calls bring the form back to its top.
                    activity.scrollView.fullScroll(View.FOCUS_UP);
                    activity.scrollView.smoothScrollBy(0, 0);
                    activity.scrollView.scrollTo(0, 0);
                    // The edited fields are written straight onto the session's current user
                    // before the email checks, so they stay on that object even when a check below
                    // stops the save.
                    UserProfile2 userProfile = SessionManager.getInstance().getCurrentUser();
                    userProfile.setName(activity.editName.getText().toString());
                    userProfile.setLastName(activity.editLastname.getText().toString());
                    userProfile.setUsername(activity.editUsername.getText().toString());
                    Boolean enabled = activity.emailNotificationsCheck.isChecked();
                    userProfile.values.put(userProfile.keys.notifications, enabled);
                    userProfile.setEmail(activity.editEmail.getText().toString());
                    userProfile.setTelephone(activity.editPhone.getText().toString());
                    // The checks run in order: a non-empty malformed email such as "abc" shows the
                    // correct-email toast; an empty email when the profile requires one shows the
                    // enter-email toast; only otherwise are the spinner and the save started.
                    // Toast duration 1 is Toast.LENGTH_LONG.
                    if (!StringUtils.isEmpty(userProfile.getEmail()) && !EmailValidator.isValid(userProfile.getEmail())) {
                        Toast.makeText(activity, LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_UN_EMAIL_CORRECTO), 1).show();
                    } else if (userProfile.isEmailRequired() && StringUtils.isEmpty(userProfile.getEmail())) {
                        Toast.makeText(activity, LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_SU_EMAIL), 1).show();
                    } else {
                        activity.showLoading();
                        // The image decoded from the avatar view is passed with the profile, and
                        // the last two arguments are fixed at null and false.
                        activity.saveProfile(userProfile, ImageDecoder.decode(activity.editAvatar), null, false);
                    }
                }

                break;
            }
        }

    }
}
