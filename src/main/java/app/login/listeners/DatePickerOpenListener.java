/*
 * Opens a themed date picker preset to today's date on the login screen's context. The chosen date
 * goes to a DateSetListener, which writes it into the same text field and onto the login screen.
 */
package app.login.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.bizfit.geppsac.R;
import com.zenmeren.pelriren.login.LoginScreen;

import java.util.Calendar;

public final class DatePickerOpenListener implements View.OnClickListener {

    public final LoginScreen login;
    public final TextView dateField;

    public DatePickerOpenListener(final LoginScreen login, final TextView dateField) {
        this.login = login;
        this.dateField = dateField;
    }

    @Override
    public final void onClick(View v) {
        final Calendar calendar = Calendar.getInstance();
        // Calendar months run from 0 to 11, and DatePickerDialog takes the same 0-based month, so
        // no adjustment is needed here.
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int year = calendar.get(Calendar.YEAR);
        new DatePickerDialog(login.context, R.style.DatePickerTheme, new DateSetListener(login, dateField), year, month, day).show();
	}
}
