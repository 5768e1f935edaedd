package home;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.sensors.LightSensorController;
import prefs.PrefStore;

/**
 * Light sensor state of Home. HomeFragment starts handlerThread and sets isRunning.
 */
public class HomeSensorsViewModel extends AndroidViewModel {
    public final PrefStore prefs;
    public final LightSensorController lightSensor;
    public final MutableLiveData<Float> mutableLightState = new MutableLiveData<>();
    public final LiveData<Float> lightState = mutableLightState;
    public HandlerThread handlerThread;
    public volatile boolean isRunning;

    public HomeSensorsViewModel(Application application) {
        super(application);
        prefs = new PrefStore(application);
        lightSensor = new LightSensorController(application);
    }

    /**
     * Posts the last stored light reading, then runs again in 500 ms on the same thread while
     * isRunning.
     */
    public void updateLightState() {
        mutableLightState.postValue(prefs.getFloat("key.pref.sensor.light.current.value", -1.0F));
        if (isRunning) {
            new Handler(Looper.myLooper()).postDelayed(this::updateLightState, 500L);
        }
    }
}
