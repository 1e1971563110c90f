/*
 * Passes a day picked on the calendar to FolderRepository.onDateSelected, reordered as day, month,
 * year; the month stays zero-based as CalendarView reports it.
 */
package app.createdoc;

import android.widget.CalendarView;

public final class CalendarDateChangeListener implements CalendarView.OnDateChangeListener {
    public final FolderRepository host;

    public CalendarDateChangeListener(FolderRepository host) {
        this.host = host;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        host.onDateSelected(dayOfMonth, month, year);
    }
}
