/*
 * Runs one deferred action on an object whose type is fixed by kind. 0 fires a capture callback, 1
 * puts a swipe upload button into its completed state, 2 hides the loading indicators of a
 * document fragment, and 3 builds and shows the registration form dialog. Any other value
 * configures notification delegation for a FirebaseMessaging instance. target is cast inside the
 * matching branch, so pairing a kind with an object of another type throws ClassCastException when
 * run() is called. Case 3 fills the dialog's fieldViews map from the session and inserts the
 * matching views before showing the dialog.
 */
package app.camera;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import cameracore.CameraCaptureCallback;
import app.document.ui.DocumentManagerFragment;
import app.login.listeners.DatePickerOpenListener;
import app.login.listeners.DescendingScoreComparator;
import messaging.NotificationDelegation;
import model.CheckboxItem;
import model.OptionsItem;
import app.model.ScoredItem;
import app.model.ThemeSettings;
import tasks.TaskCompletion;
import tasks.TaskHelper;
import app.assets.ui.DimensionUtils;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.components.SwipeButtonUploadFile;
import com.zenmeren.pelriren.login.RegistryActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

/** Runs one of several deferred actions on its target, selected by {@code kind}. */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Every value outside 0 to 3 takes the default branch, so the
     * target must then be a FirebaseMessaging.
     */
    public final int kind;
    public final Object target;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch(kind){
            case 0:
                ((CameraCaptureCallback) target).trigger();
                break;
            case 1:
                SwipeButtonUploadFile layout = (SwipeButtonUploadFile)target;
                // Pins the thumb to the right end, leaving smallMargin free: with a 600 px
                // background, a 100 px thumb and a margin of 8, X becomes 600 - 100 - 8 = 492.
                layout.thumbButton.setX(layout.backgroundLayout.getWidth() - layout.thumbButton.getWidth() - SwipeButtonUploadFile.smallMargin);
                layout.thumbButton.setBackground(layout.context.getDrawable(R.drawable.task_tick));
                layout.backgroundLayout.setBackground(layout.context.getDrawable(R.drawable.slide_button_background_green));
                layout.pendingText.setVisibility(View.INVISIBLE);
                layout.completedLabel.setVisibility(View.VISIBLE);
                layout.uploadLabel.setVisibility(View.VISIBLE);
                break;
            case 2:
                DocumentManagerFragment fragment = (DocumentManagerFragment)target;
                // The last folderStack entry is hidden first. A null or empty stack, or a null
                // last entry, is skipped, leaving only the fragment's own loading to hide.
                if(fragment.folderStack != null && fragment.folderStack.size() > 0) {
                    if(fragment.folderStack.get(fragment.folderStack.size() - 1) != null) {
                        fragment.folderStack.get(fragment.folderStack.size() - 1).hideLoading();
                    }
                }
                fragment.hideLoading();
                break;
            case 3:
                RegistryActivity activity = (RegistryActivity)target;
                // When the activity has no loadingDialog, nothing is built or shown.
                if(activity.loadingDialog != null){
                    activity.loadingDialog.session = activity.session;
                    // fieldViews is rebuilt from scratch on every run and maps each form item to
                    // the view holding its value. ScoredItem is the key, so its equals and
                    // hashCode decide whether two items collide.
                    activity.loadingDialog.fieldViews = new HashMap<>();

                    ScoredItem username = new ScoredItem();
                    username.key = "username";
                    username.required = true;
                    username.type = 1;
                    // The username field is always registered as required with type 1, whatever
                    // the registration mode.
                    activity.loadingDialog.fieldViews.put(username, activity.loadingDialog.usernameInput);

                    // The password field is styled and registered only when FlagUtils.matches
                    // accepts registrationMode for 1. Otherwise its label and input are hidden and
                    // it never enters fieldViews.
                    if (FlagUtils.matches(activity.loadingDialog.registrationMode, 1)) {
                        activity.loadingDialog.passwordLabel.setTypeface(FontManager.getInstance().condensedRegular);
                        activity.loadingDialog.passwordLabel.setTextColor(0xFF000000);
                        activity.loadingDialog.passwordLabel.setText(LocalizedStrings.getLocalizedString(R.string.TR_CONTRASENA) + " *");

                        activity.loadingDialog.passwordInput.setTypeface(FontManager.getInstance().regular);
                        DrawableFactory.styleInput(activity.loadingDialog.passwordInput, activity.loadingDialog.theme.getSecondaryColor(), activity.loadingDialog.theme.getPrimaryColor());

                        ScoredItem password =  new ScoredItem();
                        password.key = "password";
                        password.required = true;
                        password.type = 5;
                        activity.loadingDialog.fieldViews.put(password, activity.loadingDialog.passwordInput);
                    } else {
                        activity.loadingDialog.passwordLabel.setVisibility(View.GONE);
                        activity.loadingDialog.passwordInput.setVisibility(View.GONE);
                    }

                    // The title, summary and HTML body each come from session.texts under the keys
                    // in session.keys. The title gets a '* ' prefix, and the item is registered as
                    // required type 4 against its label, not its WebView.
                    if(activity.loadingDialog.settings.hasPrivacyPolicy()){
                        activity.loadingDialog.privacyPolicyLabel.setText("* " + (String) activity.loadingDialog.session.texts.get(activity.loadingDialog.session.keys.privacyPolicyTitle));
                        activity.loadingDialog.privacyPolicyText.setText((String) activity.loadingDialog.session.texts.get(activity.loadingDialog.session.keys.privacyPolicySummary));
                        activity.loadingDialog.privacyPolicyWebView.getSettings().setDefaultTextEncodingName("utf-8");
                        // With a null base URL the WebView loads the HTML under about:blank. UTF-8
                        // is set both as the default encoding and on the load call.
                        activity.loadingDialog.privacyPolicyWebView.loadDataWithBaseURL(null, (String) activity.loadingDialog.session.texts.get(activity.loadingDialog.session.keys.privacyPolicyContent), "text/html", "utf-8", null);

                        DrawableFactory.tintBackground(activity.loadingDialog.privacyPolicyContainer.getBackground(), activity.loadingDialog.theme.getPrimaryColor());

                        ScoredItem privacy = new ScoredItem();
                        privacy.key = "privacy_policy";
                        privacy.type = 4;
                        privacy.required = true;
                        activity.loadingDialog.privacyPolicyContainer.setVisibility(View.VISIBLE);
                        activity.loadingDialog.fieldViews.put(privacy, activity.loadingDialog.privacyPolicyLabel);
                    } else {
                        activity.loadingDialog.privacyPolicyContainer.setVisibility(View.GONE);
                        activity.loadingDialog.privacyPolicyWebView.setVisibility(View.GONE);
                        activity.loadingDialog.privacyPolicyLabel.setVisibility(View.GONE);
                        activity.loadingDialog.privacyPolicyText.setVisibility(View.GONE);
                    }
                    // Mirrors the privacy policy block using the use policy keys, with
                    // String.format building the same '* ' prefix.
                    if(activity.loadingDialog.settings.hasUsePolicy()){
                        activity.loadingDialog.usePolicyLabel.setText(String.format("* %s", (String) activity.loadingDialog.session.texts.get(activity.loadingDialog.session.keys.usePolicyTitle)));
                        activity.loadingDialog.usePolicyText.setText((String) activity.loadingDialog.session.texts.get(activity.loadingDialog.session.keys.usePolicySummary));
                        activity.loadingDialog.usePolicyWebView.getSettings().setDefaultTextEncodingName("utf-8");
                        activity.loadingDialog.usePolicyWebView.loadDataWithBaseURL(null, (String) activity.loadingDialog.session.texts.get(activity.loadingDialog.session.keys.usePolicyContent), "text/html", "utf-8", null);

                        DrawableFactory.tintBackground(activity.loadingDialog.usePolicyContainer.getBackground(), activity.loadingDialog.theme.getPrimaryColor());

                        ScoredItem termsandconditions = new ScoredItem();
                        termsandconditions.key =  "use_policy";
                        termsandconditions.type = 4;
                        termsandconditions.required = true;
                        activity.loadingDialog.usePolicyContainer.setVisibility(View.VISIBLE);
                        activity.loadingDialog.fieldViews.put(termsandconditions,activity.loadingDialog.usePolicyLabel);
                    } else {
                        activity.loadingDialog.usePolicyContainer.setVisibility(View.GONE);
                        activity.loadingDialog.usePolicyWebView.setVisibility(View.GONE);
                        activity.loadingDialog.usePolicyLabel.setVisibility(View.GONE);
                        activity.loadingDialog.usePolicyText.setVisibility(View.GONE);
                    }

                    // Input and option items are merged into one list, skipping either list when
                    // it is null, so both kinds share a single ordering in the form.
                    ArrayList<ScoredItem> scoredItems = new ArrayList<>();
                    if(activity.loadingDialog.session.inputItems != null){
                        scoredItems.addAll(activity.loadingDialog.session.inputItems);
                    }
                    if(activity.loadingDialog.session.optionItems != null){
                        scoredItems.addAll(activity.loadingDialog.session.optionItems);
                    }
                    // The order DescendingScoreComparator gives this list is the order in which
                    // fields appear in fieldsContainer.
                    Collections.sort(scoredItems, new DescendingScoreComparator());
                    // scoredItemPos is the insertion index in fieldsContainer and grows by one per
                    // view added, so the form goes in front of any children the container already
                    // holds. Example: a text item puts its label at 0 and its input at 1, then a
                    // date item puts its label at 2 and its view at 3.
                    int scoredItemPos = 0;
                    for(int itemPos = 0; itemPos < scoredItems.size(); itemPos++){
                        ScoredItem currentItem = scoredItems.get(itemPos);
                        // Label above the field; required fields get a trailing asterisk.
                        View itemview = LayoutInflater.from(activity.loadingDialog.context).inflate(R.layout.layout_autoregistry_text, null);
                        TextView labelView = (TextView) itemview;
                        // A required item labelled Name shows as 'Name *'; a null label prints as
                        // 'null'.
                        labelView.setText(String.format("%s%s", currentItem.label, currentItem.required ? " *" : ""));
                        labelView.setTypeface(FontManager.getInstance().condensedRegular);
                        labelView.setTextColor(0xFF000000);
                        activity.loadingDialog.fieldsContainer.addView(itemview, scoredItemPos);
                        scoredItemPos++;
                        // FlagUtils.ordinal(type) picks the input view: 0 gives an EditText, 1 a
                        // date TextView and 2 a spinner. Any other result leaves only the label,
                        // with no fieldViews entry.
                        switch (FlagUtils.ordinal(currentItem.type)) {
                            case 0:
                                EditText editText = (EditText) LayoutInflater.from(activity.loadingDialog.context).inflate(R.layout.layout_autoregistry_edittext, null);
                                editText.setTextColor(0xFF000000);
                                editText.setTag(currentItem.key);
                                editText.setTypeface(FontManager.getInstance().regular);
                                DrawableFactory.styleInput(editText, ThemeSettings.getInstance().getSecondaryColor(), ThemeSettings.getInstance().getPrimaryColor());

                                activity.loadingDialog.fieldsContainer.addView(editText,scoredItemPos);
                                scoredItemPos++;
                                activity.loadingDialog.fieldViews.put(currentItem, editText);
                                // Only the keys telephone and email change the keyboard type.
                                // Other text items keep the type from the inflated layout, and a
                                // null key throws NullPointerException here.
                                if (currentItem.key.equals("telephone")) {
                                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                                } else if (currentItem.key.equals("email")) {
                                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                }
                                break;
                            case 1:
                                TextView textView = (TextView) LayoutInflater.from(activity.loadingDialog.context).inflate(R.layout.layout_autoregistry_birthdate, null);
                                textView.setTypeface(FontManager.getInstance().regular);
                                textView.setTextColor(0xFF000000);
                                textView.setTag(currentItem.key);
                                DrawableFactory.tintBackground(textView.getBackground(), activity.loadingDialog.theme.getPrimaryColor());
                                // Clicks are handled by a DatePickerOpenListener built from the
                                // dialog and this same TextView, which is also the view registered
                                // in fieldViews.
                                textView.setOnClickListener(new DatePickerOpenListener(activity.loadingDialog, textView));

                                activity.loadingDialog.fieldsContainer.addView(textView,scoredItemPos);
                                scoredItemPos++;
                                activity.loadingDialog.fieldViews.put(currentItem, textView);
                                break;
                            case 2:
                                View linearLayout = LayoutInflater.from(activity.loadingDialog.context).inflate(R.layout.layout_autoregistry_spinner, null);
                                AppCompatSpinner spinner = linearLayout.findViewById(R.id.content_bs_spinner);
                                spinner.setBackgroundTintList(activity.loadingDialog.spinnerTint);
                                spinner.setTag(currentItem.key);

                                // Items whose type maps to 2 must be OptionsItem instances, or
                                // this cast throws. The spinner lists the option values in the
                                // TreeMap's key order.
                                TreeMap<?, ?> options = ((OptionsItem) currentItem).options;
                                if (options.size() > 0) {
                                    ArrayList<Object> optionsList = new ArrayList<>(options.values());
                                    ArrayAdapter<Object> spinnerAdapter = new ArrayAdapter<>(activity.loadingDialog.context,
                                            android.R.layout.simple_spinner_item, optionsList);
                                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinner.setAdapter(spinnerAdapter);
                                    // mutate() gives this background its own state, so the 2 px
                                    // border stroke does not alter other views inflated with the
                                    // same drawable.
                                    GradientDrawable borderDrawable = (GradientDrawable) linearLayout.getBackground().mutate();
                                    borderDrawable.setStroke(2, activity.loadingDialog.borderColor);
                                    borderDrawable.invalidateSelf();
                                    linearLayout.invalidate();

                                    activity.loadingDialog.fieldsContainer.addView(linearLayout,scoredItemPos);
                                    scoredItemPos++;
                                    activity.loadingDialog.fieldViews.put(currentItem,spinner);
                                } else {
                                    // With no options the item is dropped: its label is removed
                                    // and the index steps back, so the next item reuses the slot.
                                    // Example: a label placed at 4 moves the index to 5, and
                                    // removal brings it back to 4.
                                    activity.loadingDialog.fieldsContainer.removeView(itemview);
                                    scoredItemPos--;
                                }
                                break;
                        }
                        // Margins are set on the label only. Its layout params exist because
                        // addView supplies defaults for a view inflated without a root, and the
                        // cast requires fieldsContainer's params to be LinearLayout ones. A
                        // removed label still gets them but is no longer in the container.
                        ViewGroup.MarginLayoutParams mlp = (LinearLayout.LayoutParams) itemview.getLayoutParams();
                        mlp.setMargins(0, DimensionUtils.toPixels(activity.loadingDialog.context,10), 0, DimensionUtils.toPixels(activity.loadingDialog.context,5));
                        itemview.setLayoutParams(mlp);
                    }
                    // Unlike the lists above, checkboxItems is copied without a null check, so the
                    // session must supply a non-null list.
                    ArrayList<ScoredItem> checkBoxItems = new ArrayList<>(activity.loadingDialog.session.checkboxItems);
                    Collections.sort(checkBoxItems, new DescendingScoreComparator());

                    for(int iterator = 0; iterator < checkBoxItems.size(); iterator++){
                        ScoredItem current = checkBoxItems.get(iterator);
                        AppCompatCheckBox checkBox = (AppCompatCheckBox) LayoutInflater.from(activity.loadingDialog.context).inflate(R.layout.layout_autoregistry_checkbox, null);
                        checkBox.setTypeface(FontManager.getInstance().regular);
                        checkBox.setTextColor(0xFF000000);

                        // Checkboxes put the asterisk first, as in '* Accept', where field labels
                        // put it last. Every item here must be a CheckboxItem for the cast.
                        checkBox.setText(String.format("%s%s", current.required ? "* " : "", ((CheckboxItem) current).text));
                        checkBox.setButtonTintList(activity.loadingDialog.checkboxTint);

                        // Checkboxes go in at indexes 0, 1, 2 and onward, ahead of any existing
                        // children of checkboxContainer. Each gets a top margin of
                        // DimensionUtils.toPixels applied to 5.
                        activity.loadingDialog.checkboxContainer.addView(checkBox, iterator);
                        ViewGroup.MarginLayoutParams mlp = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                        mlp.setMargins(0, DimensionUtils.toPixels(activity.loadingDialog.context,5), 0,0);
                        checkBox.setLayoutParams(mlp);
                        activity.loadingDialog.fieldViews.put(current, checkBox);
                    }
                    // The dialog is shown only after every view and fieldViews entry above is in
                    // place.
                    activity.loadingDialog.dialog.show();
                }

                break;
            default:
                // Applies the notification delegation setting unless it was already initialized.
                Context context = ((FirebaseMessaging) target).d;
                Context applicationContext = context.getApplicationContext();
                // The flag is read from the application context's preferences when there is one,
                // else from the context itself; mode 0 is Context.MODE_PRIVATE. Everything below
                // runs only while proxy_notification_initialized is false or missing.
                if (!(applicationContext == null ? context : applicationContext)
                        .getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)) {
                    boolean delegationEnabled;
                    // delegationEnabled defaults to true when the package manager is null, the
                    // metadata is missing or lacks the key, or the package is not found. Only an
                    // explicit metadata value can make it false.
                    try {
                        Context appContext = context.getApplicationContext();
                        PackageManager packageManager = appContext.getPackageManager();
                        if (packageManager != null) {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(),
                                    PackageManager.GET_META_DATA);
                            if (applicationInfo != null && applicationInfo.metaData != null
                                    && applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                            } else {
                                delegationEnabled = true;
                            }
                        } else {
                            delegationEnabled = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        delegationEnabled = true;
                    }
                    // Below API level 29 only TaskHelper.completedTask(null) is called. From 29
                    // on, NotificationDelegation.setEnabled receives the context, the flag and a
                    // new TaskCompletion.
                    if (Build.VERSION.SDK_INT < 29) {
                        TaskHelper.completedTask(null);
                    } else {
                        NotificationDelegation.setEnabled(context, delegationEnabled, new TaskCompletion<>());
                    }
                }
                break;
        }
    }
}
