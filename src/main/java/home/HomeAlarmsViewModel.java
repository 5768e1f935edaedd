/*
 * Holds Home's next-alarm text and a settings store. The thread and the running flag are left for
 * callers to set.
 */
package home;

import android.app.Application;
import android.os.HandlerThread;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import prefs.PrefStore;

/**
 * Next-alarm state of Home, written by NextAlarmUpdater on handlerThread.
 */
public class HomeAlarmsViewModel extends AndroidViewModel {
    public final PrefStore prefs;
    public final MutableLiveData<String> nextAlarmState = new MutableLiveData<>();
    public HandlerThread handlerThread;
    /**
     * NextAlarmUpdater reads this on the handler thread to decide whether to reschedule, so it is
     * volatile to make a main-thread write visible there.
     */
    public volatile boolean isRunning;

    public HomeAlarmsViewModel(Application application) {
        super(application);
        prefs = new PrefStore(application);
    }
}
