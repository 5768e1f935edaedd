package t1;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the warning dialog of a UI library that no registry serves: a plain AlertDialog
 * with a title, a message and one confirm button labelled by p.
 */
public class e_2 extends AlertDialog {
    /**
     * The confirm button's text.
     */
    public String p;
    /**
     * The confirm button, once the dialog shows.
     */
    public TextView C;

    public e_2(Context context) {
        super(context);
    }

    public void e(String title) {
        setTitle(title);
    }

    public void d(String message) {
        setMessage(message);
    }

    @Override
    public void show() {
        setButton(BUTTON_POSITIVE, p, (dialog, which) -> dismiss());
        super.show();
        C = getButton(BUTTON_POSITIVE);
    }
}
