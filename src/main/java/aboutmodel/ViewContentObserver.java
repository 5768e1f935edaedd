package aboutmodel;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows a screen's content: kind 0 sets a TextView's text, 1 loads HTML into a WebView.
 */
public final class ViewContentObserver implements Observer<String> {
    public final View view;
    public final int kind;

    public ViewContentObserver(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onChanged(String content) {
        if (kind == 0) {
            ((TextView) view).setText(content);
        } else {
            ((WebView) view).loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }
}
