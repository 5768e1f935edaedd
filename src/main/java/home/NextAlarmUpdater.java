/*
 * Runnable that reads the system's next alarm clock, shifts its trigger time by offsetTime,
 * formats it as a date plus a time, and posts the text to HomeAlarmsViewModel.nextAlarmState. Each
 * pass reposts itself one second later on the looper it ran on, for as long as the view model's
 * isRunning flag is set.
 */
package home;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Posts the next alarm clock of the system, or noAlarmsText, to the view model every second
 * while it is running.
 */
public final class NextAlarmUpdater implements Runnable {
    private final HomeAlarmsViewModel viewModel;
    private final Activity activity;
    private final String noAlarmsText;
    private final int dateStyle;
    private final boolean format24h;
    /**
     * Milliseconds added to the trigger time before it is formatted.
     */
    private final long offsetTime;

    public NextAlarmUpdater(HomeAlarmsViewModel viewModel, Activity activity, String noAlarmsText,
                            int dateStyle, boolean format24h, long offsetTime) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.noAlarmsText = noAlarmsText;
        this.dateStyle = dateStyle;
        this.format24h = format24h;
        this.offsetTime = offsetTime;
    }

    /**
     * The date in dateStyle, a space and the time, e.g. "1/2/25 07:30" or "1/2/25 07:30 AM".
     */
    private String format(long time) {
        Date date = new Date(time + offsetTime);
        // hh runs from 01 to 12, and a adds the locale's AM/PM marker. In an English locale, 19:05
        // gives "07:05 PM" in 12-hour mode and "19:05" in 24-hour mode.
        String timePattern = format24h ? "HH:mm" : "hh:mm a";
        return DateFormat.getDateInstance(dateStyle).format(date) + " "
                + new SimpleDateFormat(timePattern, Locale.getDefault()).format(date);
    }

    @Override
    public void run() {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        AlarmManager.AlarmClockInfo next = alarmManager.getNextAlarmClock();
        // postValue can be called from any thread, which lets run execute off the main thread. A
        // null next alarm shows noAlarmsText.
        viewModel.nextAlarmState.postValue(next == null ? noAlarmsText : format(next.getTriggerTime()));
        if (viewModel.isRunning) {
            // Looper.myLooper() keeps the repeat on the thread that ran this pass. Once isRunning
            // is cleared, the next pass still posts its value but stops rescheduling.
            new Handler(Looper.myLooper()).postDelayed(this, 1000L);
        }
    }
}
