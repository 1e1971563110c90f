/*
 * Accepts a world token either from a VIEW link or from a form the user fills in, and sends it
 * with a WorldRequest. onCreate hides the form first; for an ACTION_VIEW intent it stores the
 * link's resource and sub_type in the app's shortcutTarget and, when world_token is present,
 * submits it at once. Otherwise it reveals and styles the token field and accept button. Each
 * reply passes through the base class's onResponse, then WorldFormDoneRunnable and
 * RequestResultRunnable.
 */
package com.zenmeren.pelriren.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;


import app.assets.ui.DrawableFactory;
import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;
import app.base.BaseActivity;
import app.login.listeners.RequestResultRunnable;
import app.model.ShortcutTarget;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.PelriRenApplication;

import dialog.RoutedClickListener;

import core.AppHolder;

import network.ServerResponse;

import world.WorldResponseParser;
import api.WorldRequest;

public class WorldFormActivity extends BaseActivity {

    public EditText tokenField;
    public Handler uiHandler;
    public static final int DEFAULT_FLAG=0;

    public String worldToken;
    public String resource;
    public String subType;

    public final void submitWorldToken(String token) {
        // The progress dialog is shown before the request so it covers the wait for the reply.
        showProgress(LocalizedStrings.getLocalizedString(R.string.TR_TITULO_ALERTA_INFORMACION), LocalizedStrings.getLocalizedString(R.string.TR_ENVIANDO_INFORMACION));
        requestWithConnectionCheck(new WorldRequest(token, 3), new WorldResponseParser(2), this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INCIALIZACION DE ATRIBUTOS
        this.retryPending = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Form and button start hidden so a link that carries a token never shows them.
        View tokenContainer = findViewById(R.id.container_token);
        tokenContainer.setVisibility(View.GONE);
        Button acceptButton = findViewById(R.id.btn_world_form_accept);
        acceptButton.setVisibility(View.GONE);

        uiHandler = new Handler();
        // The root content view takes the app's backgroundColor before either branch runs.
        findViewById(android.R.id.content).setBackgroundColor(((PelriRenApplication) AppHolder.instance).backgroundColor);

        // RECOGER LOS DATOS DEL INTENT SI LOS HAY
        Intent intent = this.getIntent();
        boolean worldTokenIntent = false;
        // Only ACTION_VIEW intents are read. A link with no data or no world_token shows the manual
        // form instead.
        if (null != intent.getAction() && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            // 1. El token del juego
            worldToken = null != data? data.getQueryParameter("world_token"):null;
            String subType = null != data? data.getQueryParameter("sub_type"):null;
            String resource = null != data? data.getQueryParameter("resource"):null;

            // LOS AÑADO A LA APLICACION
            ((PelriRenApplication) AppHolder.instance).shortcutTarget = new ShortcutTarget(resource, subType);

            // ENVIO EL TOKEN
            if (null != worldToken) {
                submitWorldToken(worldToken);
                worldTokenIntent = true;
            }
        }

        if(!worldTokenIntent){
            hideLoading();
            tokenContainer.setVisibility(View.VISIBLE);
            hideActionBar();
            // HACER VISIBLE EL FORMULARIO
            tokenField = findViewById(R.id.edit_world_form_token);
            tokenField.setTypeface(FontManager.getInstance().regular);
            tokenField.setHint(LocalizedStrings.getLocalizedString(R.string.TR_INTRODUCE_EL_TOKEN).toUpperCase());
            tokenField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Spaces are stripped as the user types; e.g. "ab c" becomes "abc" with the
                    // cursor at 3. The equality test ends the loop, since setText fires
                    // afterTextChanged again and the second pass finds nothing to change.
                    String cleanString = s.toString().replaceAll(" ", "");
                    if(!s.toString().equals(cleanString)){
                        tokenField.setText(cleanString);
                        tokenField.setSelection(cleanString.length());
                    }
                }
            });
            Button enviarButton = acceptButton;
            enviarButton.setTypeface(FontManager.getInstance().medium);
            enviarButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
            enviarButton.setBackground(DrawableFactory.createRounded(((PelriRenApplication) AppHolder.instance).buttonColor, 10, 300));
            enviarButton.setTextColor(((PelriRenApplication) AppHolder.instance).buttonTextColor);
            enviarButton.setOnClickListener(new RoutedClickListener(this, 3));
            enviarButton.setBackground(DrawableFactory.createRounded(((PelriRenApplication) AppHolder.instance).buttonColor, 10, 300));
            enviarButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResponse(String getterId, final ServerResponse response) {

        // If the base handler throws, the trace is printed and neither runnable is posted, so that
        // reply gets no completion or result handling.
        try {
            super.onResponse(getterId, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        runOnUiThread(new WorldFormDoneRunnable(this, 5));
        uiHandler.post(new RequestResultRunnable(this, response, getterId));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_world_form;
    }
}
