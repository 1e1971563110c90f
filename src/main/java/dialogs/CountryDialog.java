package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.RegisterScreen;

import java.util.ArrayList;
import java.util.HashMap;

import app.assets.ui.FontManager;
import app.assets.ui.LocalizedStrings;

/**
 * Asks for the user's country before logging in: a spinner with the world's countries (code to
 * name, as the world reply lists them) and an accept button that hands the choice to the listener,
 * which reads the selected position against the keys of countries and closes the dialog.
 * It cannot be cancelled: the login needs a country.
 */
public final class CountryDialog extends Dialog {

    /** Country code to country name. The spinner lists the names in the order of keySet(). */
    public final HashMap<String, String> countries;
    public final Spinner countrySpinner;
    public RegisterScreen.RegisterListener listener;

    public CountryDialog(Context context, HashMap<String, String> countries) {
        super(context);
        this.countries = countries;
        setCancelable(false);

        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setTypeface(FontManager.getInstance().regular);
        title.setText(LocalizedStrings.getLocalizedString(R.string.TR_SELECCIONA_TU_PAIS));
        layout.addView(title);

        ArrayList<String> names = new ArrayList<>();
        for (String code : countries.keySet()) {
            names.add(countries.get(code));
        }
        countrySpinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(adapter);
        layout.addView(countrySpinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button accept = new Button(context);
        accept.setTypeface(FontManager.getInstance().regular);
        accept.setText(LocalizedStrings.getLocalizedString(R.string.TR_ACEPTAR));
        accept.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCountrySelected();
            }
        });
        layout.addView(accept);

        setContentView(layout);
    }
}
