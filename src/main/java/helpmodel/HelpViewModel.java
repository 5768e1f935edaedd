/*
 * Exposes the help page HTML string resource as LiveData, filled once in the constructor; each
 * observer gets it on attach, and it never changes.
 */
package helpmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.drabevan.clocksensors.R;

public class HelpViewModel extends AndroidViewModel {
    /**
     * The help page as HTML.
     */
    public final LiveData<String> content;

    public HelpViewModel(Application application) {
        super(application);
        content = new MutableLiveData<>(application.getString(R.string.help_html));
    }
}
