/*
 * An activity result contract that launches the caller's Intent unchanged and wraps the returned
 * result code and data Intent in an ActivityResult.
 */
package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public final ActivityResult parseResult(int resultCode, Intent intent) {
        // The result code passes through as is, so callers compare it with RESULT_OK themselves.
        return new ActivityResult(resultCode, intent);
    }

    protected StartActivityForResult() {
        super();
    }
}
