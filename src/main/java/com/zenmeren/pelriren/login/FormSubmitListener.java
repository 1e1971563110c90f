/*
 * Validates a registration form when its submit view is clicked, then hands the collected values
 * to the form's registry. onClick walks form.fieldViews twice. The first pass recolours every
 * field and builds one message listing each problem, plus any unchecked policy box that the form's
 * settings require; if that message is non-empty it is shown in a dialog and nothing is sent. The
 * second pass reads each non-empty view by its widget type into a UserProfile2, two policy flags,
 * the keys of checked boxes and the ids of chosen spinner options, and passes them all to
 * registry.registerUser.
 */
package com.zenmeren.pelriren.login;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import app.assets.ui.DialogUtils;
import app.assets.ui.EmailValidator;
import app.assets.ui.LocalizedStrings;
import app.camera.FlagUtils;
import app.model.ScoredItem;
import model.OptionsItem;
import app.model.UserProfile2;

import com.bizfit.geppsac.R;

import java.util.ArrayList;
import java.util.Set;

public final class FormSubmitListener implements View.OnClickListener {

    public final LoginScreen form;

    public FormSubmitListener(LoginScreen loginScreen){
        this.form = loginScreen;
    }

    @Override
    public final void onClick(View view) {

        // VALIDAR LOS CAMPOS OBLIGATORIOS (QUE NO ESTEN RELLENOS)
        boolean obligatorios = true;
        // Collects one line per problem, each prefixed with a blank line and a dash; its length
        // alone decides whether registration goes ahead.
        StringBuilder sb = new StringBuilder();

        for (ScoredItem field : this.form.fieldViews.keySet()) {

            // A field gets the error colours only when it is non-empty and fails a check: flag 5
            // in its type with text that isValidPassword rejects, a username containing a space,
            // or an email that isValidEmailAddress rejects. Empty required fields are not coloured
            // as errors; other checkboxes get black text.
            View value = this.form.fieldViews.get(field);

            // coloreo aquellos campos que no cumplan algun criterio (password, obligatoriedad, etc)
            if( (  ( FlagUtils.hasFlag(field.type, 5)  )  && ( ! this.form.isEmpty(value) ) &&  ( ! EmailValidator.isValidPassword ( ( (EditText)value ).getText().toString() ) )
                            || ( field.key.equals("username") && ( !this.form.isEmpty(value) ) && ((EditText)value).getText().toString().contains(" ") )
                            || ( field.key.equals("email") && ( ! this.form.isEmpty(value) ) &&  ( ! EmailValidator.isValidEmailAddress(((EditText)value).getText().toString()) ) ) ) ){
                // incorrecto
                this.form.setFieldColors(value, this.form.errorColor, this.form.errorBackground);
            }else if(value instanceof CheckBox){
                // sea obligatorio o no, lo pongo a oscuro
                this.form.setFieldColors(value, Color.BLACK, this.form.validBackground);
            }else{
                // correcto
                this.form.setFieldColors(value, this.form.normalColor, this.form.validBackground);
            }

            // The checks form an else-if chain, so each field reports at most one problem. The
            // fill-in message is added once only: obligatorios drops to false on the first empty
            // required field, so three of them still yield a single line.
            if(field.required && this.form.isEmpty(value)){
                if(obligatorios){
                    obligatorios = false;
                    sb.append("\n\n- ");
                    sb.append(LocalizedStrings.getLocalizedString(R.string.TR_DEBES_RELLENAR_LOS_CAMPOS_MARCADOS));
                }
            }else if(( FlagUtils.hasFlag(field.type, 5)  ) && ( ! this.form.isEmpty(value) ) &&  ( ! EmailValidator.isValidPassword ( ( (EditText)value ).getText().toString() ) )) {
                sb.append("\n\n- ");
                sb.append(LocalizedStrings.getLocalizedString(R.string.TR_CONTRASENA));
                sb.append(": ");
                sb.append(LocalizedStrings.getLocalizedString(R.string.TR_REQUISITOS_CONTRASENYA));
            }else if(field.key.equals("username") && !this.form.isEmpty(value) && ( ( (EditText)value ).getText().toString().contains(" ") ) ){
                sb.append("\n\n- ");
                sb.append(LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_UN_USUARIO_CORRECTO));
            }else if(( field.key.equals("email") ) && ( ! this.form.isEmpty(value) ) &&  ( ! EmailValidator.isValidEmailAddress( ( (EditText)value ).getText().toString() ) )){
                // comprobar si es un email correcto
                sb.append("\n\n- ");
                sb.append(LocalizedStrings.getLocalizedString(R.string.TR_DEBE_INTRODUCIR_UN_EMAIL_CORRECTO));
            }
        }

        // Policy boxes are checked apart from fieldViews, through the two label widgets, and only
        // when the settings mark that policy as required.
        if( this.form.settings.isPrivacyPolicyRequired() && ( ! this.form.privacyPolicyLabel.isChecked() ) ) {
            sb.append("\n\n- ");
            sb.append(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR_POLITICA));
        }
        if( this.form.settings.isUsePolicyRequired() && ( ! this.form.usePolicyLabel.isChecked() ) ) {
            sb.append("\n\n- ");
            sb.append(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR_POLITICA_DE_USO));
        }

        // Any appended line blocks the submission and returns before registry is used.
        if(sb.length() > 0){
            DialogUtils.showMessage(this.form.context, sb.toString());
            return;
        }

        if( obligatorios && this.form.registry != null ) {

            UserProfile2 userFields = new UserProfile2();

            // oks gets the keys of checked ordinary checkboxes; opcs gets the ids, as strings, of
            // options picked in spinners.
            ArrayList<String> oks = new ArrayList<>();
            ArrayList<String> opcs = new ArrayList<>();

            boolean privacyAccepted = false;
            boolean useAccepted = false;

            for (ScoredItem field : this.form.fieldViews.keySet()) {

                View value = this.form.fieldViews.get(field);

                // Empty views add nothing, so their profile values stay unset.
                if(this.form.isEmpty(value)) continue;

                // Checkboxes are tested before TextView because CheckBox is itself a TextView
                // subclass; with the order reversed they would be handled as text fields.
                if(value instanceof AppCompatCheckBox) {
                    // The privacy_policy and use_policy boxes set their own flags instead of
                    // joining oks; an unchecked box of any key adds nothing.
                    if(field.key.equals("privacy_policy") && ((AppCompatCheckBox) value).isChecked()){
                        privacyAccepted = true;
                    }else if(field.key.equals("use_policy") && ((AppCompatCheckBox) value).isChecked()){
                        useAccepted = true;
                    }else{
                        if(((AppCompatCheckBox) value).isChecked()) oks.add(field.key);
                    }
                }else if((value instanceof AppCompatSpinner)) {
                    // Every option whose label equals the selected item adds its Long id to opcs,
                    // so a label shared by two ids adds both.
                    OptionsItem spinnerField = (OptionsItem) field;
                    for(Long key : (Set<Long>) spinnerField.options.keySet()){
                        if(((String) spinnerField.options.get(key)).equals(((AppCompatSpinner) value).getSelectedItem()))
                            opcs.add(key.toString());
                    }
                }else if(value instanceof TextView){
                    String str = ((TextView) value).getText().toString();
                    // Keys not listed here are skipped, so a text field reaches the profile only
                    // when its key is one of these cases.
                    switch (field.key){
                        case "username": {
                            userFields.setUsername(str);
                            // With flag 1 in registrationMode the username also becomes the
                            // nickname.
                            if( FlagUtils.hasFlag(this.form.registrationMode, 1) ){
                                userFields.setNickname(str);
                            }
                        }break;
                        case "name": {
                            userFields.setName(str);
                        }break;
                        case "telephone": {
                            userFields.setTelephone(str);
                        }break;
                        case "email": {
                            userFields.setEmail(str);
                        }break;
                        case "password": {
                            userFields.setPassword(str);
                        }break;
                        case "last_name": {
                            userFields.setLastName(str);
                        }break;
                        case "birthday": {
                            // getTime() is divided by 1000 before storing, e.g. 946684800000
                            // becomes 946684800; the view's text is not used for this key.
                            Long millis = this.form.birthday.getTime() / 1000L;
                            userFields.values.put(userFields.fieldKeys.birthday, millis);
                        }break;
                    }
                }
            }

            this.form.registry.registerUser(userFields, privacyAccepted, useAccepted, oks, opcs);
        }

    }
}
