/*
 * Exposes the about string resource as LiveData, filled once in the constructor; the field's
 * LiveData type keeps observers from setting a new value.
 */
package aboutmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drabevan.clocksensors.R;

public class AboutViewModel extends AndroidViewModel {
    /**
     * The about text.
     */
    public final LiveData<String> content;

    public AboutViewModel(Application application) {
        super(application);
        content = new MutableLiveData<>(application.getString(R.string.about_text));
    }
}
