/*
 * Defines an activity result contract that requests several runtime permissions in one launch and
 * reports which were granted. createIntent packs the requested names into an intent carrying the
 * androidx permission-request action and extra. parseResult reads the names and grant codes back
 * from the result intent and pairs them by position into a map from permission name to granted
 * flag.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {

    @Override
    public Intent createIntent(Context context, String[] permissions) {
        // parseResult reads the names back from this same extra key, next to a separate
        // grant-results extra.
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        Map emptyMap = MapsKt.emptyMap();
        // Any other result code, a null intent or a missing extra gives an empty map.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults == null || permissions == null) {
                return emptyMap;
            }
            ArrayList granted = new ArrayList(grantResults.length);
            for (int grantResult : grantResults) {
                // Only PERMISSION_GRANTED counts as granted.
                granted.add(grantResult == PackageManager.PERMISSION_GRANTED);
            }
            ArrayList names = new ArrayList();
            for (String permission : permissions) {
                if (permission != null) {
                    names.add(permission);
                }
            }
            // Pair each requested permission with whether it was granted
            Iterator namesIterator = names.iterator();
            Iterator grantedIterator = granted.iterator();
            ArrayList pairs = new ArrayList(Math.min(names.size(), granted.size()));
            // Pairs entries by position and stops at the shorter list, dropping any extra names or
            // codes. For example, names [CAMERA, RECORD_AUDIO] with codes [PERMISSION_GRANTED,
            // PERMISSION_DENIED] give {CAMERA=true, RECORD_AUDIO=false}.
            while (namesIterator.hasNext() && grantedIterator.hasNext()) {
                Object name = namesIterator.next();
                Object isGranted = grantedIterator.next();
                pairs.add(new Pair(name, isGranted));
            }
            // toMap keeps the pairs in order, and when a name appears twice the later flag
            // replaces the earlier one.
            return MapsKt.toMap(pairs);
        }
        return emptyMap;
    }

    protected RequestMultiplePermissions() {
        super();
    }
}
