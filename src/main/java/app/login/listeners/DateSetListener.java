/*
 * Called by the date picker dialog once a date is confirmed. It pads day and month by hand for
 * display, then rebuilds the same date with a calendar for the login screen.
 */
package app.login.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zenmeren.pelriren.login.LoginScreen;

import java.util.GregorianCalendar;

/**
 * Shows the picked date as dd/MM/yyyy and stores it as the login screen's birthday.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final LoginScreen login;
    public final TextView dateField;

    public DateSetListener(final LoginScreen c, final TextView t) {
        login = c;
        dateField = t;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The dialog passes a 0-based month, so March arrives as 2 and is shown as 3.
        final int month1 = month + 1;
        final boolean day10 = day < 10;
        final String dayString;
        // Single digits get a leading zero: day 7 with month index 2 shows as 07/03 followed by
        // the year.
        if(day10) dayString = "0" + day;
        else dayString = String.valueOf(day);
        final String monthString;
        if(month1 < 10) monthString = "0" + month1;
        else monthString = String.valueOf(month1);
        dateField.setText(dayString+"/"+monthString+"/"+year);
        final java.util.Date date;
        final GregorianCalendar cal = new GregorianCalendar();
        // set takes the 0-based month unchanged; fields not set here, such as the time of day,
        // keep the current moment's values.
        cal.set(year,month,day);
        date = cal.getTime();
        login.birthday=date;
    }
}
