package dialogs;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the warning dialog of a UI library that no registry serves: a plain AlertDialog
 * with a title, a message and one confirm button labelled by confirmText.
 */
public class WarningDialog extends AlertDialog {
    /**
     * The confirm button's text.
     */
    public String confirmText;
    /**
     * The confirm button, once the dialog shows.
     */
    public TextView confirmButton;

    public WarningDialog(Context context) {
        super(context);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContentText(String message) {
        setMessage(message);
    }

    @Override
    public void show() {
        setButton(BUTTON_POSITIVE, confirmText, (dialog, which) -> dismiss());
        super.show();
        confirmButton = getButton(BUTTON_POSITIVE);
    }
}
